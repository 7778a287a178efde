/*
 * Shows stored lottery results: the newest draw's name and its first, second and third numbers and
 * serials in header views, a list through LotteryListViewAdapter, and an ad banner. Data comes
 * from the static cache in GlobalVariables, filled from the database on first use. When no draws
 * are stored, a dialog replaces the rest of the setup and either opens SplashScreenActivity or
 * just closes. The banner follows the activity's pause, resume and destroy calls, and it is
 * rebuilt on a configuration change.
 */
package com.soldelia.lotterycr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LotteriesActivity extends FragmentActivity {
    private ListView listview = null;
    private TextView lottery_name;
    private TextView first_number;
    private TextView first_serial;
    private TextView second_number;
    private TextView second_serial;
    private TextView third_number;
    private TextView third_serial;
    private AdView adView;
    private LinearLayout layout_ads;
    private LotteryListViewAdapter adapter;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listview_lotteries);
        // The list and connector are static, so the database is read only while the cache is still
        // null. Later creates in the same process reuse the cached list without querying again.
        if (GlobalVariables.lotteries == null) {
            GlobalVariables.dbConnect = new DatabaseConnector(getApplicationContext());
            GlobalVariables.lotteries = GlobalVariables.dbConnect.get_all_lotteries();
        }

        /* Controlamos el no tener datos */
        if (GlobalVariables.lotteries.size() < 1) {
            // set_variable updates or inserts the last_update row, so an empty value is stored
            // either way before the dialog asks to reload.
            GlobalVariables.dbConnect.set_variable("last_update","");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.lottery_list_empty))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    // Yes closes this screen and starts SplashScreenActivity.
                    public void onClick(final DialogInterface dialog, final int id) {
                            LotteriesActivity.this.finish();
                            Intent i = new Intent(LotteriesActivity.this, SplashScreenActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(getString(R.string.no_and_exit), new DialogInterface.OnClickListener() {
                    // No only finishes this activity.
                    public void onClick(final DialogInterface dialog, final int id) {
                            LotteriesActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // The rest of setup is skipped, so adView stays null; onPause, onResume, onDestroy and
            // onConfigurationChanged check for that.
            return;
        }

        layout_ads = (LinearLayout)findViewById(R.id.layout_ads);
        listview = (ListView)findViewById(R.id.listview_companies);
        // get_all_lotteries orders by lottery number descending, so element 0 is the
        // highest-numbered draw. Its ints go through String.valueOf because setText(int) would
        // treat them as resource ids.
        Lottery myLottery = GlobalVariables.lotteries.get(0);
        lottery_name = (TextView)findViewById(R.id.lottery_name);
        first_number = (TextView)findViewById(R.id.lottery_first_number);
        first_serial = (TextView)findViewById(R.id.lottery_first_serial);
        second_number = (TextView)findViewById(R.id.lottery_second_number);
        second_serial = (TextView)findViewById(R.id.lottery_second_serial);
        third_number = (TextView)findViewById(R.id.lottery_third_number);
        third_serial = (TextView)findViewById(R.id.lottery_third_serial);

        lottery_name.setText(myLottery.getName());
        first_number.setText(String.valueOf(myLottery.getFirst_number()));
        first_serial.setText(String.valueOf(myLottery.getFirst_serial()));
        second_number.setText(String.valueOf(myLottery.getSecond_number()));
        second_serial.setText(String.valueOf(myLottery.getSecond_serial()));
        third_number.setText(String.valueOf(myLottery.getThird_number()));
        third_serial.setText(String.valueOf(myLottery.getThird_serial()));

        load_lotteries();

        load_ad();
    }

    /**
     * Each call builds a new banner and adds it to layout_ads, so layout_ads must already be
     * found. The banner stays GONE, taking no space, until the listener's onAdLoaded makes it
     * visible.
     */
    public void load_ad() {
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        adView.setAdSize(AdSize.SMART_BANNER);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        layout_ads.addView(adView);

        adView.setVisibility(View.GONE);

        //Load Ads
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause(){
        if(adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(adView != null){
            adView.resume();
        }
    }

    /**
     * Must run after listview is looked up. The adapter is given only this activity.
     */
    public void load_lotteries() {
        adapter = new LotteryListViewAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration myNewConfig){
        super.onConfigurationChanged(myNewConfig);
        // The old banner is hidden, removed from layout_ads and destroyed before load_ad adds its
        // replacement. This keeps just one AdView in the layout at a time.
        if(adView == null) return;

        adView.setVisibility(View.GONE);

        layout_ads.removeView(adView);

        adView.destroy();
        load_ad();
    }
}
