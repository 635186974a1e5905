/*
 * Downloads a library image to a .tep file next to an absolute final path. On the UI thread it
 * then renames the file and calls bobo16Activity.setLibraryAdapterPic. params holds the URL and
 * the final path, saved in localPic for the rename. The download runs even if a temporary file
 * already exists, overwriting it.
 */
package com.telmerix.itingvoa;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownLibraryImage extends AsyncTask<String, Integer, String> {
	
	bobo16Activity mbobo=null;
	HttpURLConnection httpWebIndex = null;
	String localPic = "";
	
	public myDownLibraryImage(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		localPic = params[1];
				
		
		return downloadWebIndex(webpath, localPic+".tep");		
	}

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			
			// An empty result marks failure; the adapter is refreshed only when the temporary file
			// is there to rename.
			if(!result.equals("")){
				    			
				File file = new File(result);
				if(file.exists()){
					file.renameTo(new File(localPic));
					mbobo.setLibraryAdapterPic();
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
	 * Returns localpath after a 200 response is fully written to it, or an empty string otherwise.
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
	        	        	            
	            InputStream input = httpConnection.getInputStream();	            	            					
	            
	            File file = new File(localpath);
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
	            
	            return localpath; 	
	            	 
	        }else
	        {
	        	httpConnection.disconnect();
	        	return "";
	        }
		
		}catch(MalformedURLException e)
		{
			// After a malformed URL or I/O error, any partly written temporary file is deleted so
			// no truncated file is left behind.
			File file = new File(localpath);
			if(file.exists()) file.delete();
			
			return "";
		}catch(IOException e)
		{
			File file = new File(localpath);
			if(file.exists()) file.delete();
			
			return "";
		}				
		
	}
	
	

}
