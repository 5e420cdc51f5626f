/*
 * Shows two year/month/day wheel pickers, one for the start and one for the end of a day range,
 * and returns both picked dates to the hosting activity. Each picker is limited to the range from
 * the start date built in initView up to the current time. Each picker keeps its choice in its own
 * Calendar (selectedCalendar, selectedCalendar2), while the year items and the range Calendars are
 * shared. A year pick rebuilds that picker's month list and then its day list, and a month pick
 * rebuilds the day list, narrowing each list at the range edges. The commit button packs both
 * Calendars into a Bundle, sets it as the activity's OK result and finishes the activity.
 */
package com.android.bhwallet.app.Money.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.bhwallet.R;
import com.asuka.android.asukaandroid.AsukaFragment;

import java.util.Calendar;
import java.util.Date;

import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;
import jsc.kit.wheel.dialog.DateItem;

/**
 * Fragment holding both pickers; getInstance hands out one shared instance kept in a static field.
 */
public class DayScreenFragment extends AsukaFragment {

    private static DayScreenFragment fragment = null;

    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * all callers share its wheels and selected Calendars.
     */
    public static DayScreenFragment getInstance() {
        if (fragment == null) {
            fragment = new DayScreenFragment();
        }
        return fragment;
    }

    private final String TAG = "DateTimeWheelDialog";

    private final int MIN_MONTH = 1;

    private final int MAX_MONTH = 12;

    private final int MIN_DAY = 1;

    /**
     * Row holding the start-date wheels; lyPickerContainer2 holds the end-date wheels. Both rows
     * are filled in initView.
     */
    private LinearLayout lyPickerContainer;

    private LinearLayout lyPickerContainer2;

    private Button commit;

    private WheelItemView yearWheelItemView;
    private WheelItemView monthWheelItemView;
    private WheelItemView dayWheelItemView;

    private WheelItemView yearWheelItemView2;
    private WheelItemView monthWheelItemView2;
    private WheelItemView dayWheelItemView2;

    /**
     * Item arrays behind the wheels. Listeners read values from them by selected index, so each
     * array must be the one last passed to its wheel's setItems. yearItems is shared by both
     * pickers.
     */
    private DateItem[] yearItems;
    private DateItem[] monthItems;
    private DateItem[] dayItems;
    private DateItem[] monthItems2;
    private DateItem[] dayItems2;

    /**
     * Inclusive bounds of the pickable range, set by setDateArea and read by every rebuild.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    /**
     * Current choice of the start picker (selectedCalendar) and the end picker
     * (selectedCalendar2); the commit button returns these.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    private Calendar selectedCalendar2 = Calendar.getInstance();

    /**
     * Visible row count and row gap, passed to every WheelItemView in initView.
     */
    private int showCount=5;

    private int itemVerticalSpace=32;

    /**
     * Set in initView; ensureIsViewInitialized throws until it is true.
     */
    private boolean isViewInitialized = false;
    //when area date was changed, whether keep the last selected date or not
    private boolean keepLastSelected = false;

    /**
     * Messages delivered through this hook are ignored; the body is empty.
     */
    @Override
    protected void oberserMsg(String checkId, JSONObject msg) {

    }

