/*
 * Binds HashMap rows to item views with a title, an intro picture, intro text and an action icon,
 * and sends taps to handlers on mbobo. A row's tag and isdown values, with mbobo.checkSN(), choose
 * one of three states: locked vip (icon and dialog), downloaded (tv_tvPicOnClick) or other
 * (download). The icons are scaled once in the constructor; intro pictures are found under
 * external storage through getLocalPath, then scaled and cached by addAPic_fold2, or downloaded by
 * myDownImage while a placeholder shows. Handlers read the row position back from the tapped
 * view's tag.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myTvTitleAdapter extends BaseAdapter
{

		private LayoutInflater inflator;  
		
		private Context context;
		
		/**
		 * Base URL that getView puts before an intro picture path when it starts a download.
		 */
		private String mWebPath="http://web.media-host.example/";
		
        private List<HashMap<String,Object>> mList;
        
        int screenWidth=100;
        int screenHeight=100;
        /**
         * Nothing reads or changes it.
         */
        int dpScreenWidth=100;

    	bobo16Activity mbobo=null;
    	
		/**
		 * Action icons scaled in the constructor and shared by every row, so getView only assigns
		 * them.
		 */
		Bitmap mDownImg=null;
    	Bitmap mOkImg=null;
    	
    	Bitmap mVipImg=null;
    	
        private int resource;
		Bitmap [] bmpList=null;
		Bitmap bmp2=null;
        
		public myTvTitleAdapter() {
		}
		
		public myTvTitleAdapter(Context context,bobo16Activity inbobo,List<HashMap<String,Object>> mylist1,int resource,int inwidth,int inheight){
			this.context=context;
			mList=mylist1;
			this.resource=resource;	
			mbobo=inbobo;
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
			
			// All three icons are scaled to one height, mbobo.px2dip(mbobo, 50), before any row is
			// bound.
			mDownImg=getImageAndHeight(R.drawable.menu_down5,mbobo.px2dip(mbobo, 50));
			mOkImg=getImageAndHeight(R.drawable.menu_ok3,mbobo.px2dip(mbobo, 50));
			mVipImg=getImageAndHeight(R.drawable.menu_vip2,mbobo.px2dip(mbobo, 50));
			
			
	        // One cache slot per row, sized once here; with an empty list bmpList stays null, and
	        // rows added later have no slot.
	        if (mList.size()>0)
	        {
	    		bmpList=new Bitmap[mList.size()];
	    		
	    		for(int i=0;i<mList.size();i++){
	    			bmpList[i]=null;
	    		}
	        }
			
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

		
		
		
		HashMap<String,Object> map=null;
		
		

		/**
		 * Caches per position as the list adapter does, but scales to the full
		 * mbobo.minScreenWidth: 720 and a 360-wide file give scale 2.0 and a 720-wide copy.
		 * getView uses the false result on failure to withhold click handlers.
		 */
		public boolean addAPic_fold2(ImageView inview,String inpath,int pos){
			
			// Positions above the list size return at once; other positions without a slot throw
			// inside the try and also return false.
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
	        	
	            BitmapFactory.Options opts=new BitmapFactory.Options();
	            opts.inJustDecodeBounds=true;
	            BitmapFactory.decodeFile(inpath,opts);
	            int w=opts.outWidth;
	            int h=opts.outHeight;
	            
	            opts.inJustDecodeBounds=false;
	            Bitmap bmp0=BitmapFactory.decodeFile(inpath,opts); 
	            
	            float scaleWidth=(float)((float)(mbobo.minScreenWidth)/bmp0.getWidth()); 
	           
	    		Matrix matrix = new Matrix(); 
	            
	              
	            matrix.postScale(scaleWidth, scaleWidth); // 长和宽放大缩小的比例  
	            
	            bmpList[pos] = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  	            
	            if(bmpList[pos]!=bmp0) bmp0.recycle();
	            
	            inview.setImageBitmap(bmpList[pos]);  
	        } 
	        catch(Throwable e){
	        	return false;
	        }
	        return true;
		}
		
		
	    /**
	     * Decodes the placeholder only while bmp2 is null; later calls reuse that bitmap whatever
	     * source id they pass, and failures are swallowed.
	     */
	    public void addAPic_source(ImageView inview,int source){
	        try{
	        	if (bmp2!=null)
	        	{
					inview.setImageBitmap(bmp2); 
	        		
	        	}
	        	else 
	        	{
	        		bmp2 = BitmapFactory.decodeResource(mbobo.getResources(), source);
					inview.setImageBitmap(bmp2); 
	        	}  
	        } 
	        catch(Throwable e){
	        }
		}  	    
	    
		
		// maps a web picture path to a file path under external storage
		public String getLocalPath(String inwebpath){
    		
    		// Only the flat scheme is used here: a/b.jpg maps to 3ebobo/downweb/a_b.jpg relative
    		// to external storage, and mWebPath is not consulted.
    		String path0=inwebpath.replaceAll("/", "_");


    		path0="3ebobo/downweb/"+path0;
    		
    		return path0;
		}
    	
    	/**
    	 * Decodes a drawable and scales it uniformly to btnheight pixels tall: a 200x100 image
    	 * with btnheight 50 gets scale 0.5 and becomes 100x50.
    	 */
    	public Bitmap getImageAndHeight(int picID,int btnheight){
    		
    		Bitmap bmp0=BitmapFactory.decodeResource(mbobo.getResources(), picID);

            int height1 = bmp0.getHeight();
            int width1 = bmp0.getWidth();

            float scaleWidth1 =(float)(btnheight) / height1;

    		Matrix matrix = new Matrix(); 
            
              
            matrix.postScale(scaleWidth1, scaleWidth1); // 长和宽放大缩小的比例   
            return Bitmap.createBitmap(bmp0, 0, 0, width1, height1, matrix, true);
    	}

	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	    	// Every handler calls into mbobo, so without it no row view is built.
	    	if (mbobo==null)
	    	{
	    		return null;
	    	}
	    	
	    	ViewHolder myViewHolder;

	        // The holder is attached only at the end of a successful bind, so the recycled branch
	        // below reads back the one stored then.
	        if (convertView == null)
	        {
	        	myViewHolder=new ViewHolder();	
	        	inflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        	convertView=inflator.inflate(resource, null);
	        	myViewHolder.mTitle=(TextView)convertView.findViewById(R.id.itemTitle);
	        	myViewHolder.mIntroPic=(ImageView)convertView.findViewById(R.id.introPic);
	        	myViewHolder.mIntroText=(TextView)convertView.findViewById(R.id.introText);
	        	myViewHolder.mDownLoad= (ImageView)convertView.findViewById(R.id.gengduo_image);
	        }
	        else
	        {
	        	myViewHolder=(ViewHolder)convertView.getTag();
	        }

	        try{
		            map=mList.get(position);      
		            
		            String str2=map.get("itemTitle").toString();

		            myViewHolder.mTitle.setText(str2);
		            // Listeners read the position from the view's tag, and views are recycled
		            // across rows, so each tag is set again on every bind.
		            myViewHolder.mTitle.setTag(String.valueOf(position));
		            
		            myViewHolder.mTitle.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {							
							mbobo.tv_tvTitleOnClick(Integer.parseInt(v.getTag().toString()));
						}
		            });		            
		            
		            
		            String isdown=map.get("isdown").toString();
                	myViewHolder.mDownLoad.setTag(String.valueOf(position));
                    String isVip=map.get("tag").toString();
                    
                    // A vip row is locked while checkSN() is below 3; a locked row shows only a
                    // dialog, whatever its isdown value.
                    if (isVip.equals("vip")&&(mbobo.checkSN()<3))
                    {
                    	myViewHolder.mDownLoad.setImageBitmap(mVipImg);
                    	myViewHolder.mDownLoad.setOnClickListener(new OnClickListener(){							
    						@Override
    						public void onClick(View v) 
    						{
    							mbobo.ShowDlg1("vip\u8d44\u6e90,\u6b22\u8fce\u8ba2\u9605\u540e\u4f7f\u7528!");
    						}
    		            });	                    	
                    }
                    else if (isdown.equals("y"))
                    {
                    	myViewHolder.mDownLoad.setImageBitmap(mOkImg);
                    	myViewHolder.mDownLoad.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {							
    							mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
    						}
    		            });
                    }
                    else 
                    {
                    	myViewHolder.mDownLoad.setImageBitmap(mDownImg);
                    	myViewHolder.mDownLoad.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {							  
    							mbobo.tv_downloadOnClick(Integer.parseInt(v.getTag().toString()));
    						}
    		            });
                    }



		            boolean isIntroPic=true;
		            if (map.get("introPic").toString().equals(""))
		            {
		            	isIntroPic=false;
		            }

		            // Clears the listener left from the row this view showed before, so a picture
		            // that is missing or fails to load takes no taps.
		            myViewHolder.mIntroPic.setOnClickListener(null);
		            if (isIntroPic==true){
		                String path=map.get("introPic").toString();
		                String path1=getLocalPath(path);
		                
		            	File file1 = new File(Environment.getExternalStorageDirectory(), path1);
		      	
		            	if (file1.exists())
		            	{
		            		// Click handlers are attached only when the picture loaded; otherwise
		            		// the placeholder takes no taps.
		            		if (addAPic_fold2(myViewHolder.mIntroPic,file1.getCanonicalPath(),position)==true)
		            		{
		            			myViewHolder.mIntroPic.setTag(String.valueOf(position));
		            			
		            			// Same three-way choice as the action icon, except that a row that
		            			// is neither locked nor downloaded goes through onClickPic rather
		            			// than straight to tv_downloadOnClick.
		            			if (isVip.equals("vip")&&(mbobo.checkSN()<3))
				                {
		            				myViewHolder.mIntroPic.setOnClickListener(new OnClickListener(){							
			    						@Override
			    						public void onClick(View v) 
			    						{
			    							mbobo.ShowDlg1("vip\u8d44\u6e90,\u6b22\u8fce\u8ba2\u9605\u540e\u4f7f\u7528!");
			    						}
			    		            });				                	
				                }
				                else if (isdown.equals("y"))
				                {
			    	            	myViewHolder.mIntroPic.setOnClickListener(new OnClickListener(){
			    						@Override
			    						public void onClick(View v) {							  
			    							mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
			    						}
			    		            });				                	
				                }
								else
								{
			    	            	myViewHolder.mIntroPic.setOnClickListener(new OnClickListener(){
			    						@Override
			    						public void onClick(View v) {							  
			    							onClickPic(v);
			    						}
			    		            });
								}	
		            		}
		            		else
		            		{
		                    	addAPic_source(myViewHolder.mIntroPic,R.drawable.tv_black1); 
		            		}
		            		 
		            	}
		            	else
		            	{
		            		myDownImage downImage=new myDownImage(mbobo);	            		
		            		downImage.execute(new String[]{mWebPath+path,file1.getCanonicalPath(),String.valueOf(position)});
		                	addAPic_source(myViewHolder.mIntroPic,R.drawable.tv_black1); 
		            	}		                	
		            }
		            else{
		            	addAPic_source(myViewHolder.mIntroPic,R.drawable.tv_black1); 
		            }
		            
		            // A missing itemText key throws into this inner catch, which shows a fixed
		            // label instead, so the click binding below still runs.
		            try{
		            	String ss=map.get("itemText").toString();
		            	// Two leading spaces indent the intro text.
		            	ss="  "+ss;
		            	myViewHolder.mIntroText.setText(ss);
		            }
		            catch (Throwable e)
		            {
		            	myViewHolder.mIntroText.setText("\u7b80\u4ecb");
		            }
		            
	                // The locked branch sets no tag because its handler only shows the dialog and
	                // never reads the position.
	                if (isVip.equals("vip")&&(mbobo.checkSN()<3))
	                {
		            
	                	myViewHolder.mIntroText.setOnClickListener(new OnClickListener(){							
    						@Override
    						public void onClick(View v) 
    						{
    							mbobo.ShowDlg1("vip\u8d44\u6e90,\u6b22\u8fce\u8ba2\u9605\u540e\u4f7f\u7528!");
    						}
    		            });
	                	
	                	
	                }
	                else if (isdown.equals("y"))
	                {
	                	myViewHolder.mIntroText.setTag(String.valueOf(position));
	                	myViewHolder.mIntroText.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {							  
    							mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
    						}
    		            });
	                	
	                }
					else
					{
	                	myViewHolder.mIntroText.setTag(String.valueOf(position));
	                	myViewHolder.mIntroText.setOnClickListener(new OnClickListener(){
    						@Override
    						public void onClick(View v) {							  
    							onClickPic(v);
    						}
    		            });
					}

		         
		            
	            // Storing the holder after binding is what lets the recycled-view branch find it
	            // on a later call.
	            convertView.setTag(myViewHolder);
	        }
		        catch (Throwable e)
		        {
		        	// Any other failure, such as a missing key in the row, returns null for that
		        	// row.
		        	return null;
		        }
	        
	        return convertView;  
	    } 
	    
	    
	    
	    /**
	     * Chooses download or play for a row from its lower-cased filename. If mbobo.verCode is 21
	     * or more and the name contains neither .mp4 nor .3gp, tv_downloadOnClick is called;
	     * otherwise tv_tvPicOnClick is. With verCode 23, movie.MP4 goes to tv_tvPicOnClick and
	     * song.aac to tv_downloadOnClick.
	     */
	    public void onClickPic(View v){
			int pos=Integer.parseInt(v.getTag().toString());
			
			String filename="";
			// A position above the list size leaves filename empty, which counts as neither
			// extension.
			if (pos<=mList.size())
			{
				filename=mList.get(pos).get("filename").toString().toLowerCase();
			}			
			
			boolean is3gp=false;
			if ((filename.indexOf(".mp4")!=-1)||(filename.indexOf(".3gp")!=-1))
			{
				is3gp=true;
			}
			if (mbobo.verCode>=21 && (is3gp==false))				
			{
				mbobo.tv_downloadOnClick(pos);
			}
			else
			{
				mbobo.tv_tvPicOnClick(pos);
			}
	    }
	    
	    
	    
	    /* class ViewHolder */  
	    private class ViewHolder {  
	        public TextView mTitle;  
	    	public ImageView mIntroPic;
	    	public TextView mIntroText;
	    	public ImageView mDownLoad;
	    	
	    }  
	
	
}
