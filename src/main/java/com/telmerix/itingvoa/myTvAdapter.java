/*
 * Binds a list of HashMap rows to inflated item views that show a resource icon, a title, text, an
 * optional intro picture and optional intro text. getView reads each row's keys and maps the intro
 * picture's web path to a file under external storage with getLocalPath. If that file exists,
 * addAPic_fold2 scales it and caches it per position in bmpList; otherwise a myDownImage task is
 * started for it and addAPic_source shows a placeholder. The scaled bitmaps and the placeholder
 * stay cached in fields, and setWebPath changes the base URL that both the path mapping and the
 * download use.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myTvAdapter extends BaseAdapter
{

		private LayoutInflater inflator;  
		
		private Context context;
		/**
		 * Hold the shorter of the two constructor sizes in screenWidth and the longer in
		 * screenHeight; both start at 100 until the constructor sets them.
		 */
		int screenWidth=100;
		int screenHeight=100;
		bobo16Activity mbobo=null;
		
		/**
		 * Base URL that getView puts before intro picture paths for downloads; getLocalPath also
		 * searches it to pick a naming scheme.
		 */
		private String mWebPath="http://web.media-host.example/";
		private List<HashMap<String,Object>> mList;
		private int resource;
		Bitmap [] bmpList=null;
		Bitmap bmp2=null;
		HashMap<String,Object> map=null;
		public myTvAdapter() {
		}
		
		public myTvAdapter(Context context,bobo16Activity inbobo,List<HashMap<String,Object>> mylist1,int resource,int inwidth,int inheight){
			this.context=context;
			mbobo=inbobo;
			mList=mylist1;
			this.resource=resource;	
			// Sorts the sizes so the width is the shorter side in either orientation: 1920 by 1080
			// and 1080 by 1920 both give screenWidth 1080 and screenHeight 1920.
			if (inheight<inwidth)
			{
				screenWidth=inheight;
				screenHeight=inwidth;
			}
			else
			{
				screenWidth=inwidth;	
				screenHeight=inheight;
			}
	        // One cache slot per row, sized once here; with an empty list bmpList stays null, and
	        // rows appended to mList later have no slot.
	        if (mList.size()>0)
	        {
	    		bmpList=new Bitmap[mList.size()];
	    		
	    		for(int i=0;i<mList.size();i++){
	    			bmpList[i]=null;
	    		}
	        }
		}
	
		/**
		 * Shows the placeholder, decoding the resource only while bmp2 is still null; later calls
		 * reuse that first bitmap whatever source id they pass, and any failure is swallowed,
		 * leaving the view unchanged.
		 */
		public void addAPic_source(ImageView inview,int source){
	        try{
	        	if (bmp2!=null)
	        	{
	        		inview.setImageBitmap(bmp2);
	        	}
	        	else 
	        	{
	        		bmp2=BitmapFactory.decodeResource(mbobo.getResources(), source);	
	        		inview.setImageBitmap(bmp2);
	        	}  
	        } 
	        catch(Throwable e){
	        }
		}  		
		
		
		public void setWebPath(String inPath)
		{
			mWebPath=inPath;
		}
		
		
		@Override
		public int getCount() {
			return mList.size();
		}


		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}


		@Override
		public long getItemId(int pos) {
			return pos;
		}

		
		// maps a web picture path to a file path under external storage
		public String getLocalPath(String inwebpath){
			
			String path0;
			
			// Book paths remove index.txt from the base URL and append the web path, so base
			// .../3ebobo/book/index.txt with a/b.jpg gives .../3ebobo/book/a/b.jpg; replaceAll
			// takes a regex, so the dot matches any character.
			if (mWebPath.indexOf("3ebobo/book/")!=-1)
			{
				path0=mWebPath.replaceAll("index.txt", "");
				path0=path0+inwebpath;
				
			}
			else if (mWebPath.indexOf("bobovip")!=-1)
	    	{	
				String s=inwebpath.replaceAll("/", "_");
				s=mWebPath+s;
			
	    		path0=s.replaceAll("http://vip.media-host.example/", "");
	    		path0=path0.replaceAll("/", "");
	    		
	    		path0="3ebobo/downweb/"+path0;
	    	}
	    	else
	    	{	    		
	    		// Default scheme flattens the web path, so a/b.jpg becomes 3ebobo/downweb/a_b.jpg,
	    		// relative to external storage.
	    		path0=inwebpath.replaceAll("/", "_");
				
	    		path0="3ebobo/downweb/"+path0;
	    	}
			return path0;
		}

		
		
		/**
		 * Shows the picture at inpath scaled to 45% of mbobo.minScreenWidth and stores the copy in
		 * bmpList[pos], so later calls for that row skip decoding. Any failure, including a
		 * position with no slot, returns false and leaves the view as it was.
		 */
		public boolean addAPic_fold2(ImageView inview,String inpath,int pos){
			if (pos>mList.size())
			{
				return false;
			}
			
	        try{
	        	
	        	if ( (bmpList!=null)&&(bmpList[pos]!=null) )
	        	{
	        		inview.setImageBitmap(bmpList[pos]);
	        		return true;
	        	}
	        	
	            // The first pass reads only the dimensions, which become the crop size for
	            // createBitmap; the second pass decodes the pixels.
	            BitmapFactory.Options opts=new BitmapFactory.Options();
	            opts.inJustDecodeBounds=true;
	            BitmapFactory.decodeFile(inpath,opts);
	            int w=opts.outWidth;
	            int h=opts.outHeight;
	            
	            opts.inJustDecodeBounds=false;
	            Bitmap bmp0=BitmapFactory.decodeFile(inpath,opts); 
	            
	            // Uniform scale that keeps the aspect ratio: minScreenWidth 720 and a
	            // 400-pixel-wide file give 720*0.45/400 = 0.81, so the copy is 324 pixels wide.
	            float scaleWidth=(float)(((float)(mbobo.minScreenWidth)*0.45)/bmp0.getWidth()); 
	           
	    		Matrix matrix = new Matrix(); 
	            
	              
	            matrix.postScale(scaleWidth, scaleWidth); // 长和宽放大缩小的比例  
	            
	            bmpList[pos] = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  	            
	            // The source is no longer needed once a scaled copy exists, unless it is that copy.
	            if(bmpList[pos]!=bmp0) bmp0.recycle();
	            inview.setImageBitmap(bmpList[pos]);  
	        } 
	        catch(Throwable e){
	        	return false;
	        }
	        return true;
		}
		
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	    	ViewHolder myViewHolder;

	        // A new row view carries its ViewHolder in its tag, so recycled views skip the
	        // findViewById lookups.
	        if (convertView == null)
	        {
	        	myViewHolder=new ViewHolder();	
	        	inflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        	convertView=inflator.inflate(resource, null);
	        	convertView.setTag(myViewHolder);
	        	myViewHolder.mImage0=(ImageView)convertView.findViewById(R.id.imageTitle);
	        	myViewHolder.mTitle=(TextView)convertView.findViewById(R.id.itemTitle);
	        	myViewHolder.mText=(TextView)convertView.findViewById(R.id.itemText);
	        	myViewHolder.mIntroPic=(ImageView)convertView.findViewById(R.id.introPic);
	        	myViewHolder.mIntroRight=(TextView)convertView.findViewById(R.id.introRight);
	        	myViewHolder.mIntroBottom=(TextView)convertView.findViewById(R.id.introBottom);
	        }
	        else
	        {
	        	myViewHolder=(ViewHolder)convertView.getTag();
	        }

	        try{
		        
		            map=mList.get(position);      
		            
		            // imageTitle holds a drawable id stored as text; a non-numeric value throws,
		            // and the catch below leaves the rest of the row unbound.
		            int ipic=Integer.parseInt(map.get("imageTitle").toString());
		            
		            myViewHolder.mImage0.setImageResource(ipic);
		            
		            myViewHolder.mTitle.setText(map.get("itemTitle").toString());
		            myViewHolder.mText.setText(map.get("itemText").toString());
		            boolean isIntroPic=true;
		            // An empty introPic or introText string means the row has none; a missing key
		            // throws into the catch below.
		            if (map.get("introPic").toString().equals(""))
		            {
		            	isIntroPic=false;
		            }

		            boolean isIntroText=true;
		            if(map.get("introText").toString().equals("")){
		            	isIntroText=false;
		            }

		            if (isIntroPic==true){
		                String path=map.get("introPic").toString();
		                String path1=getLocalPath(path);
		            	File file1 = new File(Environment.getExternalStorageDirectory(), path1);
		            	// A picture already saved under external storage is shown at once;
		            	// otherwise a download to that file starts with the row position, and the
		            	// placeholder shows for now.
		            	if (file1.exists())
		            	{
		                	addAPic_fold2(myViewHolder.mIntroPic,file1.getCanonicalPath(),position);
		            	}
		            	else
		            	{
		            		myDownImage downImage=new myDownImage(mbobo);
		            		downImage.execute(new String[]{mWebPath+path,file1.getCanonicalPath(),String.valueOf(position)});
		                	addAPic_source(myViewHolder.mIntroPic,R.drawable.clearblack);
		            	}		                	
		            }
		            else{
		            	addAPic_source(myViewHolder.mIntroPic,R.drawable.clearblack);
		            }
		            
		            
		            // With intro text, the text shows on the right at size 14 in black and the
		            // bottom view is emptied; without it, both intro views shrink to size 1 so
		            // they take almost no space.
		            if (isIntroText==true)
		            {
		            	myViewHolder.mIntroRight.setText(map.get("introText").toString());
		            	myViewHolder.mIntroRight.setTextSize(14);
		            	myViewHolder.mIntroRight.setTextColor(Color.BLACK);
		            	myViewHolder.mIntroBottom.setText("");
		            	myViewHolder.mIntroBottom.setTextSize(14);
		            	myViewHolder.mIntroBottom.setTextColor(Color.BLACK);
		            	
		            }
		            else
		            {
		            	myViewHolder.mIntroRight.setText("");
		            	myViewHolder.mIntroRight.setTextSize((float)1.0);
		            	myViewHolder.mIntroBottom.setText("");
		            	myViewHolder.mIntroBottom.setTextSize((float)1.0);
		            }
		            
		            if ((isIntroPic==false)&&(isIntroText==false))
		            {
		            
		            	myViewHolder.mIntroRight.setTextSize((float)1.0);
		            	myViewHolder.mIntroBottom.setTextSize((float)1.0);
		            }
		            	
	        }
		        catch (Throwable e)
		        {
		        	
		        }
	        
	        return convertView;  
	    } 
	    
	    /* class ViewHolder */  
	    private class ViewHolder {  
	        public TextView mTitle;  
	        public TextView mText;
	        public ImageView mImage0;
	    	public ImageView mIntroPic;
	    	public TextView mIntroRight;
	    	public TextView mIntroBottom;
	    	
	    }  
	
	
}
