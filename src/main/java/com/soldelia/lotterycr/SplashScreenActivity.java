/*
 * Shows a styled splash screen and, only when a network is available, creates the shared database
 * connector and an empty lottery list and then starts a background task. The task fetches the
 * served JSON through ParserJson, stores today's date as last_update on success, prunes old rows
 * and reloads GlobalVariables.lotteries from the database. It then closes the splash and opens
 * LotteriesActivity. Without a network, a dialog that can't be cancelled offers retry or exit.
 */
package com.soldelia.lotterycr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SplashScreenActivity extends Activity 
{	
    private ParserJson parserJson;
    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreamsBold.ttf");
		TextView textview = (TextView) findViewById(R.id.nameapp_object);
		textview.setTypeface(tf);
		
		boolean isConnected = GlobalVariables.isNetworkAvailable((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		
		if (isConnected)
		{
			// The application context keeps the statically held connector from referencing this
			// short-lived activity.
			Context context = getApplicationContext();
			GlobalVariables.dbConnect = new DatabaseConnector(context);
			// The list stays empty until the task replaces it with the rows read from the
			// database.
			GlobalVariables.lotteries = new Vector<Lottery>();
	    
			parserJson = new ParserJson();
		
			new RemoteDataTask().execute();
		}
	    else
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Es necesario que tengas conexión a Internet.")
	    		   .setCancelable(false)
	    		   .setPositiveButton("Reintentar", new DialogInterface.OnClickListener() 
	    		   {
	    			   public void onClick(DialogInterface dialog, int id) 
	    			   {
	    				   // Retry restarts this activity with its own intent, which runs the
	    				   // network check in onCreate again.
	    				   Intent intent = getIntent();
	    				   finish();
	    				   startActivity(intent);
	    			   }
	    		   })
	    		   .setNegativeButton("Salir", new DialogInterface.OnClickListener() 
	    		   {
	    			   public void onClick(DialogInterface dialog, int id) 
	    			   {
	    				   // Exit kills the whole process instead of only finishing this activity.
	    				   Process.killProcess(Process.myPid());
	    			   }
	    		   });
	    	AlertDialog alert = builder.create();
	    	alert.show();
	    }
	}
	
	@Override
	public void onStart()
	{
	    super.onStart();
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
	}
	
	@Override
    protected void onPause()
	{
        super.onPause();
    }
	
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        @Override
        protected Void doInBackground(Void... params) 
        {
        	SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        	String currentDateandTime = df.format(new Date());
        	
        	String url = getString(R.string.services_url);
        	
        	// last_update is written only when the served data arrived and parsed.
        	if (parserJson.readJsonFromServer(url))
        		GlobalVariables.dbConnect.set_variable("last_update", currentDateandTime);
        	
        	// Pruning and reloading run even when the fetch fails, so the list falls back to
        	// whatever the database already held.
        	GlobalVariables.dbConnect.delete_old_lotteries();
        	
        	GlobalVariables.lotteries = GlobalVariables.dbConnect.get_all_lotteries();
        	
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) 
        {                        
            // Finishing before starting the list takes the splash off the back stack, so pressing
            // back from the list does not return to it.
            finish();
            
            Intent intent = new Intent(SplashScreenActivity.this, LotteriesActivity.class);
        	startActivity(intent);
        }
	}

}
