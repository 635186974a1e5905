/*
 * Downloads one ad04 image straight to its final path under external storage. On success it passes
 * that path, with the type and c2 strings from params, to bobo16Activity.main_addAd04. params
 * holds the URL, the relative local path, the type and c2. All are kept in fields so onPostExecute
 * can read them on the UI thread after the background work ends.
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

public class myDownImage_ad04 extends AsyncTask<String, Integer, String> {
	
	bobo16Activity mbobo=null;
	String localpath = "";
	String type = "";
	String c2 = "";
	HttpURLConnection httpWebIndex = null;
	
	public myDownImage_ad04(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		localpath = params[1];
		type = params[2];
		c2 = params[3];
		
		
		return downloadImage(webpath, localpath);		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			// An empty result marks a failed download, so main_addAd04 is not called.
			if(!result.equals("")){
					
				mbobo.main_addAd04(localpath,type,c2);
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
	 * Returns localpath after a full 200 download; a non-200 status, timeout, I/O error or any
	 * other Throwable yields an empty string.
	 */
	public String downloadImage(String inpath, String localpath){
		String mLocalName = localpath;
		String mWebUri =inpath;
				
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
	            
				// Ensures 3ebobo exists under external storage before the output file is opened
				// relative to that root.
				File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
				if(!fileDir3.exists())
				{					
					fileDir3.mkdirs();	
				}
								
				File file = new File(Environment.getExternalStorageDirectory(),mLocalName);
	            FileOutputStream writer = new FileOutputStream(file);
	            // Closing in finally releases file, stream and connection even when the copy
	            // throws.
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
