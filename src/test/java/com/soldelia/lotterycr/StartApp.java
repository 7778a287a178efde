/*
 * Each screen is built with buildActivity and setup. The splash is polled for the activity it asks
 * to start, and then either a dialog message or the list screen's header and rows are printed to
 * standard output. The only thing passed from the splash to the next step is the intent it starts.
 */
package com.soldelia.lotterycr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: Robolectric plays Android's part. It starts the launcher activity that
 * the manifest names, lets its refresh run against services_url, starts the activity the splash
 * asks for and prints what that screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the start follows the
        // manifest rather than naming a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);

        Intent next = null;
        // Polls every 100 ms for up to 30 seconds, since the refresh may need real time. Each pass
        // idles the main looper so posted work runs, then reads the next started intent.
        for (long deadline = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < deadline; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If no screen opens before the deadline, the splash's last dialog is printed if there is
        // one, such as the no-connection dialog.
        if (next == null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(dialog != null ? shadowOf(dialog).getMessage() : "The splash opened no screen.");
            return;
        }

        // The splash's intent is started as it is, extras included.
        Activity screen = start(next);
        System.out.println(context.getString(R.string.app_name) + " - " + context.getString(R.string.services_url));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog still showing, such as the empty-list one, is printed instead of the draw.
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getMessage());
            return;
        }
        System.out.println(text(screen, R.id.lottery_name) + ": "
                + text(screen, R.id.lottery_first_number) + "/" + text(screen, R.id.lottery_first_serial) + "  "
                + text(screen, R.id.lottery_second_number) + "/" + text(screen, R.id.lottery_second_serial) + "  "
                + text(screen, R.id.lottery_third_number) + "/" + text(screen, R.id.lottery_third_serial));
        ListView list = (ListView) screen.findViewById(R.id.listview_companies);
        // As in the tests, rows exist only after populateItems.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Builds whatever class the intent names. asSubclass throws ClassCastException if that
        // class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
