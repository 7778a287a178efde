/*
 * Lists every lottery in GlobalVariables.lotteries except the first as "number - name" rows, and
 * opens LotteryActivity when a row is tapped. The constructor copies the global list into its own
 * Vector and drops entry 0, so each row position is one below its global index, and the click
 * handler adds the one back. Each tap also sends an analytics event before the activity starts.
 */
package com.soldelia.lotterycr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Vector;

public class LotteryListViewAdapter extends BaseAdapter {
    // Declare Variables
    
    private Vector<Lottery> lotteries;
    private LayoutInflater inflater;
    
    private Context context;
    
    public LotteryListViewAdapter(Context context) {
        this.context = context;
        this.lotteries = new Vector<Lottery>();
        this.lotteries.addAll(GlobalVariables.lotteries);
        // remove(0) needs a non-empty global list, since Vector throws
        // ArrayIndexOutOfBoundsException on an empty one.
        this.lotteries.remove(0);

        inflater = LayoutInflater.from(this.context);
    }
    

    /**
     * Holds a row's views in the view's tag. Only name is looked up and set.
     */
    public class ViewHolder {
        TextView lottery_number;
        TextView name;
    }

    @Override
    public int getCount() {
        return lotteries.size();
    }

    @Override
    public Lottery getItem(int position) {
        return lotteries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the lottery number.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        
        final Lottery lottery = getItem(position);
        
        // A recycled row reuses the holder stored in its tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_listview_lottery, null);
            holder.name = (TextView) view.findViewById(R.id.lottery_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        String name = lottery.getLottery_number() + " - " + lottery.getName();   
        holder.name.setText(name);

        // A new listener is set on every bind, so a recycled row opens the lottery that is now at
        // its position. position and lottery are final so the listener can capture them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	Intent intent = new Intent(LotteryListViewAdapter.this.context, LotteryActivity.class);
            	// The list skips the first global lottery, so shift back to the global index
            	intent.putExtra("index",String.valueOf(position+1));  
            	
            	add_app_tracking("view_lottery", lottery.getName(), String.valueOf(lottery.getLottery_number()));
                
            	context.startActivity(intent);
            }
        });
        return view;
    }
    
    /**
     * Builds a new tracker on each call and sends one ui_action event, with the number in a custom
     * "Number" field.
     */
    public void add_app_tracking(String action, String name, String number) 
    {
        Tracker t = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("main screen");
        t.send(new HitBuilders.EventBuilder()
            .setCategory("ui_action")
            .setAction(action)
            .setLabel("Name: " + name)
            .set("Number", number)
            .build());
    }
}
