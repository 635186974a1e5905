/*
 * Unpacks a wallpaper zip on a background thread into the fixed folder 3ebobo/wallpaper/ under
 * external storage, and on success tells the user through a dialog. unZipBook returns that folder
 * path only when every entry is read without error, and an empty string otherwise. onPostExecute
 * shows the dialog only for a non-empty result. Directory entries are not created, and file
 * entries whose resolved path leaves the folder are skipped.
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

public class myExtractPaperZip extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo=null;
	public myExtractPaperZip(bobo16Activity  inbobo)
	{
		mbobo=inbobo;  
	}

	@Override
	protected String doInBackground(String... params) {
		String zippath = params[0];
	  return unZipBook(zippath);
	}

	@Override
	protected void onPostExecute(String result) { 
        // An empty result means failure; any error dialog was already shown from unZipBook.
        if(  mbobo!=null && result.equals("")==false)
        	mbobo.ShowDlg1("壁纸成功解压缩!");
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}
	  
	  public String unZipBook(String zippath)
	  {
		  int BUFFER=4096;
		  File zipFile=new File(zippath); 
		  long sum=0;
		  String DirPath="3ebobo/wallpaper/";
		  File DirBook=new File(Environment.getExternalStorageDirectory(),DirPath); 
		  if(DirBook.exists()==false)
			  DirBook.mkdirs();  
	       
         ZipInputStream zis=null; 
		  try {
				FileInputStream fis = new FileInputStream(zipFile);
				zis = new ZipInputStream(new BufferedInputStream(fis));
				ZipEntry entry; 
				while((entry = zis.getNextEntry()) != null)
				{ 
					try{
					int count;
				    byte data[] = new byte[BUFFER];
					String strEntry = entry.getName();
					if (entry.isDirectory() == false) {
						//目标路径 
						File entryFile=new File(Environment.getExternalStorageDirectory(),DirPath+strEntry); 
						if(!isInsideDir(DirBook, entryFile))
							continue;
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
						sum += entry.getCompressedSize();
					}
					}catch(Exception ex)
					{ 
						zis.close();
						// A failure while writing one entry ends extraction with no dialog, unlike
						// a failure to open the archive or read its next entry.
						return "";
					} 
				} 
				zis.close();
		  } catch (Exception ex) {
			try{ if(zis!=null) zis.close(); }catch(IOException e){}
			// Reached when the archive cannot be opened or its next entry cannot be read; shows an
			// error dialog to the user.
			mbobo.ShowDlg1("电子书打开错误，压缩包中不能含有中文字符文件名!");
		    return "";
		  } 
		  if(zis==null)
			  return "";
	    try{ 
		zis.close();
		return DirPath;        
	    }catch(Exception err)
	    {  
	    	return "";
	    }
	  } 

	  private static boolean isInsideDir(File baseDir, File target) throws IOException
	  {
		  String basePath = baseDir.getCanonicalPath();
		  String targetPath = target.getCanonicalPath();
		  // The resolved target must equal the base or start with the base plus a separator, so a
		  // sibling folder sharing the prefix does not match.
		  return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	  }
}
