package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows nothing. Started on a cleared task, it finishes at once, so no screen of the app is left.
 */
public class Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finishAndRemoveTask exists from API 21; older platforms only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Clears the task by starting Exit on it. An Activity context (the exit dialog) is also
     * finished with the activities below it; the crash handler passes the application and has
     * already finished its activities.
     */
    public static void exitApplication(Context context) {
        Intent intent = new Intent(context, Exit.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
