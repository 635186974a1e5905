/*
 * Downloads one file over HTTP in the background and reports back to bobo16Activity.
 * doInBackground takes a URL and a path relative to external storage. downloadWebIndex streams the
 * body to that path, and onProgressUpdate forwards each percentage it publishes to
 * bobotalk_setDownloadCurX. onPostExecute then hands the outcome to bobotalk_completeDownload.
 * Success returns the local path and failure returns an empty string, so the callback never
 * receives null.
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

public class myDownBoboTalk extends AsyncTask<String, Integer, String> {

	/**
	 * Receiver of progress and completion callbacks; each callback is skipped while this is null.
	 */
	bobo16Activity mbobo=null;
	
	public myDownBoboTalk(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		String localpath = params[1];
		
		
		return downloadWebIndex(webpath, localpath);		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			// Both branches pass the result through, so an empty string reaches
			// bobotalk_completeDownload as the failure signal.
			if(result.equals(""))
				mbobo.bobotalk_completeDownload("");
			else {
				mbobo.bobotalk_completeDownload(result);
			}
		}	
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int value = values[0];
		if(mbobo != null){
			mbobo.bobotalk_setDownloadCurX(value);
		}
		
	}
	
	
	/**
	 * Returns localpath once the whole body is written. It returns an empty string for a non-200
	 * status, a malformed URL or any I/O failure, including the 7-second connect or read timeout.
	 */
	public String downloadWebIndex(String inpath, String localpath){
		try
		{

			URL url = new URL(inpath);
			
			URLConnection connection = url.openConnection();
			
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			httpConnection.setConnectTimeout(7000);
			
	        httpConnection.setReadTimeout(7000); 
	        
	        int responseCode = httpConnection.getResponseCode();
	        if(responseCode == HttpURLConnection.HTTP_OK)
	        {
	        	// getContentLength is -1 when the server sends no length; then no percentage is
	        	// published.
	        	int FileLength =  connection.getContentLength();
	            	            
	            InputStream input = httpConnection.getInputStream();
	            
				File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3edownload");
				if(!fileDir3.exists())
				{					
					fileDir3.mkdirs();	
				}
								
				// Only 3edownload is created beforehand, so localpath must lie in an existing
				// folder under external storage or FileOutputStream throws and the method returns
				// empty.
				File file = new File(Environment.getExternalStorageDirectory(),localpath);
	            FileOutputStream writer = new FileOutputStream(file);
	            try {
	            	             	             	                                    
		            byte[] buffer = new byte[4096]; 
	            
		            int count = 0;
		            float x;		            
	            
		            for(int readnum = -1;(readnum = input.read(buffer)) != -1;)
		            {	            	
		            	writer.write(buffer, 0, readnum);
		            	count += readnum;
		            	// Worked example: after 8192 of 16384 bytes, x is 0.5 and 50 is published.
		            	x = (float)count / FileLength;
		            	
		            	if(FileLength > 0) publishProgress((int)(x*100));
		            }
	            
		            writer.flush();
	            } finally {
					writer.close();
	            
		            input.close();
	            	        
		            httpConnection.disconnect();
	            }
	            
	            return localpath; 	
	            	 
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
		}				
		
	}
	
	

}
