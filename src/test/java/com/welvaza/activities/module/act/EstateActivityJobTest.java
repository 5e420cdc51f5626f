/*
 * Drives the estate activity screens end to end against the stub server, one screen at a time:
 * each test builds a screen with Robolectric, taps a view, takes the Intent that tap started from
 * ActivitiesHarness.started and builds the next screen from it. setUp seeds one activity with
 * eight sign-ups before every test, and tearDown stops the server. The tests then check what each
 * screen shows and what the server table holds after a join, a create, an edit or a refused
 * creation.
 */
package com.welvaza.activities.module.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.activities.R;
import com.welvaza.activities.module.act.ui.ActDetailActivity;
import com.welvaza.activities.module.act.ui.ActHomePage;
import com.welvaza.activities.module.act.ui.ActListActivity;
import com.welvaza.activities.module.act.ui.CreateActActivity;
import com.welvaza.activities.module.act.ui.EditActActivity;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Estate activities: the home page lists them by class, the list of a class opens a detail that
 * shows who will come, a resident joins one, creates one (not without a title) and edits their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class EstateActivityJobTest {

    /**
     * Fresh per test from setUp; its tables are what the tests seed before the screens load and
     * what they read back after a tap.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in first lets the screens load as a resident; the activity row is added only
        // afterwards, into the running server.
        server = ActivitiesHarness.signedIn();
        // Eight sign-ups, ids "901" to "908" and nicknames 邻居1 to 邻居8, each with num 1; i = 1
        // gives userId "901", the same id the activity names as issuePerson.
        JSONArray users = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            users.put(new JSONObject().put("userId", String.valueOf(900 + i)).put("nickname", "邻居" + i).put("num", 1));
        }
        // The one seeded activity, serviceId 1, whose eight users are the counts later asserted: 8
        // in the list row and detail, 9 after a join.
        server.table("groupActivities").add(new JSONObject().put("serviceId", 1).put("name", "周末包饺子").put("status", 2)
                .put("isTop", 2).put("issuePerson", "901").put("contact", "邻居1").put("personNum", 20).put("version", 1)
                .put("startDate", "2030-01-01").put("endDate", "2030-12-31").put("description", "一起包饺子")
                .put("activityGroup", "1").put("users", users));
    }

    @After
    public void tearDown() {
        // Static stop, so the server does not carry rows into the next test.
        StubServer.stop();
    }

    @Test
    public void theListOfAClassOpensADetailWhoWillComeAndAResidentJoins() throws Exception {
        ActHomePage home = Robolectric.buildActivity(ActHomePage.class).setup().get();
        // The home page loads asynchronously; waiting for the seeded name shows its request has
        // answered before anything is tapped.
        StartHarness.runUntil(() -> StartHarness.texts(home).contains("周末包饺子"));
        home.findViewById(R.id.recommended_num).performClick();
        Intent byClass = ActivitiesHarness.started(home);
        // The class list is opened with the extra "top" set to "2", which this test expects as a
        // string.
        assertEquals("2", byClass.getStringExtra("top"));
        Activity list = Robolectric.buildActivity(ActListActivity.class, byClass).setup().get();
        // Gives the list's request time to answer before its adapter is read.
        StartHarness.runFor(300);
        ListView rows = list.findViewById(R.id.list);
        // The list of a class offers no right-hand button.
        assertFalse(list.findViewById(R.id.RButton).isShown());
        // Row 0 shows the seeded activity's sign-up count: eight users give "8".
        assertEquals("8", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.neigh_actnum)).getText().toString());
        rows.performItemClick(null, 0, 0);

        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, ActivitiesHarness.started(list)).setup().get();
        // The detail loads its count asynchronously; "报名人数：8" reflects the same eight users.
        assertTrue(StartHarness.runUntil(() -> "报名人数：8".equals(ActivitiesHarness.text(detail, R.id.neigh_act_detail_usernum))));
        assertEquals("一起包饺子", ActivitiesHarness.text(detail, R.id.neigh_info));
        ActivitiesHarness.assertNoLoadingShown();

        // the last avatar of the row opens everyone who will come
        GridView avatars = detail.findViewById(R.id.neigh_act_detail_userlist);
        // Position 7 is the last of the eight avatars (0 to 7); tapping its image, not the cell,
        // starts the page of everyone who signed up.
        avatars.getAdapter().getView(7, null, avatars).findViewById(R.id.useritem_img).performClick();
        Activity all = ActivitiesHarness.open(ActivitiesHarness.started(detail));
        ListView everyone = all.findViewById(R.id.list);
        assertEquals(8, everyone.getAdapter().getCount());
        // Item 7 is 邻居8, so the page keeps the seeded order.
        assertEquals("邻居8", ((ContactInfo) everyone.getAdapter().getItem(7)).getNickname());

        detail.findViewById(R.id.neigh_applybtn).performClick();
        // Joining asks for confirmation first; nothing is sent until 确定 is tapped.
        ActivitiesHarness.tapInDialog("确定");
        // After the join the count shown goes from 8 to 9, and the server row gains a ninth user.
        assertTrue(StartHarness.runUntil(() -> "9人".equals(ActivitiesHarness.text(detail, R.id.neigh_num))));
        assertEquals("报名成功", StartHarness.latestToast());
        assertEquals(9, server.findOne("groupActivities", "serviceId", 1).getJSONArray("users").length());
        ActivitiesHarness.assertNoLoadingShown();
    }

    @Test
    public void aResidentCreatesAnActivityButNotOneWithoutATitleAndEditsIt() throws Exception {
        ActHomePage home = Robolectric.buildActivity(ActHomePage.class).setup().get();
        home.findViewById(R.id.RButton).performClick();
        CreateActActivity create = Robolectric.buildActivity(CreateActActivity.class, ActivitiesHarness.started(home)).setup().get();
        // cancelling is for an activity that exists: only the edit page offers it
        assertFalse(create.findViewById(R.id.neigh_myact_btn).isShown());
        ((EditText) create.findViewById(R.id.neigh_myact_create_stime)).setText("2030-02-01");
        ((EditText) create.findViewById(R.id.neigh_myact_create_info)).setText("楼下空地打球");
        // Name and total count are still empty, so the page refuses with a toast and no dialog is
        // opened.
        create.findViewById(R.id.RButton).performClick();
        assertEquals("请填写好资料！", StartHarness.latestToast());

        ((EditText) create.findViewById(R.id.neigh_myact_create_name)).setText("篮球赛");
        ((EditText) create.findViewById(R.id.neigh_myact_create_total_count)).setText("12");
        // With name and count filled the page asks to confirm before sending.
        create.findViewById(R.id.RButton).performClick();
        ActivitiesHarness.tapInDialog("确定");
        // The page finishes only after a successful save, so waiting for isFinishing waits for the
        // server's answer.
        assertTrue(StartHarness.runUntil(create::isFinishing));
        JSONObject created = server.findOne("groupActivities", "name", "篮球赛");
        // The total count typed as "12" is stored as the number 12.
        assertEquals(12, created.getInt("personNum"));

        ActHomePage again = Robolectric.buildActivity(ActHomePage.class).setup().get();
        // A newly built home page lists the new activity, so the server's listing includes it.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(again).contains("篮球赛")));

        // the organiser opens it and edits it
        Intent open = new Intent(again, ActDetailActivity.class).putExtra("extra_data1", created.getInt("serviceId"));
        // The detail is opened straight by the serviceId the server gave the new row, not through
        // the home page.
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, open).setup().get();
        // The right-hand button appears only once the detail has loaded; the test expects the
        // organiser to see it.
        assertTrue(StartHarness.runUntil(() -> detail.findViewById(R.id.RButton).isShown()));
        detail.findViewById(R.id.RButton).performClick();
        EditActActivity edit = Robolectric.buildActivity(EditActActivity.class, ActivitiesHarness.started(detail)).setup().get();
        EditText name = edit.findViewById(R.id.neigh_myact_create_name);
        // The edit page fills its fields from the server asynchronously; editing before this would
        // be overwritten.
        assertTrue(StartHarness.runUntil(() -> "篮球赛".equals(name.getText().toString())));
        name.setText("三人篮球赛");
        edit.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(edit::isFinishing));
        // The edit saves over the same serviceId rather than adding a row.
        assertEquals("三人篮球赛", server.findOne("groupActivities", "serviceId", created.getInt("serviceId")).getString("name"));
    }

    @Test
    public void aCreationTheServerRefusesLeavesThePageOpenToTryAgain() throws Exception {
        // Same start as the create test, but the name is a single space.
        ActHomePage home = Robolectric.buildActivity(ActHomePage.class).setup().get();
        home.findViewById(R.id.RButton).performClick();
        CreateActActivity create = Robolectric.buildActivity(CreateActActivity.class, ActivitiesHarness.started(home)).setup().get();
        ((EditText) create.findViewById(R.id.neigh_myact_create_name)).setText(" ");
        ((EditText) create.findViewById(R.id.neigh_myact_create_stime)).setText("2030-02-01");
        ((EditText) create.findViewById(R.id.neigh_myact_create_info)).setText("楼下空地打球");
        // A one-space name is not empty, so the form goes on to the confirm dialog unlike the
        // empty name above.
        create.findViewById(R.id.RButton).performClick();
        ActivitiesHarness.tapInDialog("确定");
        // The refusal arrives as 请输入活动名称, and the page must not be left covered by a loading
        // dialog.
        assertTrue(StartHarness.runUntil(() -> "请输入活动名称".equals(StartHarness.latestToast())));
        ActivitiesHarness.assertNoLoadingShown();
        // The submit button stays clickable, so the resident can try again.
        assertTrue(create.findViewById(R.id.RButton).isClickable());

        // with a picture that the server does not take
        for (String path : new String[]{"oneFileUpload.json", "multipartFileUpload.json", "multiUpload.json", "uploadMultipartFile.json"}) {
            // Every upload path under common/ fails, so whichever one the page uses, the picture
            // is refused.
            server.handle("/uhomecp-app/common/" + path, request -> StubServer.fail("1", "图片上传失败"));
        }
        java.io.File picture = new java.io.File(create.getCacheDir(), "court.jpg");
        // Three bytes are enough for a local file path; only the upload's failure is tested, not
        // the image.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ((com.welvaza.common.view.EditableImageLayout) create.findViewById(R.id.create_iv_view)).addImage(
                new com.welvaza.model.common.model.ImageInfo(com.welvaza.common.view.EditableImageLayout.SOURCE_LOCAL, picture.getPath()));
        ((EditText) create.findViewById(R.id.neigh_myact_create_name)).setText("篮球赛");
        create.findViewById(R.id.RButton).performClick();
        ActivitiesHarness.tapInDialog("确定");
        // Waits until the button is clickable again after the failed upload, with no loading
        // dialog left up.
        assertTrue(StartHarness.runUntil(() -> create.findViewById(R.id.RButton).isClickable()));
        ActivitiesHarness.assertNoLoadingShown();
    }
}
