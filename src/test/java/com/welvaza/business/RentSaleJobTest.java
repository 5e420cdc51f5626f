package com.welvaza.business;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.communitybaseservices.ServicesHarness;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // the phone is in the demo community's city
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.22);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        Address city = new Address(Locale.CHINA);
        city.setLocality("示范市");
        city.setPostalCode("100000");
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(city));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private JSONObject rental(int id, int type, String title) throws Exception {
        JSONObject row = new JSONObject().put("rentalId", String.valueOf(id)).put("rentalType", type).put("userId", "99")
                .put("rentalTitle", title).put("rentalDesc", "南北通透").put("communityId", "1").put("communityName", "示范小区")
                .put("cityId", "100000").put("regionId", "100000").put("regionName", "示范市").put("room", "2").put("hall", "1")
                .put("toilet", "1").put("area", "89").put("price", "3200").put("floor", "5").put("totalFloor", "18")
                .put("decorationLevel", 3).put("depositMode", 1).put("checkInTime", 1).put("parkingType", 2)
                .put("advisoryTel", "13900000099").put("releaseTime", 1772323200000L).put("releaseType", 4);
        server.table("rentals").add(row);
        return row;
    }

    /** The list's row that shows the text. */
    static View row(RecyclerView list, String text) {
        View view = StartHarness.findText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aListedHouseOpensWithItsDetailAndAHelpFindRequestIsStored() throws Exception {
        rental(1, 1, "阳光两居");
        rental(2, 5, "地下车位出租");
        rental(3, 1, "已下架小屋").put("releaseType", 5);

        final Activity list = ServicesHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_RENT"));
        final RecyclerView houses = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(houses).contains("阳光两居")));
        List<String> shown = StartHarness.texts(houses);
        assertTrue(shown.toString(), !shown.contains("已下架小屋") && !shown.contains("地下车位出租"));

        row(houses, "阳光两居").performClick();
        final Activity detail = ServicesHarness.next(list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("阳光两居")));
        assertTrue(StartHarness.texts(detail).toString(), StartHarness.texts(detail).contains("3200"));

        // the detail screens' help-find link (shown only where the presenter allows it) starts this Intent
        final Activity helpFind = ServicesHarness.open(new Intent("com.hdwy.uhome.action.HELP_FIND"));
        ((EditText) helpFind.findViewById(R.id.desc)).setText("想找一套三居");
        ((EditText) helpFind.findViewById(R.id.name)).setText("王女士");
        ((EditText) helpFind.findViewById(R.id.phone)).setText("13900000123");
        helpFind.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(helpFind::isFinishing));
        assertEquals("想找一套三居", server.findOne("helpFinds", "contactTel", "13900000123").optString("findContent"));
    }

    @Test
    public void aListedParkingSpaceOpensWithItsDetail() throws Exception {
        rental(1, 1, "阳光两居");
        rental(2, 5, "地下车位出租");

        final Activity list = ServicesHarness.open(new Intent("com.hdwy.uhome.action.PS_RENT_SALE_V3"));
        final RecyclerView spaces = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(spaces).contains("地下车位出租")));
        assertTrue(!StartHarness.texts(spaces).contains("阳光两居"));

        row(spaces, "地下车位出租").performClick();
        final Activity detail = ServicesHarness.next(list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("地下车位出租")));
        List<String> shown = StartHarness.texts(detail);
        assertTrue(shown.toString(), shown.contains("3200") && shown.contains("地下车位"));
    }

    @Test
    public void myLeasesShowMyHouseAndOneTakenDownLeavesTheList() throws Exception {
        String me = server.findOne("accounts", "tel", StartHarness.TEL).optString("userId");
        rental(1, 1, "我的两居").put("userId", me);
        rental(2, 1, "邻居的房子");

        final Activity leases = ServicesHarness.open(new Intent("com.hdwy.uhome.action.C_LEASE_EXAMINE_V3").putExtra("type", 1));
        final RecyclerView mine = leases.findViewById(R.id.my_rent_list);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(mine).contains("我的两居")));
        assertTrue(!StartHarness.texts(mine).contains("邻居的房子"));

        StartHarness.findText(mine, leases.getString(R.string.lease_off_shelf)).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the dialog's confirming button (its right one, labelled "暂不" by this screen)
        confirm.findViewById(com.framework.view.R.id.alert_rbtn).performClick();
        assertTrue(StartHarness.runUntil(() -> "5".equals(server.findOne("rentals", "rentalId", "1").optString("releaseType"))));

        final Activity list = ServicesHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_RENT"));
        final RecyclerView houses = list.findViewById(R.id.recycle_view);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(houses).contains("邻居的房子")));
        assertTrue(!StartHarness.texts(houses).contains("我的两居"));
    }
}
