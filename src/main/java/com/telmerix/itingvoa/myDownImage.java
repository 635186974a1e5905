/*
 * Downloads an image to a .tep temporary file beside its final absolute path. On the UI thread it
 * then renames the file into place and asks bobo16Activity to redraw pictures. params holds the
 * URL, the final path and a position string. The final path is kept in localPic so onPostExecute
 * can build the rename target. An empty result from downloadWebIndex means nothing was downloaded.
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

public class myDownImage extends AsyncTask<String, Integer, String> {
	
	bobo16Activity mbobo=null;
	HttpURLConnection httpWebIndex = null;
	String position = "";
	String localPic = "";
	
	public myDownImage(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		localPic = params[1];
		position = params[2];
						
		
		return downloadWebIndex(webpath, localPic+".tep");		
	}

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			
			// A non-empty result is the .tep path; the rename and act_ShowListPic happen only if
			// that file exists, but refreshTvAdapterPic runs either way.
			if(!result.equals("")){
				    			
				File file = new File(result);
				if(file.exists()){
					file.renameTo(new File(localPic));
					mbobo.act_ShowListPic();
				}
				mbobo.refreshTvAdapterPic();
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
	 * If the temporary file already exists, the download is skipped and an empty string returned,
	 * so a second task for the same picture does nothing while that file is present.
	 */
	public String downloadWebIndex(String inpath, String localpath){		
		String mLocalName = localpath;			
		try
		{			 
			File file = new File(localpath);
			if(file.exists())
				return "";
							
			URL url = new URL(inpath);
			
			URLConnection connection = url.openConnection();
			
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			httpConnection.setConnectTimeout(7000);
			
	        httpConnection.setReadTimeout(7000); 
	        
	        int responseCode = httpConnection.getResponseCode();
	        if(responseCode == HttpURLConnection.HTTP_OK)
	        {
	        	        	            
	            InputStream input = httpConnection.getInputStream();
	            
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
				// A malformed URL or I/O failure deletes the partly written temporary file, so a
				// later attempt is not stopped by the existence check above.
				File file = new File(mLocalName);
				file.delete();
				
			return "";
		}catch(IOException e)
		{
				File file = new File(mLocalName);
				file.delete();
				
			return "";
		}			
		
	}
	


}
