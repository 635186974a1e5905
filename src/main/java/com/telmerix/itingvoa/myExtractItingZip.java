/*
 * Unpacks a zip archive on a background thread into a folder under external storage named after
 * the zip file, reporting percent progress to the activity. On success it deletes the zip and asks
 * the activity to rescan. doInBackground stores the path in zippath, which onPostExecute later
 * reads to delete the archive. It passes the path to unZipBook, which returns the relative folder
 * path on success and an empty string on any failure. Entries whose resolved path falls outside
 * the target folder are skipped by isInsideDir.
 */
package com.telmerix.itingvoa;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class myExtractItingZip extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo=null;
	/**
	 * Set in doInBackground and read in onPostExecute of the same task, so the file deleted is the
	 * one just unpacked.
	 */
	String zippath="";//要解压的zip路径                                                        	
	public myExtractItingZip(bobo16Activity  inbobo)
	{
		mbobo=inbobo;  
	}
	@Override
	protected String doInBackground(String... params) {
		zippath = params[0];
	  return unZipBook(zippath);
	}

	@Override
	protected void onPostExecute(String result) { 
		if (mbobo != null)
			{
			// Cleared before the result check, so the activity leaves its unzipping state on
			// failure as well.
			mbobo.setUnZipping("");
        if(result.equals("")==false)
        {
        //删除记住了的zip路径
        File file1=new File(zippath);
	    if(file1.exists())
	    	file1.delete();
	    
         mbobo.jilu_beginSeekItingDir();
        } 
		}
	}
	@Override
	protected void onPreExecute() {
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		int value=values[0];
		if (mbobo != null)
		{
			mbobo.local_setUnZipProcess(value);
		}
	}
 
	  public String unZipBook(String zippath)
	  {
		  int BUFFER=4096;
		  File zipFile=new File(zippath); 
		  long ZipSize= zipFile.length();
		  long sum=0;
		  String DirPath=zipFile.getName();
	      // The folder name is the file name cut at the first underscore past index 0, then
	      // stripped of .zip; e.g. abc_2.zip and abc.zip both give abc. replaceAll treats its
	      // pattern as a regex.
	      int p1=DirPath.indexOf("_");
	       if(p1>0)
	    	  DirPath=DirPath.substring(0, p1);
	       DirPath=DirPath.replaceAll(".zip", "");
	       
		  File DirBook=new File(Environment.getExternalStorageDirectory(),"itingabc/"+DirPath);
		  if(DirBook.exists()==false)
			  DirBook.mkdirs();

	       DirPath="itingabc/"+DirPath+"/";

	       ZipInputStream zis=null; 
		  try {
				FileInputStream fis = new FileInputStream(zipFile);
				zis = new ZipInputStream(new BufferedInputStream(fis));
				ZipEntry entry; 
				while(true)
				{ 
					entry = zis.getNextEntry();
					if(entry == null)
					{
						zis.close();
						// Reaching the end of the entries is the only path that returns a
						// non-empty result.
						return DirPath;
					}
					try{
					int count;
				    byte data[] = new byte[BUFFER];
					String strEntry = entry.getName();
					if (entry.isDirectory()) {
						File Dir=new File(Environment.getExternalStorageDirectory(),DirPath+strEntry);
						// Entries that resolve outside DirBook, such as names containing .., are
						// skipped rather than written.
						if(!isInsideDir(DirBook, Dir))
							continue;
						if(Dir.exists()==false)
							Dir.mkdirs();
					} else {
						File entryFile=new File(Environment.getExternalStorageDirectory(),DirPath+strEntry);
						if(!isInsideDir(DirBook, entryFile))
							continue;
						//目标路径 
						File entryDir2=new File(entryFile.getParent());
						if(entryDir2.exists()==false)
							entryDir2.mkdirs();

						FileOutputStream fos =new FileOutputStream(entryFile);
						BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
						try {
							while ((count = zis.read(data, 0, BUFFER)) != -1) {
								dest.write(data, 0, count);
							}
							dest.flush();
						} finally {
							dest.close(); 
						}
						// Progress compares the summed compressed sizes of written files with the
						// zip file length, e.g. 250 of 1000 bytes gives 25. The ZipSize check
						// avoids dividing by zero on an empty or missing file.
						sum += entry.getCompressedSize();
						if(ZipSize>0)
						publishProgress((int)((sum) * 100 / ZipSize));

					}
					}catch(Exception ex)
					{ 
						// A failure on one entry stops the whole extraction. Control falls to the
						// close below, which returns an empty string, so the zip is kept.
						break;
					} 
				} 
		  } catch (Throwable ex) {
			try{ if(zis!=null) zis.close(); }catch(IOException e){}
			// Reached when the archive cannot be opened or read; the error is shown and an empty
			// result keeps the zip.
			mbobo.jilu_showError();
		    return "";
		  } 
		  if(zis==null)
			  return "";
	    try{ 
		zis.close();
		return "";        
	    }catch(Throwable err)
	    {  
	    	mbobo.jilu_showError();
	    	return "";
	    }
	  } 

	  /**
	   * Compares canonical paths, so .. segments are resolved first. The separator suffix stops a
	   * sibling such as abcd from matching the base abc.
	   */
	  private static boolean isInsideDir(File baseDir, File target) throws IOException
	  {
		  String basePath = baseDir.getCanonicalPath();
		  String targetPath = target.getCanonicalPath();
		  return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	  }
}
