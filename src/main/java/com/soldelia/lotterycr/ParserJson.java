package com.soldelia.lotterycr;

import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserJson {
	/**
	 * Holds the last lottery parsed.
	 */
	private Lottery lottery = null;	
	private URL url = null;

	public ParserJson(){
		
	}
	
	public Lottery getLottery(){
		return this.lottery;
	}
	
	public void setLottery(Lottery lottery){
	 this.lottery=lottery;	
	}
	
	
	public URL getUrl(){
		return this.url;
	}
	
	public void setUrl(URL url){
		this.url=url;
	}
    		
	/**
	 * Makes a blocking network call, so it has to run off the main thread. Returns false when the
	 * request or the parsing fails.
	 */
	public boolean readJsonFromServer(String url) {
		try {
			
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
			.url(url)
			.build();
			
			try {
			
				Response response = client.newCall(request).execute();
			
				String json = response.body().string();	
				return parseJsonAndSaveLotteries(json);
				
			} catch (Exception e) {
				
		}
			
            
        } catch (Exception e) {
            e.getMessage();
        }
		return false;
	}

	/**
	 * Expects an object with a "lottery" array whose fields are numeric strings. A missing array
	 * or a non-numeric field stops the loop there and returns false, and entries saved before that
	 * point stay saved.
	 */
	public boolean parseJsonAndSaveLotteries(String json) {
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonMainNode = jsonObject.optJSONArray("lottery");

            int lengthJsonArr = jsonMainNode.length();
            
			
            for(int i=0;i < lengthJsonArr; i++) {  
            	jsonObject = jsonMainNode.getJSONObject(i);
            	
            	// A missing key makes parseInt throw for that entry.
            	this.lottery = new Lottery(jsonObject.optString("title"),Integer.parseInt(jsonObject.optString("lottery_number")),Integer.parseInt(jsonObject.optString("_1er_num")) ,Integer.parseInt(jsonObject.optString("_1er_ser")) ,Integer.parseInt(jsonObject.optString("_2do_num")) ,Integer.parseInt(jsonObject.optString("_2do_ser")) ,Integer.parseInt(jsonObject.optString("_3er_num")),Integer.parseInt(jsonObject.optString("_3er_ser")));               
            	
            	this.lottery.save(false);                
               
            }
            return true;

		} catch (Exception e) {
     				
		}
		return false;
	}

}
