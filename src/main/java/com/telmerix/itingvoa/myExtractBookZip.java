/*
 * Unpacks a book zip in the background into a folder under 3ebobo/book on external storage. It
 * passes that folder's relative path to bobo16Activity.local_gotoEBook. unZipBook names the folder
 * after the archive and writes each entry that stays inside it. It publishes progress as
 * compressed bytes done over archive size, which onProgressUpdate forwards to
 * local_setUnZipProcess. Failure returns an empty string, so no book is opened.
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

public class myExtractBookZip extends AsyncTask<String, Integer, String> {

	/**
	 * Receiver of progress and result callbacks, checked for null before each.
	 */
	bobo16Activity mbobo=null;
	
	public myExtractBookZip(bobo16Activity inbobo){
		mbobo = inbobo;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		String zippath = params[0];
		
		return unZipBook(zippath);		
	} 

	@Override
	protected void onPostExecute(String result) {
		if(mbobo != null) {
			if(!result.equals("")){
				mbobo.local_gotoEBook(result);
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
			mbobo.local_setUnZipProcess(value);
		}
		
	}
	
	
	public String unZipBook(String zippath)
    {                
        int BUFFER = 4096;
        File zipFile = new File(zippath);
        long ZipSize = zipFile.length();
        long sum = 0;
        //创建解压目录
        String DirPath = zipFile.getName();
        // replaceAll takes a regex whose dot matches any character, so every character followed by
        // 3eb is removed; novel.3eb becomes novel.
        DirPath = DirPath.replaceAll(".3eb","");
        
        File DirBook = new File(Environment.getExternalStorageDirectory(),"3ebobo/book/" + DirPath);
        if (!DirBook.exists())
        {
            DirBook.mkdirs();
        }
        // From here DirPath is the relative prefix for entries and also the success result, e.g.
        // 3ebobo/book/novel/.
        DirPath = "3ebobo/book/" + DirPath + "/";
        
        FileInputStream fis;
        ZipInputStream zis = null;
        
        try {
            
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            String strEntry;
            
            while ((entry = zis.getNextEntry()) != null)
            {
                try
                {                    
                    byte data[] = new byte[BUFFER];
                    strEntry = entry.getName();
                    if(entry.isDirectory())
                    {
                    	File Dir = new File(Environment.getExternalStorageDirectory(),DirPath + strEntry);
                    	// Entries whose canonical path leaves DirBook, such as ../x, are skipped
                    	// rather than extracted.
                    	if (!isInsideDir(DirBook, Dir))
                    	{
                    		continue;
                    	}
                        if (!Dir.exists())
                        {
                            Dir.mkdirs();
                        }
                    }
                    else
                    {
                    	File entryFile = new File(Environment.getExternalStorageDirectory(),DirPath + strEntry);
                    	if (!isInsideDir(DirBook, entryFile))
                    	{
                    		continue;
                    	}
                        // Parent folders are made for each file because an archive need not list a
                        // directory entry before the files inside it.
                        File entryDir = new File(entryFile.getParent());
                        
                        if (!entryDir.exists())
                        {
                            entryDir.mkdirs();
                        }
                        
                        FileOutputStream fos = new FileOutputStream(entryFile);
                        BufferedOutputStream dest = new BufferedOutputStream(fos,BUFFER);
                        try {
                            int count;
                            while ((count = zis.read(data, 0, BUFFER)) != -1)
                            {
                                dest.write(data, 0, count);
                            }
                            dest.flush();
                        } finally {
                            dest.close();
                        }
                       
                        
                        // Worked example: compressed sizes totalling 2500 against a 10000-byte
                        // archive give 25. The long literal keeps 100 * sum in long arithmetic.
                        // Headers keep the total below 100.
                        sum += entry.getCompressedSize();
						if(ZipSize > 0){
							int curX = (int)((100l * sum)/ZipSize);
							publishProgress(curX);
						}
                         
                    }
                } catch (Exception ex)
                {
                	// An error on one entry, including a failed canonical path lookup, closes the
                	// stream and abandons extraction with an empty result; files already written
                	// remain.
                	if (zis != null)
                    {
                        zis.close();
                    }
                	return "";
                }
            }
            zis.close();                        
        } catch (Exception cwj)
        {        
        	// Errors opening the archive or reading the next entry close the stream quietly, show
        	// a dialog and return empty.
        	try { if (zis != null) zis.close(); } catch (IOException e) {}
        	mbobo.ShowDlg1("电子书打开错误，压缩包中不能含有中文字符文件名!");		
        	return "";
        }                
        
        return DirPath;
    }

	/**
	 * Canonical paths resolve .. segments and symbolic links first; the separator suffix stops a
	 * sibling such as book/novel2 from matching the base book/novel.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException
	{
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}
	
	

}
