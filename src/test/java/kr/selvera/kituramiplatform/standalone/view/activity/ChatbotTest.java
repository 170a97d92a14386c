/*
 * Opens the chatbot from Control's chat button and checks that only a tap, not a drag, starts it,
 * then checks the member id in the loaded page and how the WebView handles a link that no app can
 * open.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatbotTest extends AppTest {

    @Test
    public void tapOnTheChatButtonOpensTheChatbotForTheMemberButADragDoesNot() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        Control control = launch(Control.class, new Intent(app(), Control.class));
        View chatBtn = control.findViewById(R.id.chatBtn);

        // A finger that moves from 10 to 200 is a drag, so no activity may start.
        touch(chatBtn, 10, 200);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A move from 10 to 13, only 3 pixels, still counts as a tap.
        touch(chatBtn, 10, 13);
        chatView chat = follow(chatView.class);
        WebView webView = chat.findViewById(R.id.webview);
        // The page is loaded with the member id that loggedIn gave.
        assertEquals("https://chatbot.service.example/api/chatbot/chatBotPopup5?memberId=tester", shadowOf(webView).getLastLoadedUrl());

        // a link for an app the phone does not have leaves the chatbot as it is
        shadowOf(app()).checkActivities(true);
        // With checkActivities on, an intent that no activity resolves fails instead of being
        // recorded. Returning true means the WebView does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kakaolink://send?appkey=1"));
        assertFalse(chat.isFinishing());
    }

    /** A finger down at (from, from) and up at (to, to). */
    private static void touch(View v, float from, float to) {
        // All three events share the same x and y, so the finger moves along the diagonal. Event
        // times of 0, 10 and 20 keep the events in order.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, to, 0));
    }
}
