package com.welvaza.socialcontact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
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

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = SocialHarness.start();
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
        Activity square = SocialHarness.open(new Intent("com.hdwy.uhome.action.TALK_LIST"));
        SocialHarness.await(square, "晒晒你家的阳台");
        View topic = SocialHarness.await(square, "小区停车难怎么办");
        ((View) topic.getParent()).performClick();

        Activity detail = SocialHarness.next(square);
        SocialHarness.await(detail, "说说你的办法");
        detail.findViewById(R.id.add).performClick();
        ViewGroup input = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) first(input, EditText.class)).setText("错峰停车，晚上停到地下");
        first(input, Button.class).performClick();
        SocialHarness.await(detail, "错峰停车，晚上停到地下");
        JSONObject join = server.findOne("posts", "quizContent", "错峰停车，晚上停到地下");
        assertEquals("42", join.getString("linkId"));
        assertEquals("5", join.getString("operationType"));
    }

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
