/*
 * Runs SplashScreenActivity under Robolectric in two cases. With a local HTTP server serving the
 * sample lottery JSON, it saves the draws, records the update date and opens the list. With no
 * network, a dialog offers retry or exit. Globals are cleared first, so the draws seen come from
 * this run.
 */
package com.soldelia.lotterycr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Before
    public void clearGlobals() {
        GlobalVariables.lotteries = null;
        GlobalVariables.dbConnect = null;
    }

    @Test
    public void refreshSavesServedDrawsAndOpensLotteries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // The body file is read by a path relative to the working directory, so the test must run
        // from the project root.
        server.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/service/lottery.json")), "UTF-8")));
        // The server listens on the port of services_url, so the activity's request to that URL
        // reaches it only when the URL names the local host.
        server.start(Uri.parse(context.getString(R.string.services_url)).getPort());
        // AsyncTask work runs at once on the calling thread instead of a background executor.
        // Idling the main looper then finishes the whole refresh.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // takeRequest waits until a request arrives; the activity must ask for /lottery.json.
            assertEquals("/lottery.json", server.takeRequest().getPath());
            assertEquals(context.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.nameapp_object)).getText().toString());
            assertEquals(3, GlobalVariables.dbConnect.get_all_lotteries().size());
            // GlobalVariables.lotteries is filled too, with draw 4323 first.
            assertEquals(4323, GlobalVariables.lotteries.get(0).getLottery_number());
            assertEquals("Sorteo Ordinario 4321", GlobalVariables.dbConnect.load_lottery(4321).getName());
            // The date is expected as two digits, two digits and four digits joined by dashes.
            assertTrue(GlobalVariables.dbConnect.get_variable("last_update", "").matches("\\d\\d-\\d\\d-\\d{4}"));
            assertEquals(LotteriesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void noConnectionOffersRetryAndExit() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity shows the connection dialog instead of refreshing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Es necesario que tengas conexión a Internet.", shadowOf(dialog).getMessage().toString());

        // Retry must start the splash again and finish this one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent retry = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), retry.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The same dialog is used again for exit, which must kill the app's own process.
        // Robolectric's ShadowProcess records the kill instead of performing it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
