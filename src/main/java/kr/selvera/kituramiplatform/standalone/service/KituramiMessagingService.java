package kr.selvera.kituramiplatform.standalone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.activity.Splash;

/**
 * Shows each notification payload as a system notification that opens Splash. A data-only message
 * is logged and nothing is shown. Firebase hands messages and new tokens to this one service,
 * which takes the token handling of its base.
 */
public class KituramiMessagingService extends KituramiInstanceIDService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Logger.d("Message data payload: " + remoteMessage.getData());
        }

        String MessageBody = "";

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            MessageBody = remoteMessage.getNotification().getBody();
        }

        // A message with no notification body, including a data-only message, shows nothing.
        if (TextUtils.isEmpty(MessageBody)) return;

        // prepare intent which is triggered if the
        // notification is selected

        // From Android 8 the system shows only notifications on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push");
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(MessageBody)
                .setSmallIcon(R.mipmap.ic_launcher);

        Intent intent = new Intent(getApplicationContext(), Splash.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Splash at the top of the task is reused
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Android 12 and later require PendingIntents to declare mutability.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // build notification
        builder.setContentIntent(pIntent);
        Notification notification = builder.build();

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        manager.notify(1, notification);
    }
}
