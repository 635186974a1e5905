/*
 * Draws a live waveform for a page of two half-pages, each mSecLength ms long, filling it as
 * heights arrive instead of loading them. setCurWaveHeight stores one sample per 25 ms slot into
 * wavedata, and setCurX moves the cursor and turns the page. A one-half-page move scrolls the
 * buffer by half, keeping the samples still on screen; larger jumps clear it. Loop bounds are kept
 * in pixels (Seg2Pos1/2) and, through setSeg2LoopArea, as sample indices (seg2Len1/2) for
 * colouring the bars. init must run first, because onDraw reads wavedata.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad_fting extends View {

	int waveLength = 1200;
	
	private Paint 	mPaint = null;	
    private int		mWidth ;
    public  int		mHeight ;
    
    private boolean isSeg2Loop			= false ;
    private int Seg2Pos1  			= 0;			
    private int Seg2Pos2 			= 0;			
    
    /**
     * Starts at 0, so autoSetBegin for any time under 15000 ms changes nothing.
     */
    private int mPageID 			= 0;
    private int mSecLength 			= 7500;  //半页时长(ms)，一页为15s
    
    /**
     * Last slot index written by setCurWaveHeight, so repeated calls within the same 25 ms slot
     * are skipped.
     */
    private int preP = 0 ; 
    private int seg2Len1 = 0 ;
    private int seg2Len2 = 0 ;
    public int mSegBegin 			= 0 ;
    public int mSegEnd 				= 0 ;
    
    public  int mCurX 						= 0 ;
    public  char[] wavedata	 = null ;
    
	public myWavePad_fting(Context context) {
		super(context);
	} 
	
	public myWavePad_fting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}   
	
	public myWavePad_fting(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}  
	
	public void setSeg2LoopArea( boolean isbl,int w1,int w2) {
		isSeg2Loop = isbl ;
		Seg2Pos1 = w1 ;
		Seg2Pos2 = w2 ;
		// Converts pixel bounds into indices of the 600-sample buffer, which the bar colouring in
		// onDraw uses.
		int len = mSecLength * 8 / 100 ;
		seg2Len1 = (int)((float)w1 / mWidth * len);
		seg2Len2 = (int)((float)w2 / mWidth * len);
		invalidate();
	}

    
    //------歌词信息------
    public void autoSetBegin(int inT) {
    	//重新计算波形图数据
    	int b0 = inT / mSecLength - 1 ;
    	if(b0 < 0) b0 = 0 ;
    	// The shift routines touch only the buffer, so they can run before mPageID is updated. +1
    	// moves the right half left, -1 moves the left half right, and anything else clears.
    	if(mPageID != b0) {
    		//-----重新获取波形数据---
    		if(b0 == mPageID + 1)
    			initWaveData_2();
    		else if(b0 == mPageID - 1) 
    			initWaveData_1();
    		else
    			initWaveData();
    		mPageID = b0 ;
    		invalidate();
    	}
    }
    /**
     * Sets only the pixel start and stretches the end to full width. seg2Len1/seg2Len2 are not
     * recomputed, so the bar colouring keeps the bounds from the last setSeg2LoopArea.
     */
    public void  setSeg2APos(boolean isbl, float a) {
    	//第二段循环播放
    			isSeg2Loop = isbl;
    			Seg2Pos1 = (int)a ;
    			Seg2Pos2 = mWidth ;
    			invalidate();
    			
    }
    public String timeToLrcTag(int intime) {
    	String tag = "" ;
    	int ss = intime / 60000 ; //min
    	if(ss == 0) {
    		tag += "00:" ;
    	}
    	else {
    		if(ss < 10) {
    			tag += "0"+String.valueOf(ss) ;
    			tag += ":" ;
    		}
    		else {
    			tag += String.valueOf(ss) ;
    			tag += ":" ;
    		}
    	}
    	
    	ss = intime / 1000 ; //sec
    	ss = ss - ss/60*60 ;
    	if(ss == 0) {
    		tag += "00" ;
    	}
    	else {
    		if(ss < 10) {
    			tag += "0"+String.valueOf(ss) ;
    		}
    		else {
    			tag += String.valueOf(ss) ;
    		}
    	}
    	return tag ;
    }
    public int getTime(float x) {
    	return (int)(( x / mWidth ) * 2 * mSecLength + mPageID * mSecLength) ;
    }
    /**
     * Like setSeg2APos, this leaves the sample bounds used for colouring unchanged.
     */
    public void setSeg2BPos(boolean isbl,float b) {
    	//第二段循环播放
    	isSeg2Loop = isbl;
    	Seg2Pos2 = (int)b ;
    	invalidate();
    }
    public void setCurX( int t) {
		// Same page mapping: page 1 and t = 15000 give (15000-7500)/15000 of mWidth, the middle.
		mCurX = (int)((float)(t  - mPageID * mSecLength)/ (float)(mSecLength * 2) * mWidth) ;
		if (mCurX < 0 || mCurX > mWidth) {
			//超出当前页，翻页
			autoSetBegin( t );
		}
		invalidate();
    }   
    public float getCurX() {
    	return mCurX ;
    }
    
    public void zeroWavePad() {
    	
    	Seg2Pos1 = 0 ;
    	Seg2Pos2 = 0 ;
    	seg2Len1 = 0 ;
    	seg2Len2 = 0 ;
    	mSegBegin = 0 ;
    	mSegEnd = 0 ;
    	mCurX = 0 ;
    	
    	isSeg2Loop = false ;
    	invalidate();
    }
    /**
     * Clearing the loop area already invalidates; the extra invalidate runs only for a span from
     * 10 ms up to, but not including, 60000 ms.
     */
    public void setBeginAndEnd(int inBegin,int inEnd) {
        	mSegBegin = inBegin ;
        	mSegEnd = inEnd ;
        	setSeg2LoopArea( false,0,0);
        	if(mSegEnd - mSegBegin >= 10 && mSegEnd - mSegBegin < 60000) {
        		invalidate();
        	}
        
    }
  //-------------------
    
    public void init(bobo16Activity inbobo,int inWidth,int inHeight) {
    	mWidth = inWidth ;
    	mHeight = inHeight ;
    	
    	// 600 samples: two half-pages of 7.5 s at 40 samples per second.
    	waveLength = mSecLength * 2 *40 / 1000 ;
    	
    	wavedata = new char[waveLength] ;
    	
    	for(int i = 0 ; i < waveLength;i++) {
    		// 255 marks an empty slot, skipped when drawing and the only kind setCurWaveHeight
    		// overwrites.
    		wavedata[i] = 255 ;
    	}
    	
    } 
    
    public void initWaveData() {//立刻跳，不用平滑转移
    	if(wavedata != null)
	    	for(int i = 0 ; i < waveLength;i++)
	    		wavedata[i] = 255 ;
    }
    
    public void initWaveData_1() {//不跳动
    	if(wavedata != null)
    	{//前半段移到后半段，清空前半段
    		// Halves are 300 samples each, one half-page.
    		for(int i = waveLength / 2 ; i < waveLength;i++) wavedata[i] = wavedata[i - waveLength /2] ;
    		for(int i = 0 ; i < waveLength / 2;i++) wavedata[i] = 255 ;
    	
    	}
    }
    public void initWaveData_2() {//不跳动
    	if(wavedata != null) {
    		//后半段移到前半段，清空后半段
    		for(int i = 0 ; i < waveLength / 2;i++) wavedata[i] = wavedata[waveLength / 2 + i] ;
    		for(int i = waveLength / 2 ; i < waveLength;i++) wavedata[i] = 255 ;
    	}
    }
    public void setCurWaveHeight(int inT,int inHeight){
    	// Slot within the page at 40 per second: page 1 with t = 9000 gives 1500*40/1000 = 60.
    	// Slot 0 and negatives are ignored, the modulo wraps 600 and above, and only an empty slot
    	// is written, so the first height in a slot stays.
    	int p = (inT  - mPageID * mSecLength) * 40 / 1000 ;
    	if(p > 0 && p != preP && wavedata != null) {
    		preP = p ;
    		p = p % waveLength ;
    		if(wavedata[p] == 255)
    			wavedata[p] = (char)inHeight ; 
    	}
    }
    
    //画自身
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (mPaint == null) {
    		mPaint = new Paint();
    		mPaint.setStyle(Paint.Style.FILL);
    		mPaint.setAntiAlias(true);
    		mPaint.setARGB(255,255, 255, 200);
    	}
    	//-------------------
    	if(isSeg2Loop) {
	    	//画当前循环段，白色背景
	    	mPaint.setARGB(200,255, 255, 255);
	    	// The loop region gets a white full-height background; without a loop, the whole panel
	    	// is tinted dark red.
	    	canvas.drawRect(new Rect(Seg2Pos1, 0 ,Seg2Pos2, mHeight), mPaint) ;
    	}else {
	    	//画整个面板背景
	    	mPaint.setARGB(100,99, 0, 0);
	    	canvas.drawRect(new Rect(0, 0 ,mWidth, mHeight), mPaint) ;
    	}
		
    	if(mCurX > 0) {
	    	//画当前时间
	    	if(isSeg2Loop) {
	    		if(mCurX >= Seg2Pos1 && mCurX <= Seg2Pos2) {
	    			mPaint.setARGB(110,255, 255, 0);
	    	    	canvas.drawRect(new Rect(Seg2Pos1, 0, mCurX,mHeight), mPaint) ;
	    		}
	    		else {
	    			mPaint.setARGB(255,255, 255, 255);
	    	    	canvas.drawLine(mCurX, 0,  mCurX, mHeight, mPaint) ;
	    		}
	    	}
	    	else {

	    		mPaint.setARGB(255,255, 255, 255);
		    	canvas.drawLine(mCurX, 0,  mCurX, mHeight, mPaint) ;

	    	}
    	}
    	//绘制波形
    			
      	mPaint.setARGB(255, 255, 255, 0);
      	// Bars rise from the bottom, with top = mHeight*(1 - v/255), clamped so no bar passes
      	// mid-height: v = 200 gives 0.216 of the height, raised to 0.5. Yellow is drawn outside
      	// the loop's sample range and dark red inside it.
      	final int len = mSecLength * 8 / 100 ;
      	for(int iii =0 ; iii < seg2Len1; iii++) {
      		if(wavedata[  iii ] != 255) {
      			 
      			final int showx = mWidth * iii / len  ;
      			float f1 = mHeight * ( 1 -wavedata[ iii ] /255f);
      			if(f1 < mHeight/2f)
      				f1 = mHeight/2f ;
      		 	canvas.drawLine(showx, f1, showx, mHeight, mPaint) ;
      		}
      	}
      	for(int iii = seg2Len2 ; iii < len; iii++) {
      		if(wavedata[ iii ] != 255) {
      			final int showx = mWidth * iii / len  ;
      			float f1 = mHeight * ( 1 -wavedata[ iii ] /255f);
      			
      			if(f1 < mHeight/2f)
      				f1 = mHeight/2f ;
      		  		canvas.drawLine(showx, f1, showx, mHeight, mPaint) ;
      		}
      	}
      	mPaint.setARGB(255,99, 0, 0);
      	for(int iii = seg2Len1 ; iii < seg2Len2; iii++) {
      		if(wavedata[ iii ] != 255) {
      			final int showx = mWidth *iii / len  ;
      			float f1 = mHeight * ( 1-wavedata[ iii ] /255f);
      			
      			if(f1 < mHeight/2f)
      				f1 = mHeight/2f ;
      		  		canvas.drawLine(showx, f1, showx, mHeight, mPaint) ;
      		}
      	}
      //-------------------
    }
 
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Ignores the parent's specs and reports the size given to init, so it is zero before
		// init.
		setMeasuredDimension(mWidth, mHeight);
	}

	    
}
