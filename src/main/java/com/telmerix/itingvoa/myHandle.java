/*
 * Waits for a named delay on a background thread, then hands the name back to the activity on the
 * UI thread, acting as a simple timer. The work string chooses both the delay and, in
 * onPostExecute, which activity method runs.
 */
package com.telmerix.itingvoa;

import android.os.AsyncTask;

public class myHandle extends AsyncTask<String, Integer, String> {

	String work = "";
	bobo16Activity mbobo = null;
	int sleepTime=1500;
	public myHandle(bobo16Activity inbobo)
	{ 
		mbobo = inbobo; 
	}
	public void setSleepTime(int t1)
	{
		sleepTime=t1;
	}
	@Override
	protected String doInBackground(String... params) { 
		work = params[0]; 
		
		if(work.indexOf("refreshPic_")!=-1)//刷新图式
		{
			String time1=work.replaceAll("refreshPic_", "");
			// For refreshPic_N the delay becomes N milliseconds, e.g. refreshPic_300 waits 300. A
			// non-numeric N throws from parseInt, and that is not caught here.
			sleepTime= Integer.parseInt(time1); 
		}
		return myWork(work);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null)
			if(work.equals("showBookface")==true)
				mbobo.pre_closeBookJpg();
			else
				mbobo.handler_Do(work);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	public String myWork(String inwork) {
		if(inwork.equals("showBookface") || work.indexOf("refreshPic_")!=-1)
		{
		try {
			Thread.sleep(sleepTime);
		} catch (Exception err) {
		}
		
		}else if (inwork.equals("Main_pre") == true) {
			try {
				Thread.sleep(200);
			} catch (Exception err) {
			}
		} else {
			// Unknown work names return at once with no delay.
			inwork = "";
		}
		return inwork;
	}
}
