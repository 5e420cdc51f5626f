/*
 * Runs DayScreenFragment inside a Robolectric FragmentActivity to check the result it hands back
 * to its host. Each test gives the fragment a date range and a selected start date, then turns
 * wheels by clicking them and taps commit. It then reads the result code and the extras of the
 * intent the activity finished with. The end wheels sit in wheel_id_picker_container2, and the
 * start wheels in wheel_id_picker_container.
 */
package com.android.bhwallet;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.android.bhwallet.app.Money.Fragment.DayScreenFragment;

import jsc.kit.wheel.base.WheelItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's day filter, which no screen of the app shows yet: an activity hosts it, the resident
 * turns the end day wheel to the 20th and commits, and the activity gets the range as its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DayScreenJobTest {

    @Test
    public void theChosenRangeOfDaysIsTheHostsResult() {
        // setup() drives the activity through create, start and resume, so it can host a fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DayScreenFragment days = DayScreenFragment.getInstance();
        // commitNow attaches the fragment synchronously, so getView() below already returns its
        // layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, days).commitNow();
        days.setDateArea(new GregorianCalendar(2026, Calendar.JANUARY, 1).getTime(),
                new GregorianCalendar(2026, Calendar.JANUARY, 31).getTime(), false);
        // Sets the start to the 10th; the end wheel is then turned separately.
        days.updateSelectedDate(new GregorianCalendar(2026, Calendar.JANUARY, 10).getTime());

        ViewGroup endPicker = days.getView().findViewById(R.id.wheel_id_picker_container2);
        // Child 2 of a picker is the day wheel and child 1 is the month wheel, as the assertions
        // on the days and months bear out.
        WheelItemView endDay = (WheelItemView) endPicker.getChildAt(2);
        // Each click moves the wheel one step. Index 19 is the 20th because the index starts at 0,
        // and the loop runs forever if a click never reaches that index.
        while (endDay.getSelectedIndex() != 19) {
            endDay.getWheelView().performClick();
        }
        days.getView().findViewById(R.id.commit).performClick();

        // Committing finishes the host, and the range travels as result extras.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        Intent range = shadowOf(host).getResultIntent();
        assertEquals("day", range.getStringExtra("type"));
        assertEquals(10, range.getIntExtra("start_day", 0));
        assertEquals(20, range.getIntExtra("end_day", 0));
        // Months come back counted from 1, so January is 1.
        assertEquals(1, range.getIntExtra("end_month", 0));
    }

    @Test
    public void bothPickersKeepTheirOwnMonthsAndDays() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DayScreenFragment days = new DayScreenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, days).commitNow();
        days.setDateArea(new GregorianCalendar(2026, Calendar.JANUARY, 1).getTime(),
                new GregorianCalendar(2026, Calendar.MARCH, 31).getTime(), true);
        days.updateSelectedDate(new GregorianCalendar(2026, Calendar.JANUARY, 10).getTime());

        // the start turns to February, then the end day to the 31st and the end month to February
        ViewGroup startPicker = days.getView().findViewById(R.id.wheel_id_picker_container);
        ((WheelItemView) startPicker.getChildAt(1)).getWheelView().performClick();
        ViewGroup endPicker = days.getView().findViewById(R.id.wheel_id_picker_container2);
        WheelItemView endDay = (WheelItemView) endPicker.getChildAt(2);
        // Index 30 is the 31st, which exists in January before the end month is changed.
        while (endDay.getSelectedIndex() != 30) {
            endDay.getWheelView().performClick();
        }
        ((WheelItemView) endPicker.getChildAt(1)).getWheelView().performClick();
        // Commits after the end month has moved to February while the day is still on the 31st.
        days.getView().findViewById(R.id.commit).performClick();

        Intent range = shadowOf(host).getResultIntent();
        // One click moves the start month from January to February while its day stays at 10.
        assertEquals(2, range.getIntExtra("start_month", 0));
        assertEquals(10, range.getIntExtra("start_day", 0));
        assertEquals(2, range.getIntExtra("end_month", 0));
        // Moving the end month to February clamps day 31 to 28, since 2026 is not a leap year.
        assertEquals(28, range.getIntExtra("end_day", 0));
    }
}