    /**
     * Inflates the layout with no parent root and wires it up. initView must run before initEvent
     * because the click listener goes on the commit button that initView finds.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_month_screen, null,false);
        initView(view);
        initEvent();
        return view;
    }


    @Override
    protected void initView(View view) {
        lyPickerContainer = (LinearLayout) view.findViewById(R.id.wheel_id_picker_container);
        lyPickerContainer2=(LinearLayout)view. findViewById(R.id.wheel_id_picker_container2);
        commit=(Button)view.findViewById(R.id.commit);
        // Range start: year 2015, first month (Calendar months count from 0), first day, midnight.
        // Seconds and milliseconds keep the current clock values because they are not set.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2015);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        Date stDate = c.getTime();
        Date endDate = Calendar.getInstance().getTime();
        // Set before the calls below, which go through ensureIsViewInitialized and would throw
        // otherwise.
        isViewInitialized = true;

        // 年
        yearWheelItemView = new WheelItemView(lyPickerContainer.getContext());
        yearWheelItemView.setItemVerticalSpace(itemVerticalSpace);
        yearWheelItemView.setShowCount(showCount);
        // Zero width with weight 1.0 gives each of the three wheels an equal share of the row.
        lyPickerContainer.addView(yearWheelItemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        monthWheelItemView = new WheelItemView(lyPickerContainer.getContext());
        monthWheelItemView.setItemVerticalSpace(itemVerticalSpace);
        monthWheelItemView.setShowCount(showCount);
        lyPickerContainer.addView(monthWheelItemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        dayWheelItemView = new WheelItemView(lyPickerContainer.getContext());
        dayWheelItemView.setItemVerticalSpace(itemVerticalSpace);
        dayWheelItemView.setShowCount(showCount);
        lyPickerContainer.addView(dayWheelItemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

//Container2类似
        yearWheelItemView2 = new WheelItemView(lyPickerContainer2.getContext());
        yearWheelItemView2.setItemVerticalSpace(itemVerticalSpace);
        yearWheelItemView2.setShowCount(showCount);
        lyPickerContainer2.addView(yearWheelItemView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        monthWheelItemView2 = new WheelItemView(lyPickerContainer2.getContext());
        monthWheelItemView2.setItemVerticalSpace(itemVerticalSpace);
        monthWheelItemView2. setShowCount(showCount);
        lyPickerContainer2.addView(monthWheelItemView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        dayWheelItemView2 = new WheelItemView(lyPickerContainer2.getContext());
        dayWheelItemView2.setItemVerticalSpace(itemVerticalSpace);
        dayWheelItemView2.setShowCount(showCount);
        lyPickerContainer2.addView(dayWheelItemView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        // Order matters here. setDateArea fills the year list and range Calendars that
        // updateSelectedDate reads, and updateSelectedDate builds the month lists that the two
        // onMonthChanged calls turn into day lists. With the end date selected and
        // keepLastSelected true, both pickers open on the current year, month and day.
        configShowUI();
        setDateArea(stDate, endDate, true);
        updateSelectedDate(endDate);
        onMonthChanged();
        onMonthChanged2();
    }

    @Override
    protected void initEvent() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String   calendar = selectedCalendar.get(Calendar.YEAR)+"-"+(selectedCalendar.get(Calendar.MONTH)+1)+"-"+selectedCalendar.get(Calendar.DAY_OF_MONTH);
                Bundle bundle = new Bundle();
                bundle.putString("type", "day");
                bundle.putInt("start_year", selectedCalendar.get(Calendar.YEAR));
                // Calendar.MONTH counts from 0, so 1 is added to send months 1-based; the third
                // month is read as 2 and sent as 3.
                bundle.putInt("start_month", selectedCalendar.get(Calendar.MONTH)+1);
                bundle.putInt("start_day", selectedCalendar.get(Calendar.DAY_OF_MONTH));
                bundle.putInt("end_year", selectedCalendar2.get(Calendar.YEAR));
                bundle.putInt("end_month", selectedCalendar2.get(Calendar.MONTH)+1);
                bundle.putInt("end_day", selectedCalendar2.get(Calendar.DAY_OF_MONTH));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Hands the range back to the activity that started this one as its OK result,
                // then closes that activity.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * config and show the pickers
     */
    public void configShowUI(){
        // -1 means the offset is taken from the wheel_picker_total_offset_x dimension resource.
        configShowUI(-1);
    }

