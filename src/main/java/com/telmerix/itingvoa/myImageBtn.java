/*
 * ImageView that shows a resource or a given bitmap resized to a requested width, height or both,
 * and keeps the resized copy in resizeBmp. The single-size setters use one scale factor for both
 * axes, so the aspect ratio is kept. Every setter recycles the decoded source once a distinct
 * scaled copy exists.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class myImageBtn    extends ImageView   {
	  
	/**
	 * Last requested width; the width-based setters and setBmpAndSize update it, but
	 * setImageAndHeight does not.
	 */
	int mywidth=100;
	int myheight=100;
	/**
	 * Holds the scaled bitmap the view currently shows.
	 */
	Bitmap resizeBmp=null;
	 
	   
	public myImageBtn(Context context,AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);  
	} 
 
	 
	public myImageBtn(Context context, AttributeSet attrs) {
	   super(context, attrs);
	}
	 
	public myImageBtn(Context context) {
	   super(context); 
	} 
	
	public void setImageAndSize(int picID, int  width)
	{
		Bitmap bmp0=BitmapFactory.decodeResource(getResources(),picID);
		int width1=bmp0.getWidth();
		int height1=bmp0.getHeight();
		mywidth=width;
	
		// E.g. a 400-pixel-wide resource with width 200 gives a scale of 0.5, so a 600-pixel
		// height becomes 300.
		float scale1=  (float)width / (float)width1;//宽度缩放到width
		 
		Matrix matrix = new Matrix();    //将原大小乘此值即为当前图像大小
    	matrix.postScale(scale1,scale1);
        resizeBmp=Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	    // The source is recycled at once, unless at scale 1 it is itself the copy.
	    if(resizeBmp!=bmp0) bmp0.recycle();
	 
        
        
	    this.setImageBitmap(resizeBmp);
	    // Made clickable so the view can act as a button.
	    this.setClickable(true);
	}
 
	public void setImageAndHeight(int picID, int  btnheight)
	{
		Bitmap bmp0=BitmapFactory.decodeResource(getResources(),picID);
		int height1=bmp0.getHeight();
		int width1=bmp0.getWidth();
		 
		// E.g. a 300-pixel-high resource with btnheight 60 gives 0.2, and the width shrinks by the
		// same factor.
		float scale1=  (float)btnheight / (float)height1;//高度缩放到btnheight
		 
		Matrix matrix = new Matrix();    //将原大小乘此值即为当前图像大小
    	matrix.postScale(scale1,scale1);
        resizeBmp=Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	    if(resizeBmp!=bmp0) bmp0.recycle();
	    this.setImageBitmap(resizeBmp);
	    this.setClickable(true);
	}
	
/**
 * Behaves like setImageAndSize, decoding and scaling the resource again on each call.
 */
public void refreshImageAndSize(int picID, int  width)
{
	Bitmap bmp0=BitmapFactory.decodeResource(getResources(),picID);
	int width1=bmp0.getWidth();
	int height1=bmp0.getHeight();
	mywidth=width;
	  
	float scale1=  (float)width / (float)width1;//宽度缩放到width
	 
	Matrix matrix = new Matrix();    //将原大小乘此值即为当前图像大小
	matrix.postScale(scale1,scale1);
    resizeBmp=Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
    if(resizeBmp!=bmp0) bmp0.recycle();
	 
    this.setImageBitmap(resizeBmp);
    this.setClickable(true);
}
	/**
	 * Scales the two axes independently, so aspect ratio can change, and recycles the bitmap
	 * passed in (unless it is shown unscaled), so the caller must not use it afterwards.
	 */
	public  void setBmpAndSize (Bitmap bmp0, int width,int height)
	{
		int width1=bmp0.getWidth();
		int height1=bmp0.getHeight();
		 
		mywidth=width;
		 
		float scale1=  (float)width / (float)width1;//宽度缩放到width
		// E.g. a 100 by 50 bitmap sized to 200 by 200 gets factors 2 and 4.
		float scale2=  (float)height / (float)height1;//高度缩放到height
		 
		Matrix matrix = new Matrix();    //将原大小乘此值即为当前图像大小
    	matrix.postScale(scale1,scale2);
        resizeBmp=Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	    if(resizeBmp!=bmp0) bmp0.recycle();
	    this.setImageBitmap(resizeBmp);
	}
	
}
