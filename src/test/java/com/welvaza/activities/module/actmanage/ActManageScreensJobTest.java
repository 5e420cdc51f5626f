/*
 * Exercises the activity-management screens against the stub server, reaching them through Intent
 * actions resolved by the manifest, IntentRouter and a class name. Each test seeds rows in the
 * server's activities or comments tables, opens a screen, taps through to the next screen via the
 * Intent the tap started, and then checks both the views and the server rows the taps created:
 * answers, uploads, offline sign-ups and sign-ins. The activity helper stores a common row shape,
 * so a test changes only the fields it needs, such as isReview or address, on the returned stored
 * row. setUp signs in and tearDown stops the server around every test.
 */
package com.welvaza.activities.module.actmanage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.fragment.ActListFragment;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.activities.actmanage.model.MineUploadInfo;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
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

import java.io.File;
import java.nio.file.Files;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Activity management from the community home's menu: the list opens an activity's detail, whose
 * comments open their own page where a resident answers; an upload activity takes a resident's
 * upload, shown under "mine"; an offline event takes a sign-up and shows its invitation; the daily
 * sign-in counts the days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ActManageScreensJobTest {

    /**
     * Set by setUp for each test; seeding and the final checks both go through it.
     */
    private StubServer server;

    /**
     * Only the sign-in is shared; each test seeds the activity rows it needs.
     */
    @Before
    public void setUp() throws Exception {
        server = ActivitiesHarness.signedIn();
    }

    /**
     * Stops the shared server so a test's rows do not reach the next.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Adds an activity row of the given id, name and actType; all rows get actStatus "2", isReview
     * "2", isRecommend "2", 10 places, one picture and a fixed start time in seconds. Tests that
     * need other values change the stored row afterwards through findOne.
     */
    private void activity(int actId, String name, String type) throws Exception {
        server.table("activities").add(new JSONObject().put("actId", actId).put("actName", name).put("actType", type)
                .put("actStatus", "2").put("isReview", "2").put("isRecommend", "2").put("rulesDesc", name + "的规则").put("places", 10)
                .put("actPic", new JSONArray().put("/a.png")).put("startTime", 1900000000L));
    }

    @Test
    public void theListOpensADetailWhoseCommentIsAnsweredOnItsOwnPage() throws Exception {
        activity(1, "中秋灯会", "3");
        // A comment on activity 1 (objId "1", objType "6") with no answers yet; the answer test
        // later counts its answers array.
        server.table("comments").add(new JSONObject().put("quizId", "5").put("objId", "1").put("objType", "6").put("userId", "900")
                .put("joinUserName", "王阿姨").put("quizContent", "灯会几点开始？").put("createTime", "1700000000000")
                .put("praiseUserIds", new JSONArray()).put("answers", new JSONArray()));
        // Copies comment 5 through its JSON text, so setting quizId 6 and pictures on the copy
        // leaves comment 5 unchanged; the copy is inserted at index 0.
        server.table("comments").add(0, new JSONObject(server.findOne("comments", "quizId", "5").toString()).put("quizId", "6")
                .put("quizPic", "/p1.png,/p2.png"));

        // The list is reached by its Intent action, so the manifest must map that action to the
        // screen.
        FragmentActivity list = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_LIST"));
        ListView rows = null;
        // The rows live in an ActListFragment; only one with a created view is used, and its own
        // layout must have no LButton.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActListFragment && fragment.getView() != null) {
                rows = ((PullToRefreshListView) fragment.getView().findViewById(R.id.refresh_list)).getRefreshableView();
                // the page is a list under the screen's title bar, with no back button of its own
                assertNull(fragment.getView().findViewById(R.id.LButton));
            }
        }
        // Fails here if no list fragment had a view, instead of a null dereference below.
        assertNotNull(rows);
        final ListView shown = rows;
        // Waits for the list request to answer before tapping row 0.
        assertTrue(StartHarness.runUntil(() -> shown.getAdapter().getCount() > 0));
        shown.performItemClick(null, 0, 0);

        Activity detail = ActivitiesHarness.open(ActivitiesHarness.started(list));
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.act_comment_record_list)).getRefreshableView();
        // The adapter counts headers and footers too, so it must exceed their sum before at least
        // one comment row exists.
        assertTrue(StartHarness.runUntil(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount()));
        // Adapter position of the first comment row, just after the headers.
        int first = comments.getHeaderViewsCount();
        assertEquals("灯会几点开始？", ((QuizDetailInfo) comments.getAdapter().getItem(first)).quizContent);
        // The last header row must not show the 暂无评论 empty text once comments exist.
        assertFalse(StartHarness.texts(comments.getAdapter().getView(first - 1, null, comments)).contains("暂无评论"));
        assertFalse(detail.findViewById(R.id.act_defect_btn).isShown());
        // the other comment's pictures are its comma-separated addresses
        android.view.View pictures = comments.getAdapter().getView(first + 1, null, comments).findViewById(R.id.act_pic_view);
        // The picture view stores the paths it shows as a tag under the same id it uses for the
        // view.
        com.welvaza.model.common.model.ActImageVo shownPictures = (com.welvaza.model.common.model.ActImageVo) pictures
                .findViewById(com.welvaza.common.view.menu.CustomImageLayout.SHOW_IMAGE_DEFAULT_ID)
                .getTag(com.welvaza.common.view.menu.CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
        // The quizPic "/p1.png,/p2.png" is split on the comma into exactly two paths, in order.
        assertEquals(java.util.Arrays.asList("/p1.png", "/p2.png"), java.util.Arrays.asList(shownPictures.paths));
        // on the default screen the list keeps its room beside the bottom bar and shows the comments' rows
        comments.setSelection(first);
        // The list must have a height and show the comment text, not just hold it in the adapter.
        assertTrue(StartHarness.runUntil(() -> comments.getHeight() > 0 && StartHarness.texts(comments).contains("灯会几点开始？")));
        // the praise area holds its word, so a finger finds it
        assertTrue(detail.findViewById(R.id.praise_lay).getHeight() > 0);
        // Tapping a comment row starts a screen with the NEIGHBOR_DETAIL action, checked next.
        comments.performItemClick(comments.getAdapter().getView(first, null, comments), first, 0);

        Intent commentPage = ActivitiesHarness.started(detail);
        assertEquals("com.hdwy.uhome.action.NEIGHBOR_DETAIL", commentPage.getAction());
        Activity comment = ActivitiesHarness.open(commentPage);
        // The comment page loads the question asynchronously before its parts are checked.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(comment).contains("灯会几点开始？")));
        // a comment with no pictures: its header drops the pictures' gap and reads on to its count
        assertEquals("评论", ActivitiesHarness.text(comment, R.id.comment_total));
        android.view.View input = comment.findViewById(R.id.comment_input_view);
        assertTrue(input.isShown());
        // The input bar shows only its prompt text, nothing else.
        assertEquals(java.util.Arrays.asList("说点什么吧…"), StartHarness.texts(input));
        // The tap opens a dialog; idling the main looper shows it before sendInDialog looks for
        // the latest dialog.
        StartHarness.tap(input);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ActivitiesHarness.sendInDialog("晚上七点", "确定");
        // The answer is sent asynchronously; the server row gains exactly one answer holding the
        // typed text.
        assertTrue(StartHarness.runUntil(() -> server.findOne("comments", "quizId", "5").optJSONArray("answers").length() == 1));
        assertEquals("晚上七点", server.findOne("comments", "quizId", "5").getJSONArray("answers").getJSONObject(0).getString("answContent"));

        // a lottery without comments (isReview 1) hides the bar and its list fills the screen
        activity(7, "端午抽奖", "2");
        // Overrides the "2" the helper stored, making activity 7 one without comments.
        server.findOne("activities", "actId", 7).put("isReview", "1");
        // The id is passed as the string "7" under extra_data1.
        Activity lottery = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "7"));
        // With isReview "1" the bottom bar is hidden while the comment list still gets a height.
        assertTrue(StartHarness.runUntil(() -> !lottery.findViewById(R.id.act_bottom_lay).isShown()
                && lottery.findViewById(R.id.act_comment_record_list).getHeight() > 0));
    }

    @Test
    public void anUploadActivityTakesAResidentsPictureAndListsItUnderMine() throws Exception {
        // actType "1" is the upload kind in this test.
        activity(2, "晒晒我家阳台", "1");
        Activity detail = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "2"));
        // With no comments yet the detail shows the 暂无评论 empty text.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("暂无评论")));
        // Joining an upload activity opens the upload page rather than signing up in place.
        detail.findViewById(R.id.join_act_tv).performClick();
        Activity upload = ActivitiesHarness.open(ActivitiesHarness.started(detail));
        ((EditText) upload.findViewById(R.id.upload_et)).setText("满阳台的花");
        // shown to the neighbours unless the resident unticks it
        upload.findViewById(R.id.is_show_neighbor).performClick();
        // Submitting with text but no picture is refused by a toast before anything is sent.
        upload.findViewById(R.id.RButton).performClick();
        assertEquals("亲，没有上传图片，请上传图片后再确定提交！", StartHarness.latestToast());

        // the album hands back a picture, as the picker's callback does
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "balcony.jpg");
        // Three bytes stand as a file for the picture list; runFor lets the page settle before the
        // picture is added.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        StartHarness.runFor(600);
        ((EditableImageLayout) upload.findViewById(R.id.create_iv_view)).addImage(new ImageInfo(EditableImageLayout.SOURCE_LOCAL, picture.getPath()));
        upload.findViewById(R.id.RButton).performClick();
        // The page finishes only after the upload and save succeed.
        assertTrue(StartHarness.runUntil(upload::isFinishing));
        JSONObject saved = server.findOne("comments", "objId", "2");
        assertEquals("满阳台的花", saved.getString("quizContent"));
        // "0" is stored because the neighbour box was clicked once above.
        assertEquals("0", saved.getString("show"));
        // The saved picture address is the server's base URL plus files/ and the name the upload
        // was stored under.
        assertEquals(server.baseUrl() + "files/" + server.table("uploads").get(0).getString("name"), saved.getString("quizPic"));
        // Uploading also joins the resident: one id in joinUserIds.
        assertEquals(1, server.findOne("activities", "actId", 2).getJSONArray("joinUserIds").length());

        Activity again = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "2"));
        // 我的上传 holds its word and a finger on it opens the resident's uploads
        assertTrue(StartHarness.runUntil(again.findViewById(R.id.mine_upload)::isShown));
        assertEquals("我的上传", ActivitiesHarness.text(again, R.id.mine_upload));
        // A real touch, scrolled into view first, checks that a finger reaches the label, not only
        // that it has a click listener.
        ActivitiesHarness.touch(again, again.findViewById(R.id.mine_upload));
        Activity mine = ActivitiesHarness.open(ActivitiesHarness.started(again));
        ListView uploads = ((PullToRefreshListView) mine.findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> uploads.getAdapter().getCount() > 0));
        // The first row after the headers is the upload just saved.
        assertEquals("满阳台的花", ((MineUploadInfo) uploads.getAdapter().getItem(uploads.getHeaderViewsCount())).quizContent);
        android.view.View row = uploads.getAdapter().getView(uploads.getHeaderViewsCount(), null, uploads);
        // Today's date in the device's default zone, as yyyy-MM-dd; the upload time must start
        // with it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(((android.widget.TextView) row.findViewById(R.id.upload_time)).getText().toString().startsWith(today));
    }

    @Test
    public void anUploadTheServerRefusesLeavesThePageFree() throws Exception {
        activity(2, "晒晒我家阳台", "1");
        // Opened by class name so the page is tested without the detail in front of it.
        Activity upload = ActivitiesHarness.open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.welvaza.activities.module.actmanage.ui.UploadActivity").putExtra("extra_data1", "2"));
        // Nothing covers the page before the upload starts.
        ActivitiesHarness.assertNoLoadingShown();
        // Every upload path fails with the message 文件太大.
        for (String path : new String[]{"oneFileUpload.json", "multipartFileUpload.json", "multiUpload.json", "uploadMultipartFile.json"}) {
            server.handle("/uhomecp-app/common/" + path, request -> StubServer.fail("1", "文件太大"));
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "balcony.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ((EditableImageLayout) upload.findViewById(R.id.create_iv_view)).addImage(new ImageInfo(EditableImageLayout.SOURCE_LOCAL, picture.getPath()));
        ((EditText) upload.findViewById(R.id.upload_et)).setText("满阳台的花");
        // Picture and text are both present, so the page gets past its own checks and reaches the
        // upload.
        upload.findViewById(R.id.RButton).performClick();
        // The server's message reaches the resident as the toast.
        assertTrue(StartHarness.runUntil(() -> "文件太大".equals(StartHarness.latestToast())));
        // The loading dialog is gone after the failure, so the page is usable again.
        ActivitiesHarness.assertNoLoadingShown();
    }

    @Test
    public void anOfflineEventTakesASignUpAndShowsTheInvitation() throws Exception {
        // actType "5" is the offline kind here; the address set on the stored row is checked on
        // the invitation.
        activity(3, "社区义诊", "5");
        server.findOne("activities", "actId", 3).put("address", "社区活动中心");
        Activity detail = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "3"));
        // The sign-up fields appear only after the detail loads.
        assertTrue(StartHarness.runUntil(() -> detail.findViewById(R.id.act_line_name).isShown()));
        ((EditText) detail.findViewById(R.id.act_line_name)).setText("李明");
        ((EditText) detail.findViewById(R.id.act_line_num)).setText("2");
        detail.findViewById(R.id.join_act_tv).performClick();
        // The sign-up is sent asynchronously; the wait ends when the server has a row for actId
        // "3".
        assertTrue(StartHarness.runUntil(() -> server.findOne("offlineApplies", "actId", "3") != null));
        // The number typed as "2" is stored as count 2.
        assertEquals(2, server.findOne("offlineApplies", "actId", "3").getInt("count"));

        // the event's notice (message 50003, turnTip 2) opens the invitation
        Activity invitation = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_LINE_INVITATION").putExtra("extra_data1", "3"));
        // The code comes from the server's stored sign-up, so the page must show what the server
        // issued.
        String code = server.findOne("offlineApplies", "actId", "3").getString("inviteCode");
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(invitation).toString().contains("社区活动中心")));
        // The texts are joined before searching, so the code still matches if it is split across
        // views.
        assertTrue(StartHarness.texts(invitation).toString(), String.join("", StartHarness.texts(invitation)).contains(code));
    }

    @Test
    public void theDailySignInCountsTheDays() throws Exception {
        // actType "6" with a single award of 5 points per sign-in.
        activity(4, "每日签到", "6");
        // The award goes into the stored row, read by the sign-in page and the wallet below.
        server.findOne("activities", "actId", 4).put("actObj", "S4")
                .put("signAwards", new JSONArray().put(new JSONObject().put("award", "积分").put("awardValue", 5)));
        // A bare Activity serves only as the starting point whose started Intent is read.
        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // The router picks the screen from the activity's type; for type "6" it must start the
        // sign-in action.
        IntentRouter.openActivityDetail(from, "4", false);
        Intent sign = ActivitiesHarness.started(from);
        assertEquals("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL", sign.getAction());
        Activity screen = ActivitiesHarness.open(sign);
        // act_sign_date2 shows "1" after the first day's sign-in.
        assertTrue(StartHarness.runUntil(() -> "1".equals(ActivitiesHarness.text(screen, R.id.act_sign_date2))));
        // Opening the page makes exactly one signIns record for activity "4".
        assertEquals(1, server.find("signIns", "actId", "4").size());
        // the day's 5 points reach the wallet (with the point that joining earns)
        Activity wallet = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "5"));
        // 6.00 is the 5 award points plus the 1 point the test expects for joining.
        assertTrue(StartHarness.runUntil(() -> "6.00".equals(ActivitiesHarness.text(wallet, com.welvaza.integral.R.id.nums))));
        // the sign-in page, opened again, reads the wallet's points as 我的积分
        Activity again = ActivitiesHarness.open(sign);
        assertTrue(StartHarness.runUntil(() -> "6".equals(ActivitiesHarness.text(again, R.id.integral_value))));
    }
}
