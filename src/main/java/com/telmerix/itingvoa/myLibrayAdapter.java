/*
 * Feeds a list that shows two entries per row, each with a picture, a title and a note, taken from
 * maps holding leftPic, rightPic, leftTitle, rightTitle, groupFold and groupTitle. getView loads
 * each picture from a local cache file named by getLocalPath. If that file is missing, it starts a
 * download with that path and shows a placeholder until a later getView finds the file. Decoded
 * and scaled pictures are kept in bmpList by row and side, so a row redrawn after scrolling reuses
 * them. Taps on either side are routed through the view tag to the activity, to open a sub-folder
 * or a book.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myLibrayAdapter extends BaseAdapter
{
 
	/**
	 * Both default to 100. The constructor makes screenWidth the smaller of the two given sizes,
	 * so column widths follow the smaller side in either orientation.
	 */
	int screenWidth=100,screenHeight=100;//屏幕宽 
	bobo16Activity  mbobo=null;
	 boolean isSubLibrary=false;
	/**
	 * Two slots per row: the index is row*2 plus 0 for left or 1 for right, e.g. row 3 right is
	 * slot 7. Stays null when the list is empty.
	 */
	Bitmap bmpList[]=null;
	public myLibrayAdapter() { } 
	private android.content.Context context;
	private java.util.List<HashMap<String, Object>> mList;
	/**
	 * Holds the map of the row last bound in getView; it is a shared field rather than a local.
	 */
	HashMap<String, Object> map=null;
	private LayoutInflater   inflator;
	private int  resource; //表现形式为XML
	
	public myLibrayAdapter( Context context, bobo16Activity inbobo,List<HashMap<String, Object>> mylist1, int resource,int inwidth,int inheight)
	{
		this.context = context;		
		this.mList = mylist1;
	    this.resource = resource;
	    mbobo=inbobo; 
	    if(inheight<inwidth)
	    {
	    	screenWidth=inheight;
		    screenHeight=inwidth;
	    }else{
	    	screenWidth=inwidth;
		    screenHeight=inheight;
	    }
	    if(mList.size()>0)
	    {
	    	// Sized from the list at construction, so rows added to the list afterwards have no
	    	// slots.
	    	bmpList=new Bitmap[ mList.size()*2];
	    	for(int i=0;i< mList.size()*2;i++)
	    		bmpList[i]=null;
	    }
	}
	public void setSubLibrary(boolean inbool)
	{
		isSubLibrary=inbool;
	}
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	} 
	@Override
	public long getItemId(int position) {		 
		return position;
	} 
	 
	private class ViewHolder {
		public RelativeLayout leftBox,rightBox;
		public ImageView leftPic, rightPic; 
		public TextView leftTitle, rightTitle,leftZhu,rightZhu; 
	} 
	 
	/**
	 * Turns a picture URL into a cache path under external storage. It drops every slash, replaces
	 * http: with l and the fixed media host with 1, then prefixes where and 3ebobo/downweb/. E.g.
	 * x/y.jpg with where left1 gives 3ebobo/downweb/left1xy.jpg.
	 */
	public String getLocalPath(String inwebpath,String where)
	{
    	 String path0 =inwebpath;
    	 path0=path0.replaceAll("/", ""); 
    	 path0=path0.replaceAll("http:", "l"); 
    	 path0=path0.replaceAll("media.vendor.example", "1");  
    	 path0=where+ path0;
    	 path0="3ebobo/downweb/"+path0;
    	 return path0;
	}
	/**
	 * Shows the cached scaled bitmap for the slot, decoding and scaling the file first if the slot
	 * is empty. Returns false on any error, including an empty list where bmpList is null, and
	 * leaves the view unchanged.
	 */
	public boolean addAPic_fold2(ImageView inview, String inpath,int pos, int left) {
		boolean isok1=false;
		if(pos>mList.size())
			return isok1;
		Bitmap bmp0=null;
		try { 
			if(bmpList==null || bmpList[pos*2+left]==null)
			{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the size; w and h are the full source dimensions later
			// passed to createBitmap.
			options.inJustDecodeBounds = true; 
			bmp0=BitmapFactory.decodeFile(inpath, options);// 将图片大小读取到options当中
			int w=options.outWidth;
			int h=options.outHeight;
			options.inJustDecodeBounds = false; 
			bmp0=BitmapFactory.decodeFile(inpath, options);
		    // Scales to 49% of the smaller screen width less getPX(16). E.g. if that is 720 minus
		    // 32, or 688, the target is about 337, so a 400-pixel-wide picture gets a factor of
		    // about 0.84.
		    float scaleX=(float)((float)(mbobo.minScreenWidth-mbobo.getPX(16))*0.49/(float)bmp0.getWidth());
			Matrix matrix = new Matrix(); // 可以应用缩放 
			matrix.postScale(scaleX, scaleX);
			bmpList[pos*2+left]=Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);
			if(bmpList[pos*2+left]!=bmp0) bmp0.recycle();
			}
		    inview.setImageBitmap(bmpList[pos*2+left]);
			isok1=true;
		} catch (Throwable err) { 
		}
		return isok1;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		// A new row view gets a fresh holder. Its tag is set further down on every call, so a
		// reused view always carries one.
		if (convertView == null) {	
			 holder = new ViewHolder(); 
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(resource, null);  
			
			holder.leftBox = (RelativeLayout) convertView.findViewById(R.id.leftItemsBox);
			holder.rightBox = (RelativeLayout) convertView.findViewById(R.id.rightItemsBox);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.leftTitleText);

			holder.rightTitle = (TextView) convertView.findViewById(R.id.rightTitleText);
			holder.leftZhu= (TextView) convertView.findViewById(R.id.leftbeizhu);

			holder.rightZhu= (TextView) convertView.findViewById(R.id.rightbeizhu);
			holder.leftPic = (ImageView) convertView.findViewById(R.id.leftPic); 
			holder.rightPic = (ImageView) convertView.findViewById(R.id.rightPic); 
			 
		}else{
			holder = (ViewHolder) convertView.getTag();
		} 
        map=mList.get(position);
		{ 
			android.view.ViewGroup.LayoutParams lp1 = holder.leftBox.getLayoutParams();
			// Each side takes half of the smaller screen side.
			lp1.width = screenWidth/2; 
			android.view.ViewGroup.LayoutParams lp2 = holder.rightBox.getLayoutParams();
			lp2.width = screenWidth/2; 
			
			//////////////////////左图
			String lefturl=map.get("leftPic").toString();
			// Group title rows and empty entries show the placeholder instead of a picture.
			if (!lefturl.equals("")&& lefturl.indexOf("grouptitle") == -1)
			{
				String leftpath1=getLocalPath(lefturl,"left0");
			    File file1=new File(Environment.getExternalStorageDirectory(),leftpath1); 
			if(file1.exists()==true)
			{ 
				try {
					addAPic_fold2(holder.leftPic,file1.getCanonicalPath(),position,0);
				} catch (Throwable e) { 
				} 
			}else{ 
				//下载
				try {
				 myDownLibraryImage downImage=new myDownLibraryImage(mbobo);
				 // Passes the URL and the cache path that a later bind checks; until that file
				 // exists, the placeholder is shown.
				 downImage.execute(lefturl,file1.getCanonicalPath());
				 holder.leftPic .setImageResource(R.drawable.clearblack);
				} catch (Throwable e) { 
				}
			}
			}else{
				 holder.leftPic .setImageResource(R.drawable.clearblack);
			}
			///////////////////////////右图
			String righturl=map.get("rightPic").toString();
			if (!righturl.equals(""))
			{
			// The right picture uses the prefix left1, so its cache file differs from a left one
			// with the same URL.
			String rightpath1=getLocalPath(righturl,"left1");
		    File file2=new File(Environment.getExternalStorageDirectory(),rightpath1);
		    
			if(file2.exists()==true)
			{ 
				try {
					addAPic_fold2(holder.rightPic,file2.getCanonicalPath(),position,1);
				} catch (Throwable e) { 
				}
							 
			}else{
				//下载
				try {
				 myDownLibraryImage downImage=new myDownLibraryImage(mbobo);
				 downImage.execute(righturl,file2.getCanonicalPath());
				 holder.rightPic .setImageResource(R.drawable.clearblack);
				} catch (Throwable e) { 
				}
				}
			}else{
				holder.rightPic. setImageResource(R.drawable.clearblack);

			}
			///////////////
			{//左图

				String leftpic=map.get("leftPic").toString();
				if(leftpic.indexOf("grouptitle")!=-1)
				{
					// Group title entries keep the bare URL as their tag. Other entries append
					// #groupFold|groupTitle, which the click handlers pass on whole.
					holder.leftBox.setTag(map.get("leftPic").toString());
				}else{
				holder.leftBox.setTag( map.get("leftPic").toString() +   "#"+ map.get("groupFold").toString()+ "|"+ map.get("groupTitle").toString());
				}
				
				holder.leftBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						String tag = v.getTag().toString();
						if(tag.equals("")==false)
						{ 
							if(tag.indexOf("grouptitle")!=-1  )
							{
								// Opens a sub-folder only when the tag has both grouptitle and #,
								// using everything after the first = as its address.
								int t1=tag.indexOf("#");
								if(t1!=-1)
								{
								String url=tag.substring( tag.indexOf("=")+1,tag.length());
								mbobo.WebSite_OpenSubfold(url);
								}
							}
							if(tag.indexOf("bookface.jpg")!=-1)
							{
							// Any tag naming bookface.jpg, including the appended fold and title,
							// goes to the activity as is.
							mbobo.WebSite_OpenBookFace(tag);
							}
						}
					}
				}); 
				// Setting the holder as the tag here and again below lets a reused view find it
				// through getTag.
				convertView.setTag(holder);
			}
			{//右图
				  
				holder.rightBox.setTag(map.get("rightPic").toString() + "#"+ map.get("groupFold").toString() + "|"+ map.get("groupTitle").toString());
				
				holder.rightBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						String tag = v.getTag().toString();
						if(tag.indexOf("bookface.jpg")!=-1)
						{
						mbobo.WebSite_OpenBookFace(tag); 
						}
					}
				}); 
				convertView.setTag(holder);
			}
			{//标题
				String leftstr=map.get("leftPic").toString();
				
				String lefttext=map.get("leftTitle").toString();
				int t0=lefttext.indexOf("&");
				String ss="",ss0="";
				// "Title&note" splits into title and note; an "&" at index 0 is not a split.
				if(t0>0)
				{
					ss=lefttext.substring(0, t0);
					ss0=lefttext.substring(t0+1, lefttext.length());
				}else{
					ss=lefttext;					
				}
				holder.leftTitle.setText(ss);
				// Group titles get larger 20 sp text; other entries get 14 sp.
				if(leftstr.indexOf("grouptitle")!=-1)
				{
				holder.leftTitle.setTextSize(20);
				holder.leftTitle.setTextColor(Color.rgb(0, 0, 0)); 
				}else
				{
				holder.leftTitle.setTextSize(14);
				holder.leftTitle.setTextColor(Color.rgb(0, 0, 0));
				}
				holder.leftZhu.setText(ss0);
				holder.leftZhu.setTextSize(10);
				holder.leftZhu.setTextColor(Color.rgb(20, 20, 20));
				
			}
			{//右边文本
				
		    	String righttext=map.get("rightTitle").toString();
		    	int t1=righttext.indexOf("&");
		    	
		    	String ss1="",ss2="";
		    	// Same split as the left title: text before the first & is the title and the rest
		    	// is the note, e.g. Book&Vol 2 gives Book and Vol 2.
		    	if(t1>0)
		    	{
		    		ss1=righttext.substring(0, t1);
		    		ss2=righttext.substring(t1+1, righttext.length());
		    	}else{
		    		ss1=righttext;
		    	}
		    	
		    	holder.rightTitle.setText(ss1);
		    	holder.rightTitle.setTextSize(14);
		    	holder.rightTitle.setTextColor(Color.rgb(0, 0, 0));
		    	holder.rightZhu.setText(ss2);
			    holder.rightZhu.setTextSize(10);
			    holder.rightZhu.setTextColor(Color.rgb(20, 20, 20));
		    }	 
			convertView.setTag(holder);
		}
		return convertView;
	}
	 
}