    /**
     * config and show the pickers
     * @param totalOffsetX - the x axis offset of the picker items
     */
    public void configShowUI(int totalOffsetX){
        ensureIsViewInitialized();

        //total offset x
        if (totalOffsetX == -1) {
            int pickerTotalOffsetX= getContext().getResources().getDimensionPixelSize(R.dimen.wheel_picker_total_offset_x);
            totalOffsetX = pickerTotalOffsetX;
        }
        // Offsets are cleared first. Then the year wheel is shifted by +offset and the day wheel
        // by -offset, while the month wheel stays at 0; the second row repeats the same steps.
        yearWheelItemView.setTotalOffsetX(0);
        monthWheelItemView.setTotalOffsetX(0);
        dayWheelItemView.setTotalOffsetX(0);
        yearWheelItemView.setVisibility(View.VISIBLE);
        monthWheelItemView.setVisibility(View.VISIBLE);
        dayWheelItemView.setVisibility(View.VISIBLE);
        yearWheelItemView.setTotalOffsetX(totalOffsetX);
        dayWheelItemView.setTotalOffsetX(-totalOffsetX);

        yearWheelItemView2.setTotalOffsetX(0);
        monthWheelItemView2.setTotalOffsetX(0);
        dayWheelItemView2.setTotalOffsetX(0);
        yearWheelItemView2.setVisibility(View.VISIBLE);
        monthWheelItemView2.setVisibility(View.VISIBLE);
        dayWheelItemView2.setVisibility(View.VISIBLE);
        yearWheelItemView2.setTotalOffsetX(totalOffsetX);
        dayWheelItemView2.setTotalOffsetX(-totalOffsetX);

    }

    /**
     * @param startDate - the start date of date area
     * @param endDate - the end date of date area
     * @param keepLastSelected - whether keep last selected date or not
     */
    public void setDateArea(Date startDate, Date endDate, boolean keepLastSelected) {
        ensureIsViewInitialized();
        // A start equal to the end passes; only a start later than the end throws
        // IllegalArgumentException.
        if(startDate.after(endDate)){
            throw new IllegalArgumentException("start date should be before end date");
        }

        startCalendar .setTime(startDate);
        endCalendar.setTime(endDate);

        // Both pickers' choices are reset to the end date on every call.
        selectedCalendar.setTimeInMillis(endDate.getTime());
        selectedCalendar2.setTimeInMillis(endDate.getTime());

        this.keepLastSelected = keepLastSelected;
        // initAreaDate builds its month and day lists from the start date only; updateSelectedDate
        // and onMonthChanged later replace them with lists fitted to the selected year and month.
        initAreaDate();
    }


    /**
     * update current selected date
     * @param selectedDate - the date need to be selected
     */
    public void updateSelectedDate(Date selectedDate){
        // Sets both pickers to the same date and rebuilds their month lists, but not their day
        // lists, so callers follow with onMonthChanged and onMonthChanged2 as initView does. Each
        // call registers fresh listeners, replacing the earlier ones.
        ensureIsViewInitialized();
        selectedCalendar.setTime(selectedDate);
        selectedCalendar2.setTime(selectedDate);
        initSelectedDate();
        initSelectedDate2();
        initOnScrollListener();
    }

    /**
     * Fills every wheel with a first set of items. For a range starting on the first day of the
     * first month of 2015, this gives years 2015 to the end year, months 1 to 12 and days 1 to 31.
     */
    private void initAreaDate() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int monthStart = startCalendar.get(Calendar.MONTH) + 1;
        int dayStart = startCalendar.get(Calendar.DAY_OF_MONTH);

        // item types: 0 = year, 1 = month, 2 = day
        yearItems = updateItems(0, yearStart, yearEnd);
        monthItems = updateItems(1, monthStart,MAX_MONTH);
        dayItems = updateItems(2,dayStart,startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        yearWheelItemView.setItems(yearItems);
        monthWheelItemView.setItems(monthItems);
        dayWheelItemView.setItems(dayItems);

        // The second picker starts out sharing the same month and day arrays. Later rebuilds
        // assign new arrays to the ...2 fields, so one picker's rebuild never changes the other's
        // lists.
        monthItems2 = monthItems;
        dayItems2 = dayItems;
        yearWheelItemView2.setItems(yearItems);
        monthWheelItemView2.setItems(monthItems);
        dayWheelItemView2.setItems(dayItems);
    }


