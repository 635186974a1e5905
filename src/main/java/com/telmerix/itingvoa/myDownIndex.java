/*
 * Downloads a text index and routes it to a bobo16Activity handler picked by a source tag.
 * doInBackground takes a URL, a relative local path and the tag. downloadWebIndex copies up to 500
 * GBK lines into a GBK file under external storage. onPostExecute dispatches the saved path by
 * tag, or calls tv_onErrorDownIndex when the result is empty. The connection is held in
 * httpWebIndex so disWebHttp can release it on every exit path.
 */
package com.telmerix.itingvoa;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownIndex extends AsyncTask<String, Integer, String> {

	bobo16Activity mbobo=null;
	/**
	 * Set while a download is open and cleared by disWebHttp, so repeated disconnect calls do
	 * nothing.
	 */
	HttpURLConnection httpWebIndex = null;
	String mSource = "";
	
	public myDownIndex(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		String localpath = params[1];
		// Chooses the handler in onPostExecute; a tag other than the five tested ones makes a
		// successful download call nothing.
		mSource = params[2];
						
		
		return downloadWebIndex(webpath, localpath);		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null){
			// An empty result is a failure for every tag. ReadyIndex reuses the TVIndex parser
			// with a Ready_ prefix, so 3ebobo/x.txt is passed as Ready_3ebobo/x.txt; TVIndex
			// parses and then starts the activity text download.
			if(result.equals("")) mbobo.tv_onErrorDownIndex();
			else if(mSource.equals("TVIndex")){
				mbobo.ParseNewsTVIndex_fromIndexDown(result);
				
				mbobo.downloadActivityTxt();
				
			}
			else if(mSource.equals("ReadyIndex")) mbobo.ParseNewsTVIndex_fromIndexDown("Ready_" + result);
			else if(mSource.equals("webface")) mbobo.tv_WebSite_Open();
			else if(mSource.equals("bookface")) mbobo.WebSite_ParseBookText(result,"main_library_sub");
			else if(mSource.equals("actText")) mbobo.act_showActList();
			
		}
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}
	
	
	public String downloadWebIndex(String inpath, String localpath){
		try
		{

			URL url = new URL(inpath);
			
			URLConnection connection = url.openConnection();
			
			httpWebIndex = (HttpURLConnection) connection;
			
			httpWebIndex.setConnectTimeout(7000);
			
			httpWebIndex.setReadTimeout(7000); 
	        
			if(httpWebIndex.getResponseCode() == HttpURLConnection.HTTP_OK)
	        {
			    InputStream in = httpWebIndex.getInputStream();	        
	            // Text is decoded as GBK and re-encoded as GBK below. newLine writes the platform
	            // separator, so the response's own line endings are not kept.
	            InputStreamReader inr3 = new InputStreamReader(in,"GBK");	            
	            BufferedReader buffer = new BufferedReader(inr3);	        	                                      
	            
	            String inputLine;
	            inputLine = null;
	            
	            File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
				if(!fileDir3.exists())
				{					
					fileDir3.mkdirs();	
				}
								
				File file = new File(Environment.getExternalStorageDirectory(),localpath);
	            FileOutputStream writerStream = new FileOutputStream(file);
	            BufferedWriter writer3 = new BufferedWriter(new OutputStreamWriter(writerStream,"GBK"));
	            try {
	            
		            // copy at most 500 lines of the index
		            for(int i=0;i<500;i++)
		            {
		            	inputLine = buffer.readLine();	                
		                if(inputLine ==null)
		                {
		                	break;
		                }
	                	                
		                writer3.write(inputLine);
		                writer3.newLine();
		            }
	                                        
		            writer3.flush();
	            } finally {
		            writer3.close();	                	            
		            // Closing the reader also closes the connection's input stream beneath it.
		            inr3.close();
	            }
	            
	            disWebHttp();
	            
	            return localpath;
	        }
	        else
	        {
	        	disWebHttp();
	            return "";
	        }   
		
		}catch(MalformedURLException e)
		{
			disWebHttp();
			return "";
		}catch(IOException e)
		{
			disWebHttp();
			return "";
		}
		
	}
	
	
	/**
	 * Disconnects and clears httpWebIndex; a second call finds null and does nothing, which lets
	 * both success and error paths call it.
	 */
	public void disWebHttp(){
		if(httpWebIndex != null){
			httpWebIndex.disconnect();
			httpWebIndex = null;
		}
	}

}
