/*
 * Walks the rent and sale screens against a stub server. Before each test the server starts,
 * permissions are granted, the user signs in and the phone is placed in the city whose code 100000
 * the seeded rows carry; afterwards the server stops and the location is cleared. Rows seeded
 * through rental are filtered by the screens on rentalType, releaseType, city and owner, and the
 * tests check which ones appear. The release tests fill the forms through the pickers and dialogs
 * the screens open and hand back a photo as the album would. They then check what the server
 * stored before finding the new row in my leases and in the market list.
 */
package com.welvaza.business;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.welvaza.baselib.view.wheelpicker.WheelPickerView;
import com.welvaza.business.module.rentsale.view.PriceRadioEditView;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rent and sale: the lists show what the estate's residents released in the city where the phone
 * is, a house and a parking space open with their details, a help-find request is stored, a house
 * and a parking space that the resident releases show in the lists and in "my leases".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class RentSaleJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // signIn takes the running server, so it comes after startServer.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // the phone is in the demo community's city
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted before the location is set; 示范市 with code 100000 matches
        // the cityId and regionId that rental writes by default.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setLocation(31.82, 117.22, "示范市", "100000");
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // setLocation is static, so resetting it keeps this city from carrying into later tests.
        LocationClient.setLocation(0, 0, null, null);
    }

    /**
     * Builds a listing owned by user 99 in community 1 and city 100000, priced 3200 with
     * releaseType 4, and adds it to rentals; rentalType 1 rows show in the house lists and 5 in
     * the parking lists. The tests change fields on the returned row after adding it, such as
     * releaseType 5 or another city, and expect the screens to see those changes.
     */
    private JSONObject rental(int id, int type, String title) throws Exception {
        JSONObject row = new JSONObject().put("rentalId", String.valueOf(id)).put("rentalType", type).put("userId", "99")
                .put("rentalTitle", title).put("rentalDesc", "南北通透").put("communityId", "1").put("communityName", "示范小区")
                .put("cityId", "100000").put("regionId", "100000").put("regionName", "示范市").put("room", "2").put("hall", "1")
                .put("toilet", "1").put("area", "89").put("price", "3200").put("floor", "5").put("totalFloor", "18")
                .put("decorationLevel", 3).put("depositMode", 1).put("checkInTime", 1).put("parkingType", 2)
                .put("advisoryTel", "13900000099").put("releaseTime", 1772323200L).put("releaseType", 4);
        server.table("rentals").add(row);
        return row;
    }

    /** The list's row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Climbs from the view that shows the text to the child the RecyclerView holds directly,
        // so a click lands on the whole item view.
        View view = StartHarness.findText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aListedHouseOpensWithItsDetailAndAHelpFindRequestIsStored() throws Exception {
        // Of these four rows only 阳光两居 may show: 2 is a parking space, 3 is taken down with
        // releaseType 5, and 4 lies in city 200000.
        rental(1, 1, "阳光两居");
        rental(2, 5, "地下车位出租");
        rental(3, 1, "已下架小屋").put("releaseType", 5);
        rental(4, 1, "外市三居").put("cityId", "200000").put("regionId", "200000");

        final Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_RENT"));
        final RecyclerView houses = list.findViewById(R.id.recycle_view);
        // Waiting for the first row means the absence checks run against a filled list, not an
        // empty one.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(houses).contains("阳光两居")));
        List<String> shown = StartHarness.texts(houses);
        assertTrue(shown.toString(), !shown.contains("已下架小屋") && !shown.contains("地下车位出租") && !shown.contains("外市三居"));

        row(houses, "阳光两居").performClick();
        final Activity detail = StartHarness.next(list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("阳光两居")));
        assertTrue(StartHarness.texts(detail).toString(), StartHarness.texts(detail).contains("3200"));
        assertTrue(StartHarness.texts(detail).contains("返回"));

        // the detail screens' help-find link (shown only where the presenter allows it) starts this Intent
        final Activity helpFind = StartHarness.open(new Intent("com.hdwy.uhome.action.HELP_FIND"));
        ((EditText) helpFind.findViewById(R.id.desc)).setText("想找一套三居");
        ((EditText) helpFind.findViewById(R.id.name)).setText("王女士");
        ((EditText) helpFind.findViewById(R.id.phone)).setText("13900000123");
        // The screen finishing is taken as the end of the send before the stored row is looked up.
        helpFind.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(helpFind::isFinishing));
        // The stored row is found by contactTel, and its findContent must be the description typed
        // in.
        assertEquals("想找一套三居", server.findOne("helpFinds", "contactTel", "13900000123").optString("findContent"));
    }

    @Test
    public void aListedParkingSpaceOpensWithItsDetail() throws Exception {
        rental(1, 1, "阳光两居");
        rental(2, 5, "地下车位出租");

        final Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.PS_RENT_SALE_V3"));
        final RecyclerView spaces = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(spaces).contains("地下车位出租")));
        // Only the rentalType 5 row belongs in the parking list.
        assertTrue(!StartHarness.texts(spaces).contains("阳光两居"));

        row(spaces, "地下车位出租").performClick();
        final Activity detail = StartHarness.next(list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("地下车位出租")));
        List<String> shown = StartHarness.texts(detail);
        assertTrue(shown.toString(), shown.contains("3200") && shown.contains("地下车位") && shown.contains("返回"));
    }

    @Test
    public void myLeasesShowMyHousesWhoseTakeDownAndDeleteAskFirst() throws Exception {
        // The signed-in account's userId marks three rows as mine; the fourth keeps owner 99 and
        // must not show.
        String me = server.findOne("accounts", "tel", StartHarness.TEL).optString("userId");
        rental(1, 1, "我的两居").put("userId", me);
        rental(2, 1, "我的三居").put("userId", me);
        rental(3, 1, "我的旧屋").put("userId", me).put("releaseType", 5);
        rental(4, 1, "邻居的房子");

        Activity market = StartHarness.open(new Intent("com.hdwy.uhome.action.RENT_SALE_V3"));
        // The market's RButton holds the 我发布的 text that opens my leases.
        StartHarness.findText(market.findViewById(R.id.RButton), "我发布的").performClick();
        final Activity leases = StartHarness.next(market);
        final RecyclerView mine = leases.findViewById(R.id.my_rent_list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(mine).contains("我的两居")));
        assertTrue(!StartHarness.texts(mine).contains("邻居的房子"));

        // the dialog's word for keeping leaves a house as it was, the action's word takes it down or deletes it
        answer(mine, "我的两居", "下架", "暂不");
        // Cancelling with 暂不 leaves 我的两居 at releaseType 4, while confirming 下架 on 我的三居 moves it to
        // 5, the value the lists hide.
        answer(mine, "我的三居", "下架", "下架");
        assertTrue(StartHarness.runUntil(() -> "5".equals(server.findOne("rentals", "rentalId", "2").optString("releaseType"))));
        assertEquals("4", server.findOne("rentals", "rentalId", "1").optString("releaseType"));
        // This delete is cancelled, so 我的旧屋 must still be listed at the end.
        answer(mine, "我的旧屋", "删除", "取消");
        // Once taken down, the row of 我的三居 offers 删除; waiting for it makes sure the list has
        // refreshed before the delete.
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(row(mine, "我的三居"), "删除") != null));
        answer(mine, "我的三居", "删除", "删除");
        assertTrue(StartHarness.runUntil(() -> !StartHarness.texts(mine).contains("我的三居")));
        // The delete removes the row on the server, so findOne gives null, while the cancelled one
        // stays.
        assertTrue(server.findOne("rentals", "rentalId", "2") == null && StartHarness.texts(mine).contains("我的旧屋"));
    }

    /** Taps the action on the house's row and the word of the dialog that the action asks in. */
    private static void answer(RecyclerView list, String house, String action, String word) {
        // The action is looked up inside the house's row, so the same word in other rows is not
        // hit; the dialog is the latest one shown.
        StartHarness.findText(row(list, house), action).performClick();
        StartHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word).performClick();
    }

    /** Turns the wheel picker that the screen shows to the row and confirms it. */
    private static void pick(int row) {
        // The latest dialog is the picker the preceding click opened, so pick must directly follow
        // that click.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPickerView) picker.findViewById(R.id.wheel_picker_left)).setInitPosition(row);
        // Idling runs any work the wheel posted on setting its position before the confirm click.
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.tv_wheel_right).performClick();
    }

    /** Adds a small picture from the album: the picker that the screen starts hands back its file. */
    private static File addPhoto(Activity release) throws Exception {
        File image = new File(release.getCacheDir(), "space.png");
        // A 4 by 4 RGB PNG in the cache dir is enough to upload and gives bytes to compare later.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        // The + tile opens a source dialog, and choosing the album starts the picker Intent, which
        // is answered here instead of run.
        StartHarness.findText(release.findViewById(R.id.create_iv_view), "+").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_type_album).performClick();
        Intent album = shadowOf(release).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.SELECT_MORE_PHOTO", album.getAction());
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(image.getPath()));
        // Delivers the chosen path under select_iv_list with RESULT_OK, as the picker returns its
        // choice.
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", chosen));
        return image;
    }

    /** The release's photo is the picture that was sent, kept by the server and served back at its address. */
    private void assertPhotoKept(String photo, File image) throws Exception {
        // The upload is looked up by the URL's last path segment, e.g. a photo at baseUrl +
        // files/a.png is found as a.png in uploads.
        String name = photo.substring(photo.lastIndexOf('/') + 1);
        assertTrue(photo, photo.startsWith(server.baseUrl() + "files/"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), (byte[]) server.findOne("uploads", "name", name).get("content"));
    }

    @Test
    public void aHouseReleasedWithAPhotoShowsInMyLeasesAndTheList() throws Exception {
        // The owner house list in preferences supplies the house picker's rows; its one house, id
        // 11, is what pick(0) chooses and what the stored houseId must be.
        UserInfoPreferences.getInstance().setOwnerHouseList(new JSONArray()
                .put(new JSONObject().put("houseId", 11).put("houseName", "1栋101").put("communityId", 1)).toString());
        Activity market = StartHarness.open(new Intent("com.hdwy.uhome.action.RENT_SALE_V3"));
        // The market's RButton opens my leases, whose RButton opens the house picker; the release
        // screen starts after the choice.
        market.findViewById(R.id.RButton).performClick();
        Activity leases = StartHarness.next(market);
        leases.findViewById(R.id.RButton).performClick();
        pick(0);
        final Activity release = StartHarness.next(leases);
        // The configuration options load after opening and must exist before 空调 is tapped.
        assertTrue(StartHarness.runUntil(() -> ((ViewGroup) release.findViewById(R.id.house_confit_container)).getChildCount() > 0));

        release.findViewById(R.id.rent_type_rl).performClick();
        pick(0);
        ((EditText) release.findViewById(R.id.release_area_et)).setText("89");
        release.findViewById(R.id.space_rl).performClick();
        pick(1);
        ((EditText) release.findViewById(R.id.release_floor_et)).setText("5");
        // a total floor that is not a whole number is refused with a message, not a crash
        ((EditText) release.findViewById(R.id.release_total_floor_et)).setText("18.5");
        release.findViewById(R.id.RButton).performClick();
        // With 18.5 as the total floor, the submit stops at this toast and the form stays open for
        // the corrected value.
        assertEquals("请输入正确的楼层", StartHarness.latestToast());
        ((EditText) release.findViewById(R.id.release_total_floor_et)).setText("18");
        ((EditText) release.findViewById(R.id.release_floor_rent_et)).setText("3200");
        ((EditText) release.findViewById(R.id.release_floor_title_hint)).setText("阳光两居");
        ((EditText) release.findViewById(R.id.release_desc)).setText("南北通透");
        release.findViewById(R.id.elevator_rl).performClick();
        pick(0);
        release.findViewById(R.id.fit_level_rl).performClick();
        pick(2);
        release.findViewById(R.id.deposit_rl).performClick();
        pick(0);
        release.findViewById(R.id.checkin_time_rl).performClick();
        pick(0);
        StartHarness.findText(release.findViewById(R.id.house_confit_container), "空调").performClick();
        File image = addPhoto(release);
        release.findViewById(R.id.RButton).performClick();
        // The server's rows are read only after the screen finishes.
        assertTrue(StartHarness.runUntil(release::isFinishing));

        JSONObject row = server.findOne("rentals", "rentalTitle", "阳光两居");
        assertEquals("2", row.optString("room"));
        assertEquals("11", row.optString("houseId"));
        assertPhotoKept(row.optString("housePhoto"), image);
        // As it finishes, the release screen starts my leases, so the new screen is taken from the
        // release screen.
        final Activity mine = StartHarness.next(release);
        final RecyclerView myList = mine.findViewById(R.id.my_rent_list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(myList).contains("阳光两居")));
        // A freshly opened market list loads again from the server.
        final Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.RENT_SALE_V3"));
        final RecyclerView houses = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(houses).contains("阳光两居")));
    }

    @Test
    public void aParkingSpaceReleasedWithAPhotoShowsInMyLeasesAndTheList() throws Exception {
        // Same route as the house release, starting from the parking market and with no owner
        // house list set.
        Activity market = StartHarness.open(new Intent("com.hdwy.uhome.action.PS_RENT_SALE_V3"));
        market.findViewById(R.id.RButton).performClick();
        Activity leases = StartHarness.next(market);
        leases.findViewById(R.id.RButton).performClick();
        pick(0);
        final Activity release = StartHarness.next(leases);
        // Gives the release screen 500 ms of looper time to load its form, since no single view
        // marks it ready.
        StartHarness.runFor(500);

        release.findViewById(R.id.parking_type).performClick();
        pick(1);
        ((EditText) release.findViewById(R.id.area)).setText("12");
        PriceRadioEditView byDay = release.findViewById(R.id.pay_type_day);
        // Checking the by-day option comes before typing its price; the 30 typed there is what the
        // stored price must be.
        byDay.getCheckButton().performClick();
        byDay.getPriceEdit().setText("30");
        release.findViewById(R.id.deposit_mode).performClick();
        pick(0);
        ((EditText) release.findViewById(R.id.ps_title)).setText("地下车位日租");
        ((EditText) release.findViewById(R.id.ps_desc)).setText("靠近电梯");
        File image = addPhoto(release);
        release.findViewById(R.id.RButton).performClick();
        // Checked right after the click, before runUntil lets the reply arrive.
        assertTrue("the loading dialog shows while the release is sent", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StartHarness.runUntil(release::isFinishing));

        JSONObject row = server.findOne("rentals", "rentalTitle", "地下车位日租");
        assertEquals("30", row.optString("price"));
        assertPhotoKept(row.optString("parkingPhoto"), image);
        final Activity mine = StartHarness.next(release);
        final RecyclerView myList = mine.findViewById(R.id.my_rent_list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(myList).contains("地下车位日租")));
        final Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.PS_RENT_SALE_V3"));
        final RecyclerView spaces = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(spaces).contains("地下车位日租")));
        row(spaces, "地下车位日租").performClick();
        final Activity detail = StartHarness.next(list);
        // The detail must show today's date in yyyy.MM.dd, since the row was sent during this
        // test.
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new java.util.Date());
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains(today)));
    }
}
