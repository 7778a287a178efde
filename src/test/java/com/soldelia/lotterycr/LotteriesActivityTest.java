/*
 * Drives LotteriesActivity and LotteryActivity through Robolectric. The list screen shows the
 * highest-numbered draw in its header and the rest as rows, and a tap on a row logs a tracker hit
 * and opens that draw. Rotation must rebuild the ad banner on both screens. An empty database must
 * lead to a dialog whose buttons either refresh through the splash or close the screen. Draws are
 * written straight to the database before an activity starts.
 */
package com.soldelia.lotterycr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LotteriesActivityTest {
    /**
     * GlobalVariables holds the loaded lotteries and the connector in static fields, which outlive
     * a single test. Nulling them keeps data loaded by an earlier test out of this one.
     */
    @Before
    public void clearGlobals() {
        GlobalVariables.lotteries = null;
        GlobalVariables.dbConnect = null;
    }

    /**
     * The draws are saved out of order (100, 102, 101), so the screens must order them by number,
     * not by save order.
     */
    private void storeDraws() {
        DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
        db.save_lottery(new Lottery("Sorteo 100", 100, 1, 2, 3, 4, 5, 6));
        db.save_lottery(new Lottery("Sorteo 102", 102, 11, 12, 13, 14, 15, 16));
        db.save_lottery(new Lottery("Sorteo 101", 101, 21, 22, 23, 24, 25, 26));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the six prize fields with spaces: first number and serial, then second, then third.
     * This is the order of the Lottery constructor's last six arguments, so draw 102 gives 11 12
     * 13 14 15 16.
     */
    private static String prizes(Activity activity) {
        return text(activity, R.id.lottery_first_number) + " " + text(activity, R.id.lottery_first_serial) + " "
                + text(activity, R.id.lottery_second_number) + " " + text(activity, R.id.lottery_second_serial) + " "
                + text(activity, R.id.lottery_third_number) + " " + text(activity, R.id.lottery_third_serial);
    }

    /**
     * The ad layout must hold exactly one child. This also catches a rotation that adds a second
     * banner instead of replacing the first.
     */
    private static View banner(Activity activity) {
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.layout_ads);
        assertEquals(1, ads.getChildCount());
        return ads.getChildAt(0);
    }

    @Test
    public void showsNewestDrawInHeaderAndTheOthersAsRows() {
        storeDraws();
        LotteriesActivity activity = Robolectric.buildActivity(LotteriesActivity.class).setup().get();

        assertEquals("Sorteo 102", text(activity, R.id.lottery_name));
        assertEquals("11 12 13 14 15 16", prizes(activity));
        ListView list = (ListView) activity.findViewById(R.id.listview_companies);
        // populateItems is needed because Robolectric does not lay out the ListView; it turns the
        // adapter's rows into child views.
        shadowOf(list).populateItems();
        // Only two rows appear, since the newest draw, 102, sits in the header.
        assertEquals(2, list.getChildCount());
        assertEquals("101 - Sorteo 101", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("100 - Sorteo 100", ((TextView) list.getChildAt(1)).getText().toString());
        assertTrue(banner(activity) instanceof AdView);
        // The AdView stub never calls its listener, and the banner is expected to stay GONE.
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void tapOnRowTracksItAndOpensThatDraw() {
        storeDraws();
        LotteriesActivity activity = Robolectric.buildActivity(LotteriesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_companies);
        shadowOf(list).populateItems();

        // Row 1 is draw 100, the oldest of the three.
        list.getChildAt(1).performClick();

        // The Tracker stub logs each hit under the tag Tracker, so one log entry means one hit was
        // sent.
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is a string holding the draw's place in the full newest-first list, header
        // included: 102 is 0, 101 is 1 and 100 is 2.
        assertEquals("2", intent.getStringExtra("index"));
        // The started intent is fed to a fresh LotteryActivity, which must find draw 100 from
        // index 2.
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        assertEquals("Sorteo 100", text(lottery, R.id.lottery_name));
        assertEquals("1 2 3 4 5 6", prizes(lottery));
        assertEquals(View.GONE, banner(lottery).getVisibility());
    }

    @Test
    public void rotationRebuildsTheBannerOnBothScreens() {
        storeDraws();
        Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Index 1 opens draw 101 on the detail screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class).putExtra("index", "1");
        // Both screens go through the same checks. The array is raw, so each controller is read
        // through a wildcard type.
        for (ActivityController<? extends Activity> controller : new ActivityController[] {
                Robolectric.buildActivity(LotteriesActivity.class).setup(), Robolectric.buildActivity(LotteryActivity.class, open).setup()}) {
            Activity activity = controller.get();
            View before = banner(activity);

            controller.configurationChange(landscape);

            // configurationChange keeps the same instance only when the activity handles the
            // change itself instead of being recreated. So the new banner must come from the
            // activity's own rebuild.
            assertTrue(activity == controller.get());
            // A different View in the slot shows the banner was replaced, not kept.
            assertNotSame(before, banner(activity));
        }
    }

    @Test
    public void noDrawsStoresEmptyUpdateAndYesRefreshes() {
        // Nothing is stored before setup, so this test takes the path for an empty list.
        ActivityController<LotteriesActivity> controller = Robolectric.buildActivity(LotteriesActivity.class).setup();
        LotteriesActivity activity = controller.get();

        // last_update is expected to be stored as an empty string. The unset default tells that
        // apart from a missing variable.
        assertEquals("", GlobalVariables.dbConnect.get_variable("last_update", "unset"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lottery_list_empty), shadowOf(dialog).getMessage().toString());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating while the dialog is up checks that its buttons still act on the same activity
        // afterwards.
        controller.configurationChange(landscape);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Refreshing both starts the splash and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDrawsNoAndExitClosesTheScreen() {
        LotteriesActivity activity = Robolectric.buildActivity(LotteriesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_and_exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No and exit only finishes the screen; no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
