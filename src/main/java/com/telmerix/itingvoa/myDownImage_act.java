/*
 * Fetches an activity image for bobo16Activity. doInBackground turns a bare file name into a full
 * URL. downloadImage writes the body to the local path plus .tep under external storage.
 * onPostExecute renames that temporary file to the final name and calls act_ShowListPic. params
 * holds the web path, the path relative to external storage and a decimal picture id, stored in
 * localpath and picID.
 */
package com.telmerix.itingvoa;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownImage_act extends AsyncTask<String, Integer, String> {

	bobo16Activity mbobo=null;
	String localpath = "";
	HttpURLConnection httpWebIndex = null;
	int picID = 0;
	
	
	public myDownImage_act(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		// Any web path lacking the substring http: counts as bare, so banner.jpg gets the activity
		// image folder URL prepended while a full http URL is kept as is.
		String webpath = params[0];
		// relative names are resolved against the activity image folder
		if(webpath.indexOf("http:") < 0 ){
			webpath = "http://img-host.example/activity/img/" + params[0];
		}
		localpath = params[1];
		// The third parameter must be a decimal integer; parseInt runs outside downloadImage's
		// catches.
		picID = Integer.parseInt(params[2]);	
		
				
		return downloadImage(webpath, localpath+".tep");		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			if(!result.equals("")){
				    			
				// Rebuilds the same relative .tep name that was passed to downloadImage and
				// resolves it under external storage exactly as downloadImage did.
				File file = new File(Environment.getExternalStorageDirectory(),localpath+".tep");
				if(file.exists()){
					
					file.renameTo(new File(Environment.getExternalStorageDirectory(),localpath));
					mbobo.act_ShowListPic();
				}
			}
		}	
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}
	
	
	/**
	 * Returns inlocalpath after a completed 200 download and an empty string otherwise. The
	 * Throwable catch also turns runtime errors, such as a non-HTTP URL failing the cast, into an
	 * empty result.
	 */
	public String downloadImage(String inpath, String inlocalpath){
		String mLocalName = inlocalpath;
		String mWebUri = inpath;
				
		try
		{			
							
			URL url = new URL(mWebUri);
			
			URLConnection connection = url.openConnection();
			
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			httpConnection.setConnectTimeout(7000);
			
	        httpConnection.setReadTimeout(7000); 
	        
	        int responseCode = httpConnection.getResponseCode();
	        if(responseCode == HttpURLConnection.HTTP_OK)
	        {
	            InputStream input = httpConnection.getInputStream();
	            
				// Only 3ebobo is created, so a local path whose parent folder is missing makes
				// FileOutputStream throw and the method return empty.
				File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
				if(!fileDir3.exists())
				{					
					fileDir3.mkdirs();	
				}
								
				File file = new File(Environment.getExternalStorageDirectory(),mLocalName);
	            FileOutputStream writer = new FileOutputStream(file);
	            try {
	            	             	             	                                    
		            byte[] buffer = new byte[4096]; 
	            
		            int count = 0;
		            
		            for(int readnum = -1;(readnum = input.read(buffer)) != -1;)
		            {	            	
		            	writer.write(buffer, 0, readnum);
		            	count += readnum;	            	
	            	
		            }
	            
		            writer.flush();
	            } finally {
					writer.close();
	            
		            input.close();
	            	        
		            httpConnection.disconnect();
	            }
	            
	            return mLocalName; 	
	            	 
	        }else
	        {
	        	httpConnection.disconnect();
	        	return "";
	        }
		
		}catch(MalformedURLException e)
		{
			return "";
		}catch(IOException e)
		{
			return "";
		}catch(Throwable e){
			return "";
		}					
		
	}
	
	
	
	
}
