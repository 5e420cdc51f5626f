/*
 * Robolectric tests for the talk square: listing topics, opening a topic's detail and joining it,
 * choosing a topic while publishing, and joining a picture topic with an album picture. setUp
 * seeds two topics of pgcType 1; each test drives screens through StartHarness and checks the rows
 * the screens send to the server's "posts" table. Android does not hand results between activities
 * here on its own, so the tests pass each chooser's result back to the waiting screen with
 * ShadowActivity.receiveResult. first is a depth-first search for the first view of a given class.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The talk square: its topics, a topic's detail and its joins, publishing under a topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicJobTest {

    /**
     * Set in setUp before every test; assertions read the stored posts and uploads from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = SocialHarness.start();
        // Both topics share quizTypeId "3" and pgcType 1; the label is set only on the first.
        server.table("topics").add(new JSONObject().put("objId", "41").put("title", "晒晒你家的阳台").put("content", "花草、晾衣架都可以")
                .put("label", "热门").put("pgcType", 1).put("quizTypeId", "3").put("time", System.currentTimeMillis()));
        server.table("topics").add(new JSONObject().put("objId", "42").put("title", "小区停车难怎么办").put("content", "说说你的办法")
                .put("pgcType", 1).put("quizTypeId", "3").put("time", System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theTalkSquareListsTheTopicsAndATopicTakesAJoin() throws Exception {
        Activity square = StartHarness.open(new Intent("com.hdwy.uhome.action.TALK_LIST"));
        SocialHarness.await(square, "晒晒你家的阳台");
        View topic = SocialHarness.await(square, "小区停车难怎么办");
        ((View) topic.getParent()).performClick();

        Activity detail = StartHarness.next(square);
        SocialHarness.await(detail, "说说你的办法");
        detail.findViewById(R.id.add).performClick();
        // The dialog's content root is searched rather than its window, so the lookups below find
        // only the dialog's own views.
        ViewGroup input = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) first(input, EditText.class)).setText("错峰停车，晚上停到地下");
        // The first Button in the dialog sends the join.
        first(input, Button.class).performClick();
        // The join shows in the topic's detail once it has been stored.
        SocialHarness.await(detail, "错峰停车，晚上停到地下");
        JSONObject join = server.findOne("posts", "quizContent", "错峰停车，晚上停到地下");
        // A join is stored with the topic's id as its linkId and operationType "5".
        assertEquals("42", join.getString("linkId"));
        assertEquals("5", join.getString("operationType"));
    }

    @Test
    public void aTopicChosenWhilePostingTakesThePost() throws Exception {
        // An existing post gives the feed a row to wait for, so the list has loaded before "+" is
        // tapped.
        server.table("posts").add(new JSONObject().put("quizId", "1").put("objType", "2").put("operationType", "2")
                .put("quizContent", "今晚小区广场有电影").put("quizPic", "").put("userId", "7").put("time", System.currentTimeMillis()));
        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        SocialHarness.awaitRow(((com.framework.view.refresh.PullToRefreshListView) list.findViewById(R.id.ugc_content_list)).getRefreshableView(), "今晚小区广场有电影");
        SocialHarness.tap(list.findViewById(R.id.add));
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView joinTopic = popup.getContentView().findViewById(R.id.type_list_1);
        // Position 0 of type_list_1 opens the publish screen used here.
        joinTopic.performItemClick(joinTopic.getAdapter().getView(0, null, joinTopic), 0, 0);

        Activity publish = StartHarness.next(list);
        // The topic name field opens the topic chooser.
        publish.findViewById(R.id.topic_name).performClick();
        Activity choose = StartHarness.next(publish);
        View topic = SocialHarness.await(choose, "晒晒你家的阳台");
        ((View) topic.getParent().getParent()).performClick();
        // The chooser finishes as soon as a topic is picked.
        assertTrue(choose.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(publish);
        // The chooser's result is handed to publish under the request that publish recorded, which
        // is the step Android would take.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        // The chosen topic's title now shows on the publish screen.
        SocialHarness.await(publish, "晒晒你家的阳台");

        SocialHarness.type(publish, R.id.topic_desc_et, "我家阳台种了三盆茉莉");
        ((android.widget.CheckBox) publish.findViewById(R.id.release_agree)).setChecked(true);
        SocialHarness.tap(publish.findViewById(R.id.RButton));
        // Publishing finishes the screen once the post is sent.
        assertTrue(StartHarness.runUntil(publish::isFinishing));
        JSONObject post = server.findOne("posts", "quizContent", "我家阳台种了三盆茉莉");
        assertEquals("41", post.getString("linkId"));
        // The post carries the chosen topic's id and its title.
        assertEquals("晒晒你家的阳台", post.getString("linkTitle"));
    }

    @Test
    public void anImageTopicTakesAJoinWithThePicturesPicked() throws Exception {
        // A topic of pgcType 2, for which the join button opens the picture source dialog.
        server.table("topics").add(new JSONObject().put("objId", "43").put("title", "晒晒家里的萌宠").put("content", "猫狗鱼鸟都欢迎")
                .put("pgcType", 2).put("quizTypeId", "3").put("time", System.currentTimeMillis()));
        Activity square = StartHarness.open(new Intent("com.hdwy.uhome.action.TALK_LIST"));
        ((View) SocialHarness.await(square, "晒晒家里的萌宠").getParent()).performClick();
        Activity detail = StartHarness.next(square);
        SocialHarness.await(detail, "猫狗鱼鸟都欢迎");
        detail.findViewById(R.id.add).performClick();
        // The album choice, which starts the album for a result.
        ShadowDialog.getLatestDialog().findViewById(com.framework.view.R.id.pic_type_album).performClick();

        // the album answers with the picture the resident picked
        File picture = File.createTempFile("pet", ".png");
        // Gives the picked path a file with a few bytes to read.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(detail);
        // The last request started for a result is the album's, checked by its action.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.hdwy.uhome.action.SELECT_MORE_PHOTO", album.getAction());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The album answers with its list of paths under select_iv_list.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", picked));

        // The picked picture opens the screen where the join is written.
        Activity add = StartHarness.next(detail);
        SocialHarness.type(add, R.id.quiz_desc_et, "我家的橘猫在晒太阳");
        ((android.widget.CheckBox) add.findViewById(R.id.release_agree)).setChecked(true);
        SocialHarness.tap(add.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(add::isFinishing));
        JSONObject join = server.findOne("posts", "quizContent", "我家的橘猫在晒太阳");
        assertEquals("43", join.getString("linkId"));
        // The picture is uploaded first, and the join's quizPic is the server's base URL, then
        // "files/", then the stored upload's name.
        assertEquals(server.baseUrl() + "files/" + server.table("uploads").get(0).getString("name"), join.getString("quizPic"));

        // The add screen's result code goes back to the detail, and this result is what makes the
        // detail show the new join.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, org.robolectric.Shadows.shadowOf(add).getResultCode(), null);
        SocialHarness.await(detail, "我家的橘猫在晒太阳");
        // the join's one picture address stands whole in its row
        assertEquals(join.getString("quizPic"), String.join(",", (String[]) first(detail.getWindow().getDecorView(),
                com.welvaza.common.view.TopicImageLayout.class).getTag()));
    }

    /**
     * Depth-first and in child order: the view itself is returned if it matches, otherwise each
     * child's subtree is searched in turn, and null comes back when nothing matches.
     */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
