/*
 * Three tests cover the V2 door screens. The first checks the door list's drag order and tap to
 * open, and the second the common doors chosen in CommonDoorSettingActivity and shown by
 * NewCommonDoorDialogActivity. The third covers the alarm settings and the open-door guide. Each
 * test signs in against a fresh StubServer and reopens pages with a new Intent, to check what an
 * earlier page left behind: the dragged order, the chosen common doors or the alarm voice. Only
 * doors whose deviceId was put in range open, so each test puts in range just the door it expects
 * to open.
 */
package com.welvaza.capacityhardware;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.module.doorV1.ui.OldAllDoorListActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.CommonDoorSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.DoorListActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.DoorSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.NewCommonDoorDialogActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorGuideActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.UnderstandOpenDoorActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Doors V2: the door list (drag to reorder, tap to open), the common doors that the resident sets
 * and the common door dialog opens, the door settings with the open-door alarm, and the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DoorsV2JobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theDoorListKeepsTheOrderADragLeavesAndATapOpensTheDoor() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        DoorHarness.addDoor(server, user, 1, "东门", "1", "BT-1");
        DoorHarness.addDoor(server, user, 2, "西门", "1", "BT-2");
        DoorHarness.addDoor(server, user, 3, "南门", "1", "BT-3");
        // Only the west door has a device; after the drag it sits at position 0, the position
        // tapped further down.
        DoorDevice west = DoorDevice.putInRange("BT-2");

        Intent intent = new Intent(app, DoorListActivity.class);
        // The controller is kept so that this screen can be paused, stopped and destroyed before a
        // second one is opened.
        ActivityController<DoorListActivity> screen = Robolectric.buildActivity(DoorListActivity.class, intent).setup();
        final RecyclerView list = screen.get().findViewById(R.id.door_list);
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getItemCount() == 3));
        DoorHarness.layout(list);
        // Dragging position 0 onto position 1 swaps east and west and leaves south third.
        DoorHarness.drag(list, 0, 1);
        assertEquals("[西门, 东门, 南门]", StartHarness.texts(list).toString());
        // The first screen ends here; the second, built from the same Intent, must still show the
        // dragged order.
        screen.pause().stop().destroy();

        DoorListActivity again = StartHarness.open(intent);
        final RecyclerView doors = again.findViewById(R.id.door_list);
        assertTrue(StartHarness.runUntil(() -> doors.getAdapter().getItemCount() == 3));
        DoorHarness.layout(doors);
        assertEquals("[西门, 东门, 南门]", StartHarness.texts(doors).toString());
        // Position 0 is now 西门, doorId 2, so the expected command is "open:door-2".
        StartHarness.tap(doors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_container));
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-2]", west.getCommands().toString());
    }

    @Test
    public void theCommonDoorsSetForTheDialogAreAtMostSixAndOneOpens() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        // Seven doors, 门1 to 门7, with deviceIds BT-1 to BT-7: one more than the six common doors
        // allowed.
        for (int id = 1; id <= 7; id++) {
            DoorHarness.addDoor(server, user, id, "门" + id, "1", "BT-" + id);
        }
        // Only 门3 has a device; it is the door the dialog opens at the end.
        DoorDevice third = DoorDevice.putInRange("BT-3");

        NewCommonDoorDialogActivity dialog = StartHarness.open(new Intent(app, NewCommonDoorDialogActivity.class));
        // With no common doors set, the dialog shows only its two labels.
        assertEquals("[查看所有门, 关闭]", StartHarness.texts(dialog).toString());
        dialog.findViewById(R.id.new_common_door_check_all).performClick();
        final OldAllDoorListActivity all = StartHarness.next(dialog);
        assertTrue(StartHarness.runUntil(() -> ((GridView) all.findViewById(R.id.dragView)).getCount() == 7));
        all.findViewById(R.id.set_common_door).performClick();
        CommonDoorSettingActivity setting = StartHarness.next(all);
        final GridView entire = setting.findViewById(R.id.entire_doors_grid_view);
        GridView common = setting.findViewById(R.id.common_doors_grid_view);
        // The adapter is null until the doors load, so it is checked before getCount.
        assertTrue(StartHarness.runUntil(() -> entire.getAdapter() != null && entire.getCount() == 7));

        // the resident picks all seven doors: the seventh is one too many
        for (int position = 0; position < 6; position++) {
            entire.performItemClick(null, position, position);
        }
        StartHarness.runFor(1000); // the app shows no second toast within a second
        // Position 6 is 门7, which is refused with the toast because six doors are already picked.
        entire.performItemClick(null, 6, 6);
        assertEquals("最多设置6个常用门禁", StartHarness.latestToast());
        // Position 0 of the common grid is 门1; tapping it removes it, leaving five doors, 门2 to
        // 门6.
        common.performItemClick(null, 0, 0);
        DoorHarness.layout(common);
        assertEquals("[门2, 门3, 门4, 门5, 门6]", StartHarness.texts(common).toString());

        // A fresh dialog shows the five saved doors before its two labels.
        NewCommonDoorDialogActivity again = StartHarness.open(new Intent(app, NewCommonDoorDialogActivity.class));
        assertEquals("[门2, 门3, 门4, 门5, 门6, 查看所有门, 关闭]", StartHarness.texts(again).toString());
        StartHarness.runFor(1000); // the app shows no second toast within a second
        ((GridView) again.findViewById(R.id.new_common_door_gridview)).performItemClick(null, 1, 1);
        // Position 1 of the dialog grid is 门3, the only door in range, so the expected command is
        // "open:door-3".
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-3]", third.getCommands().toString());
    }

    @Test
    public void theDoorSettingsKeepTheAlarmVoiceAndTheGuideExplainsOpening() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);

        DoorSettingActivity settings = StartHarness.open(new Intent(app, DoorSettingActivity.class));
        settings.findViewById(R.id.alarm).performClick();
        OpenDoorAlarmSettingActivity alarm = StartHarness.next(settings);
        CheckBox sound = alarm.findViewById(R.id.setting);
        // The alarm is off at first, and its voice choices stay hidden until it is turned on.
        assertFalse(sound.isChecked());
        assertEquals(View.GONE, alarm.findViewById(R.id.alarm_container).getVisibility());
        sound.performClick();
        alarm.findViewById(R.id.boy_voice_container).performClick();
        // A new alarm page is opened so the checks read what was saved rather than the first
        // page's views: the alarm on, the boy voice's mark img_check_mark4 shown and
        // img_check_mark3 hidden.
        OpenDoorAlarmSettingActivity again = StartHarness.open(new Intent(app, OpenDoorAlarmSettingActivity.class));
        assertTrue(((CheckBox) again.findViewById(R.id.setting)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_check_mark4).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_check_mark3).getVisibility());

        // a resident whose house is not approved yet (user type 5) is guided to the approval
        user.userType = 5;
        // The changed user type is saved so that the guide, opened by its action, reads it.
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
        OpenDoorGuideActivity guide = StartHarness.open(new Intent("com.hdwy.uhome.action.DOOR_GUIDE"));
        assertTrue(StartHarness.texts(guide).contains("认证房屋后即可使用手机开门"));
        // For this resident, the guide shows its next button besides the approval text.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.next).getVisibility());
        guide.findViewById(R.id.known_open_door_container).performClick();
        UnderstandOpenDoorActivity understand = StartHarness.next(guide);
        assertEquals("[了解开门方式]", StartHarness.texts(understand).toString());
    }
}
