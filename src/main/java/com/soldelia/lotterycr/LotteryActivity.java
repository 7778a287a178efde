/*
 * Shows the three winning numbers and serials of one lottery, picked from the shared
 * GlobalVariables.lotteries list by the "index" extra, with a smart banner ad below them. onCreate
 * binds the views, fills them once and then calls load_ad. The lifecycle methods pass pause,
 * resume and destroy on to the current AdView, and a configuration change replaces the old banner
 * with a newly built one.
 */
package com.soldelia.lotterycr;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LotteryActivity extends FragmentActivity
{
	private TextView lottery_name;
	private TextView first_serial;
	private TextView first_number;
	private TextView second_serial;
	private TextView second_number;
	private TextView third_serial;
	private TextView third_number;
	
	private Lottery current_lottery;
	
	private AdView adView;
	private AdRequest adRequest;
	private LinearLayout layout_ads;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_view_lottery);
	    
	    layout_ads = (LinearLayout) findViewById(R.id.layout_ads);  

	    lottery_name = (TextView) findViewById(R.id.lottery_name);
		first_number = (TextView) findViewById(R.id.lottery_first_number);
		first_serial = (TextView) findViewById(R.id.lottery_first_serial);
		second_number = (TextView) findViewById(R.id.lottery_second_number);
		second_serial = (TextView) findViewById(R.id.lottery_second_serial);
		third_number = (TextView) findViewById(R.id.lottery_third_number);
		third_serial = (TextView) findViewById(R.id.lottery_third_serial);
		
		// The extra is a decimal string, not an int. The list adapter sends position+1, so it
		// indexes the full global list.
		int index = Integer.parseInt(getIntent().getStringExtra("index"));
		
		current_lottery = GlobalVariables.lotteries.get(index);
		
		lottery_name.setText(current_lottery.getName());
		// The getters return ints, so they go through String.valueOf, because setText(int) would
		// read the value as a string resource id.
		first_number.setText(String.valueOf(current_lottery.getFirst_number()));
		first_serial.setText(String.valueOf(current_lottery.getFirst_serial()));
		second_number.setText(String.valueOf(current_lottery.getSecond_number()));
		second_serial.setText(String.valueOf(current_lottery.getSecond_serial()));
		third_number.setText(String.valueOf(current_lottery.getThird_number()));
		third_serial.setText(String.valueOf(current_lottery.getThird_serial()));
		
		load_ad();
	}
	
	/**
	 * Builds a new AdView on each call and appends it to layout_ads. The view stays GONE until
	 * onAdLoaded makes it VISIBLE, so a failed load leaves no empty strip. The emulator is
	 * registered as a test device.
	 */
	public void load_ad()
	{
		adView = new AdView(this);
	    adView.setAdUnitId(getString(R.string.ad_unit_id));
	    adView.setAdSize(AdSize.SMART_BANNER);
	    layout_ads.addView(adView);  
	    adView.setVisibility(View.GONE);
	    adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	    adView.loadAd(adRequest);
	    
	    adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
	
    /**
     * Removes and destroys the current banner before load_ad builds a new one, because a smart
     * banner's size follows the screen width and orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        adView.setVisibility(View.GONE);
        layout_ads.removeView(adView);  
        adView.destroy();
        
        load_ad();
    }
}