    /**
     * Each listener writes the picked value into its picker's Calendar and then cascades. A year
     * pick goes to onYearChanged (months, then days), a month pick goes to onMonthChanged (days),
     * and a day pick only sets the day.
     */
    private void initOnScrollListener() {
        yearWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                // A year change rebuilds this picker's month list and then its day list.
                selectedCalendar.set(Calendar.YEAR, yearItems[selectedIndex].getValue());
                onYearChanged();
            }
        });

        monthWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                // monthItems holds 1-based months, hence the -1 for Calendar.MONTH.
                // setMonthKeepingDay clamps the day, so switching month cannot spill into the
                // following month.
                setMonthKeepingDay(selectedCalendar, monthItems[selectedIndex].getValue()-1);
                onMonthChanged();
            }
        });

        dayWheelItemView.setOnSelectedListener(new WheelView.OnSelectedListener() {

            @Override
            public void onSelected(Context context, int selectedIndex) {
                // The day items hold only days valid for the current month and range, so this set
                // needs no clamping.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayItems[selectedIndex].getValue());
            }
        });

        yearWheelItemView2.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                // Both pickers read the shared yearItems array.
                selectedCalendar2.set(Calendar.YEAR, yearItems[selectedIndex].getValue());
                onYearChanged2();
            }
        });

        monthWheelItemView2.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                setMonthKeepingDay(selectedCalendar2, monthItems2[selectedIndex].getValue() - 1);
                onMonthChanged2();
            }
        });

        dayWheelItemView2.setOnSelectedListener(new WheelView.OnSelectedListener() {

            @Override
            public void onSelected(Context context, int selectedIndex) {
                selectedCalendar2.set(Calendar.DAY_OF_MONTH, dayItems2[selectedIndex].getValue());
            }
        });
    }


    /**
     * Rebuilds the start picker's month list for the year in selectedCalendar and selects that
     * Calendar's month in it.
     */
    private void initSelectedDate() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        // The year wheel is then moved to the last year item whatever this year is, while the
        // month range below follows selectedYear.
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        //select the last (latest) year
        yearWheelItemView.setSelectedIndex(yearItems.length-1);
        // 更新月
        int selectedIndex = -1;
        int monthStart;
        int monthEnd;
        int monthSelected;
        monthStart = startCalendar.get(Calendar.MONTH) + 1;
        monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        monthSelected = selectedCalendar.get(Calendar.MONTH) + 1;
        // Branch order decides the range. The start year gives start month to 12; otherwise the
        // end year gives 1 to end month; otherwise the range is 1 to 12. When start and end share
        // a year, the first branch wins. For example, with end month 6, a selected year equal to
        // only the end year gives months 1 to 6.
        if (isSameValue(selectedYear, yearStart)) {
            //if same , start from startDate's month
            monthStart = startCalendar.get(Calendar.MONTH) + 1;
            monthEnd = MAX_MONTH;
        } else if (isSameValue(selectedYear, yearEnd)) {
            // different year, start with the smallest month, 1
            monthStart = MIN_MONTH;
            monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        } else {
            monthStart = MIN_MONTH;
            monthEnd = MAX_MONTH;
        }

        // Length is the inclusive count, so months 1 to 6 give 6 items.
        monthItems = new DateItem[monthEnd - monthStart + 1];
        int index=-1;
        for (int month = monthStart; month <= monthEnd; month++) {
            index++;
            monthItems[index] = new DateItem(1, month);
            if (isSameValue(monthSelected, month)) {
                selectedIndex = index;
            }
        }
        // Index 0 is the fallback when keepLastSelected is false or the selected month lies
        // outside the new range. For example, month 9 against range 1 to 6 puts the wheel on month
        // 1.
        if (!keepLastSelected || selectedIndex == -1) {
            selectedIndex = 0;
        }
        monthWheelItemView.setItems(monthItems);
        monthWheelItemView.setSelectedIndex(selectedIndex);
    }

    /**
     * Same steps as initSelectedDate for the end picker, writing monthItems2 and reading
     * selectedCalendar2.
     */
    private void initSelectedDate2() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int selectedYear = selectedCalendar2.get(Calendar.YEAR);
        yearWheelItemView2.setSelectedIndex(yearItems.length-1);

        // 更新月
        int selectedIndex2 = -1;
        int monthStart2;
        int monthEnd2;
        int monthSelected2;
        monthStart2 = startCalendar.get(Calendar.MONTH) + 1;
        monthEnd2 = endCalendar.get(Calendar.MONTH) + 1;
        monthSelected2 = selectedCalendar2.get(Calendar.MONTH) + 1;
        if (isSameValue(selectedYear, yearStart)) {
            monthStart2 = startCalendar.get(Calendar.MONTH) + 1;
            monthEnd2 = MAX_MONTH;
        } else if (isSameValue(selectedYear, yearEnd)) {
            monthStart2 = MIN_MONTH;
            monthEnd2= endCalendar.get(Calendar.MONTH) + 1;
        } else {
            monthStart2 = MIN_MONTH;
            monthEnd2 = MAX_MONTH;
        }
        monthItems2= new DateItem[monthEnd2 - monthStart2 + 1];
        int index2=-1;
        for (int month2 = monthStart2; month2 <= monthEnd2; month2++) {
            index2++;
            monthItems2[index2] = new DateItem(1, month2);
            if (isSameValue(monthSelected2, month2)) {
                selectedIndex2 = index2;
            }
        }
        if (!keepLastSelected || selectedIndex2 == -1) {
            selectedIndex2 = 0 ;
        }
        monthWheelItemView2.setItems(monthItems2);
        monthWheelItemView2.setSelectedIndex(selectedIndex2);
    }

    /**
     * Rebuilds the month list after a year pick, then moves selectedCalendar onto the month now
     * shown and rebuilds the days through onMonthChanged.
     */
    private void onYearChanged() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int yearSelected = selectedCalendar.get(Calendar.YEAR);

        int selectedIndex = -1;
        int monthStart;
        int monthEnd;
        int monthSelected;
        monthStart = startCalendar.get(Calendar.MONTH) + 1;
        monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        monthSelected = selectedCalendar.get(Calendar.MONTH) + 1;

        if (isSameValue(yearSelected, yearStart)) {
            //if same , start from startDate's month
            monthStart = startCalendar.get(Calendar.MONTH) + 1;
            monthEnd = MAX_MONTH;
        } else if (isSameValue(yearSelected, yearEnd)) {
            // different year, start with the smallest month, 1
            monthStart = MIN_MONTH;
            monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        } else {
            monthStart = MIN_MONTH;
            monthEnd = MAX_MONTH;
        }


        monthItems = new DateItem[monthEnd - monthStart + 1];
        int index=-1;
        for (int month = monthStart; month <= monthEnd; month++) {
            index++;
            monthItems[index] = new DateItem(1, month);
            if (isSameValue(monthSelected, month)) {
                selectedIndex = index;
            }
        }
        // Example: March was selected and the new year is the end year with end month 2. March is
        // not in 1 to 2, so index 0 chooses January.
        if (!keepLastSelected || selectedIndex == -1) {
            selectedIndex = 0;
        }
        monthWheelItemView.setItems(monthItems);
        monthWheelItemView.setSelectedIndex(selectedIndex);
        // Writes the wheel's month back into selectedCalendar, so the Calendar and the wheel agree
        // before the day list is built from it.
        setMonthKeepingDay(selectedCalendar, monthItems[selectedIndex].getValue() - 1);
        onMonthChanged();

    }


    /**
     * Mirrors onYearChanged for the second picker. It rebuilds monthWheelItemView2 and then dayWheelItemView2.
     */
    private void onYearChanged2() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int yearSelected = selectedCalendar2.get(Calendar.YEAR);
        int selectedIndex2 = -1;
        int monthStart2;
        int monthEnd2;
        int monthSelected2;
        monthStart2 = startCalendar.get(Calendar.MONTH) + 1;
        monthEnd2 = endCalendar.get(Calendar.MONTH) + 1;
        monthSelected2 = selectedCalendar2.get(Calendar.MONTH) + 1;
        if (isSameValue(yearSelected, yearStart)) {//if same , start from startDate's month
            monthStart2 = startCalendar.get(Calendar.MONTH) + 1;
            monthEnd2 = MAX_MONTH;
        } else if (isSameValue(yearSelected, yearEnd)) {// different year, start with the smallest month, 1
            monthStart2 = MIN_MONTH;
            monthEnd2= endCalendar.get(Calendar.MONTH) + 1;
        } else {
            monthStart2 = MIN_MONTH;
            monthEnd2 = MAX_MONTH;
        }
        monthItems2= new DateItem[monthEnd2 - monthStart2 + 1];
        int index2=-1;
        for (int month2 = monthStart2; month2 <= monthEnd2; month2++) {
            index2++;
            monthItems2[index2] = new DateItem(1, month2);
            if (isSameValue(monthSelected2, month2)) {
                selectedIndex2 = index2;
            }
        }
        if (!keepLastSelected || selectedIndex2 == -1) {
            selectedIndex2 = 0 ;
        }
        monthWheelItemView2.setItems(monthItems2);
        monthWheelItemView2.setSelectedIndex(selectedIndex2);
        // Keeps selectedCalendar2 on the month shown, as onYearChanged does for the first picker,
        // before the end picker's days are rebuilt.
        setMonthKeepingDay(selectedCalendar2, monthItems2[selectedIndex2].getValue() - 1);
        onMonthChanged2();

    }

    /**
     * Builds the start picker's day list for the year and month in selectedCalendar and writes the
     * chosen day back into it.
     */
    private void onMonthChanged() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int yearSelected = selectedCalendar.get(Calendar.YEAR);

        int monthStart = startCalendar.get(Calendar.MONTH) + 1;
        int monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        int monthSelected = selectedCalendar.get(Calendar.MONTH) + 1;

        int dayStart = startCalendar.get(Calendar.DAY_OF_MONTH);
        int dayEnd = endCalendar.get(Calendar.DAY_OF_MONTH);
        int daySelected = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        // The start year and month give start day up to the month's length; the end year and month
        // give 1 up to end day; any other month gives 1 up to its length. getActualMaximum follows
        // leap years, so February gives 29 or 28. When start and end fall in one month, the first
        // branch wins.
        if (isSameValue(yearSelected, yearStart) && isSameValue(monthSelected, monthStart)) {
            dayStart = startCalendar.get(Calendar.DAY_OF_MONTH);
            dayEnd = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if (isSameValue(yearSelected, yearEnd) && isSameValue(monthSelected, monthEnd)) {
            dayStart = MIN_DAY;
            dayEnd = endCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            dayStart = MIN_DAY;
            dayEnd = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        dayItems = new DateItem[dayEnd - dayStart + 1];
        int selectedIndex = -1;
        int index=-1;
        for (int day = dayStart; day <= dayEnd; day++) {
            index++;
            dayItems[index] = new DateItem(2, day);
            if (isSameValue(daySelected, day)) {
                selectedIndex = index;
            }
        }
        // A day outside the new range falls back to the first item; for example, day 20 against
        // range 1 to 15 becomes day 1.
        if (!keepLastSelected || selectedIndex == -1) {
            selectedIndex = 0;
        }

        dayWheelItemView.setItems(dayItems);
        dayWheelItemView.setSelectedIndex(selectedIndex);
        // Writing the day back keeps selectedCalendar equal to what the wheel shows, and the
        // commit button reads that Calendar.
        selectedCalendar.set(Calendar.DAY_OF_MONTH, dayItems[selectedIndex].getValue());

    }


    /**
     * Same as onMonthChanged for the end picker, using selectedCalendar2 and dayItems2.
     */
    private void onMonthChanged2() {
        int yearStart = startCalendar.get(Calendar.YEAR);
        int yearEnd = endCalendar.get(Calendar.YEAR);
        int yearSelected = selectedCalendar2.get(Calendar.YEAR);
        int monthStart = startCalendar.get(Calendar.MONTH) + 1;
        int monthEnd = endCalendar.get(Calendar.MONTH) + 1;
        int monthSelected = selectedCalendar2.get(Calendar.MONTH) + 1;
        int dayStart = startCalendar.get(Calendar.DAY_OF_MONTH);
        int dayEnd = endCalendar.get(Calendar.DAY_OF_MONTH);
        int daySelected = selectedCalendar2.get(Calendar.DAY_OF_MONTH);
        if (isSameValue(yearSelected, yearStart) && isSameValue(monthSelected, monthStart)) {
            //if same , start from startDate's day
            dayStart = startCalendar.get(Calendar.DAY_OF_MONTH);
            //even the start date is same year and same month as end date, but here dayEnd should be the end day of selected month
            dayEnd = selectedCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if (isSameValue(yearSelected, yearEnd) && isSameValue(monthSelected, monthEnd)) {// different year, start with the smallest day, 1
            dayStart = MIN_DAY;
            dayEnd = endCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            dayStart = MIN_DAY;
            dayEnd = selectedCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        dayItems2 = new DateItem[dayEnd - dayStart + 1];
        int selectedIndex = -1;
        int index=-1;
        for (int day = dayStart; day <= dayEnd; day++) {
            index++;
            dayItems2[index] = new DateItem(2, day);
            if (isSameValue(daySelected, day)) {
                selectedIndex = index;
            }
        }
        if (!keepLastSelected || selectedIndex == -1) {
            selectedIndex = 0;
        }

        dayWheelItemView2.setItems(dayItems2);
        dayWheelItemView2.setSelectedIndex(selectedIndex);
        selectedCalendar2.set(Calendar.DAY_OF_MONTH, dayItems2[selectedIndex].getValue());

    }

    /**
     * True while any wheel of the start picker is still moving; the end picker's wheels are not
     * checked.
     */
    private boolean isScrolling(){
        return yearWheelItemView.isScrolling()
                ||monthWheelItemView.isScrolling()
                || dayWheelItemView.isScrolling();
    }

    /**
     * Throws IllegalStateException when a public setter runs before initView has set
     * isViewInitialized.
     */
    private void ensureIsViewInitialized(){
        if(!isViewInitialized){
            throw new IllegalStateException("View wasn't initialized, call show() first.");
        }
    }

    /**
     * Returns one item per value from start to end inclusive, each tagged with type. For example,
     * 2015 to 2017 gives 3 items. An end of start minus 1 gives an empty array, and a smaller end
     * makes the size negative, which throws NegativeArraySizeException.
     */
    private DateItem[] updateItems(int type, int start, int end) {
        DateItem[] result = new DateItem[end - start + 1];
        int index=-1;
        for (int i = start; i <= end; i++) {
            index++;
            result[index] = new DateItem(type, i);
        }
        return result;
    }

    private boolean isSameValue(int a, int b) {
        return a == b;
    }

    /**
     * Moves calendar to a 0-based month while keeping its day where possible. The day is set to 1
     * first so that changing the month cannot roll past that month's end; then the saved day is
     * clamped to the new month's length. For example, day 31 moved to month 1 (February) in a
     * non-leap year ends on day 28.
     */
    private void setMonthKeepingDay(Calendar calendar, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

}
