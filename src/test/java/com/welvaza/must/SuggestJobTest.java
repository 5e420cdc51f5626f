/*
 * Follows one suggestion through the stub server: it is submitted from the list's right button,
 * stored in the suggestions table, listed again, opened in its detail and replied to. The saved
 * JSONObject is the server's live row, so polling its reply array sees the server's changes. The
 * last part stops the server, opens the same detail again and sends a reply, checking only that
 * nothing throws.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suggestions from the me tab's "意见反馈": submit one, see it listed, open it and reply. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class SuggestJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theResidentSubmitsASuggestionAndRepliesInItsDetail() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);

        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.SUGGEST_LIST"));
        list.findViewById(R.id.RButton).performClick();
        Activity submit = StartHarness.open(shadowOf(list).getNextStartedActivity());
        // This type button is the choice the server stores as sugType "1020", which is checked
        // below.
        submit.findViewById(R.id.suggest_type3).performClick();
        ((EditText) submit.findViewById(R.id.suggest_et)).setText("电梯太慢");
        submit.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(submit::isFinishing));
        // The server keeps the suggestion text under the "context" key, so the row is found by its
        // text.
        JSONObject saved = server.findOne("suggestions", "context", "电梯太慢");
        assertEquals("1020", saved.getString("sugType"));

        // The list is opened anew so it loads the suggestion just submitted.
        Activity again = StartHarness.open(new Intent("com.hdwy.uhome.action.SUGGEST_LIST"));
        ListView shown = again.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1));
        shown.performItemClick(shown.getAdapter().getView(0, null, shown), 0, 0);
        // The intent is kept so the same detail can be opened again later with the server down.
        Intent opening = shadowOf(again).getNextStartedActivity();
        Activity detail = StartHarness.open(opening);
        TextView content = detail.findViewById(R.id.content);
        assertTrue(StartHarness.runUntil(() -> "电梯太慢".equals(content.getText().toString())));

        ((EditText) detail.findViewById(R.id.content_et)).setText("补充：早高峰");
        detail.findViewById(R.id.send_content).performClick();
        // Polls the live server row until the reply has been appended to its reply array.
        assertTrue(StartHarness.runUntil(() -> saved.optJSONArray("cousterSuggestReplys").length() == 1));
        ListView replies = detail.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1));
        assertTrue(String.valueOf(replies.getAdapter().getItem(0)).contains("补充：早高峰"));

        // with the network down the detail does not load: a reply tapped then does not crash the screen
        StubServer.stop();
        // The detail is opened from the same intent with no server running; runFor lets the failed
        // load settle before the reply is typed.
        Activity offline = StartHarness.open(opening);
        StartHarness.runFor(300);
        ((EditText) offline.findViewById(R.id.content_et)).setText("再补充");
        // No assertion follows: the test passes as long as this click throws nothing.
        offline.findViewById(R.id.send_content).performClick();
    }
}
