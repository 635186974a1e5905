/*
 * Downloads an article picture to an absolute local path and, on success, gives
 * bobo16Activity.ShowArticlePic the picture id and that path. params holds the id as a decimal
 * string, the URL and the path. The id is parsed into picid in the background so onPostExecute can
 * pass it back with the result.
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

public class myDownImage_article extends AsyncTask<String, Integer, String> {

	bobo16Activity mbobo=null;
	int picid = 0;
	HttpURLConnection httpWebIndex = null;
	public myDownImage_article(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		// A non-decimal id throws NumberFormatException here, outside downloadImage's catches.
		picid = Integer.parseInt(params[0],10);
		String webpath = params[1];
		String localpath = params[2];
		
				
		return downloadImage(webpath, localpath);		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			if(!result.equals("")){
				mbobo.ShowArticlePic(picid,result);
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
	 * Returns localpath after the body is copied in 4096-byte chunks, or an empty string for a
	 * non-200 response and every caught error.
	 */
	public String downloadImage(String inpath, String localpath){
		String mWebUri = inpath;
		String mLocalName = localpath;
				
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
	            
				// 3ebobo is created under external storage, while the output file below uses
				// mLocalName exactly as given, not relative to external storage.
				File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
				if(!fileDir3.exists())
				{					
					fileDir3.mkdirs();	
				}
				
				File file = new File(mLocalName);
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
