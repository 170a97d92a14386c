/*
 * Exercises the app's Firebase messaging service without naming its class: messagingService finds
 * it in the manifest by the MESSAGING_EVENT action and builds it with Robolectric. The tests then
 * call onMessageReceived and onNewToken directly, as Firebase would. Notifications are read back
 * through the shadow NotificationManager. Tokens are checked both in the preferences that
 * Helper.Load returns and in the server record held by standIns.rest.
 */
package kr.selvera.kituramiplatform.standalone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /**
     * A data-only message must post nothing, and a message carrying a notification body must post
     * one notification whose tap opens Splash.
     */
    @Test
    public void aPushMessageShowsANotificationThatOpensSplash() {
        FirebaseMessagingService service = messagingService();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // This bundle has no notification keys, so the count must stay at zero.
        Bundle data = new Bundle();
        data.putString("kind", "notice");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, notifications.size());

        Bundle message = new Bundle();
        // The gcm.n. keys are how RemoteMessage carries a notification in its bundle, so this
        // message has a notification whose body the test expects.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "보일러 점검 안내");
        service.onMessageReceived(new RemoteMessage(message));
        // Index 0 is this notification only because the data-only message before it posted none.
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("보일러 점검 안내", shown.extras.getString(Notification.EXTRA_TEXT));
        // the system shows a notification only on a channel the app created
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // The pending intent's saved intent reveals which activity a tap would start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Before login the token is only saved locally; once logged in, a new token must also reach
     * the member's pushId on the server.
     */
    @Test
    public void aNewTokenIsSavedAndSentWhenLoggedIn() {
        FirebaseMessagingService service = messagingService();
        service.onNewToken("token-1");
        assertEquals("token-1", Helper.Load(app()).getMessageToken());

        loggedIn("tester", "310000000000000001");
        service.onNewToken("token-2");
        // The server update is asynchronous, so it is polled for rather than asserted at once.
        waitFor("the token on the server", () -> "token-2".equals(standIns.rest.member("tester").get("pushId").getAsString()));
        assertEquals("token-2", Helper.Load(app()).getMessageToken());
    }

    /** The one service that Firebase hands messages and new tokens to: the manifest's for its action. */
    private FirebaseMessagingService messagingService() {
        // Restricting the intent to the app's own package means only the app's handler for the
        // action is resolved, and no other app's.
        ResolveInfo found = app().getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0);
        try {
            // create() runs the service's onCreate before it is returned, and asSubclass makes a
            // registered class that does not extend FirebaseMessagingService fail here.
            return Robolectric.buildService(Class.forName(found.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so the test fails without a throws clause.
            throw new AssertionError(e);
        }
    }
}
