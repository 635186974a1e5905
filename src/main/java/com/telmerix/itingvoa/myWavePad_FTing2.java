/*
 * Draws a scrolling waveform strip for the current playback time. Above it sit a whole-track
 * progress band and a touch band, and the strip carries an optional loop region and a cursor. The
 * strip shows a page of two half-pages, each mSecLength ms long, and mPageID is the index of the
 * half-page at its left edge. setCurX maps a time to a pixel and turns the page through
 * autoSetBegin when the cursor leaves it. In the default style, wavedata holds 600 samples copied
 * from the activity's pWaveHeight; in the lrc style, wavedata2 holds one value per pixel, written
 * at the cursor as time advances. init must run before the other calls, since it sets the size,
 * the arrays and mbobo.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad_FTing2 extends View {

	int waveLength = 1200;
	
    bobo16Activity mbobo = null ;
	private Paint 	mPaint = null;	
    private int		mWidth ;
    public  int		mHeight ;
    
    private boolean isSeg2Loop		= false ;
    private int Seg2Pos1  			= 0;			
    private int Seg2Pos2 			= 0;			
    
    /**
     * Starts at 500 rather than 0 so that the autoSetBegin(0) call in init finds a different page
     * and loads data.
     */
    private int mPageID 			= 500;
    private int mSecLength 			= 7500;  //半页时长(ms)，一页为15s
    
    private int seg2Len1 = 0 ;
    private int seg2Len2 = 0 ;
    public int mSegBegin 			= 0 ;
    public int mSegEnd 				= 0 ;
    
    public  int mCurX 				= 0 ;
    public  int mT1 				= 0 ;
    public  int mTouchX				= 0 ;
    /**
     * wavedata is used by the default style, with 255 meaning an empty sample; wavedata2 is used
     * by the lrc style and holds one height per pixel.
     */
    public  char[] wavedata	 		= null ;
    public  char[] wavedata2 		= null ;    
    private boolean isLrcStyle 		= false ;
    
    /**
     * Whole-track length in ms for the top progress band; init replaces it with the activity's
     * MpLength when that is positive.
     */
    public 	int mpLength 			= 10000 ;
    
	public myWavePad_FTing2(Context context) {
		super(context);
		
	} 
	
	public myWavePad_FTing2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}   
	
	public myWavePad_FTing2(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}  
	
	
	public void setSeg2LoopArea( boolean isbl,int w1,int w2) {
		isSeg2Loop = isbl ;
		Seg2Pos1 = w1 ;
		Seg2Pos2 = w2 ;
		// len is 600, the sample count of wavedata, so pixel bounds become sample indices: with
		// mWidth 1200 and w1 300, seg2Len1 = 300/1200*600 = 150. Seg2Pos1/2 stay in pixels for the
		// lrc style.
		int len = mSecLength * 8 / 100 ;
		seg2Len1 = (int)((float)w1 / mWidth * len);
		seg2Len2 = (int)((float)w2 / mWidth * len);
		invalidate();
	}

    
    //------歌词信息------
    public void autoSetBegin(int inT) {
    	//重新计算波形图数据
    	int b0 = inT / mSecLength - 1 ;
    	// b0 puts the time in the page's second half: t = 20000 gives 20000/7500 - 1 = 1, a page
    	// from 7500 to 22500 ms. Every time under 15000 ms gives page 0 after the clamp.
    	if(b0 < 0) b0 = 0 ;
    	if(mPageID != b0) {
    		//-----重新获取波形数据---
    		if(isLrcStyle) {
	    		// The lrc shift needs the page difference, so the old id is kept before mPageID
	    		// changes; a step of exactly one scrolls the pixels, and any other jump clears
	    		// them.
	    		int preID = mPageID ;
	    		mPageID = b0 ;
	    		initWaveData_lrc(b0 - preID);
    		}
    		else {
    			mPageID = b0 ;
    			initWaveData();
    		}
    		invalidate();
    	}
    }
    public String timeToLrcTag(int intime) {
    	String tag = "" ;
    	// Builds "mm:ss": 75000 ms gives minutes 1, so "01:", then seconds 75 - 60 = 15, so
    	// "01:15". Minutes of 100 or more print all their digits.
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
    	// Inverse of the mapping in setCurX: with mPageID 1, x = mWidth/2 gives 0.5*15000 + 7500 =
    	// 15000 ms.
    	return (int)(( x / mWidth ) * 2 * mSecLength + mPageID * mSecLength) ;
    }
    public void setCurX( int t) {
    	mT1 = t ;
		// Pixel of t in a page spanning 2*mSecLength ms: page 1 and t = 15000 give
		// (15000-7500)/15000 of mWidth, the middle.
		mCurX = (int)((float)(t  - mPageID * mSecLength)/ (float)(mSecLength * 2) * mWidth) ;
		
		if (mCurX < 0 || mCurX > mWidth) {
			//超出当前页，翻页
			autoSetBegin( t );
		}
		// The bounds test keeps the write inside wavedata2, so a cursor off the page or at pixel 0
		// writes nothing. The value is the activity's waveheight times 42, divided by its
		// recordVoice.
		if(isLrcStyle && wavedata2 != null) {
			//写入当前点窗口数据
			if(mCurX < wavedata2.length && mCurX > 0 )
				wavedata2[ mCurX ] = (char)(int)(bobo16Activity.waveheight * 42.0F / mbobo.recordVoice) ;
		}
		invalidate();
    } 
    public void setTouchX( int x) {
    	mTouchX = x ;
    	invalidate();
    }
    /**
     * Clears loop bounds and cursor but leaves the page, the wave arrays, mT1 and mTouchX as they
     * are.
     */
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
  //-------------------
    
    public void init(bobo16Activity inbobo,int inWidth,int inHeight, boolean inLrcStyle) {
    	mbobo = inbobo ;
    	// inbobo is dereferenced at once, so it must not be null.
    	if(mbobo.MpLength > 0) mpLength = mbobo.MpLength ;
    	
    	mWidth = inWidth ;
    	mHeight = inHeight ;
    	
    	// 600 samples: two half-pages of 7.5 s at 40 samples per second.
    	waveLength = mSecLength * 2 *40 / 1000 ;
    	
    	isLrcStyle = inLrcStyle ;
    	if(isLrcStyle) {
    		wavedata2 = new char[mWidth] ;
    		for(int i = 0 ; i < mWidth;i++) {
    			wavedata2[i] = 0 ;
    		}
    		// In this style the activity's wave recording is started, and setCurX then fills
    		// wavedata2 pixel by pixel.
    		mbobo.BeginWaveRecord();
    	}
    	else {
    		wavedata = new char[waveLength] ;
    		for(int i = 0 ; i < waveLength;i++) {
    			// 255 marks a sample with no data; showWave_lrd skips it.
    			wavedata[i] = 255 ;
    		}
    	}
    	
    	//初始化
    	autoSetBegin( 0 );
    } 
    
    public void initWaveData() {//立刻跳，不用平滑转移
    	if(wavedata != null) {
    		//---更新显示波形---
	    	int SP = mSecLength * 40 / 1000;
	    	
        	// Source samples are grouped in 1200s, 30 s at 40 per second. For mPageID 5, id1 =
        	// 37500/30000 = 1 and addNum = 5*300 - 1200 = 300, so pWaveHeight[300..899] is copied
        	// after getFuduViewWave(1, 2).
        	int id1 = mPageID * mSecLength / 30000 ;
        	int addNum = mPageID * SP - id1 * 1200 ;
	    	mbobo.getFuduViewWave(id1,id1+1);
	    		    	
	    	// Any Throwable stops the copy silently, and entries not yet reached keep their
	    	// earlier values.
	    	try {
	    		for (int i = 0; i < waveLength; i++) {
	    			wavedata[i] = mbobo.pWaveHeight[i + addNum];
	    		}
	    	}catch(Throwable t) {
	    		
	    	}
    	}
    }
    
    public void initWaveData_lrc(int idAB) {//不跳动  idAB==-1前一页   idAB==1后一页  其他清空
    	if(wavedata2 != null) {
    		// With an odd width, half*2 is one less than the length, so the last pixel is never
    		// shifted or cleared.
    		int half = wavedata2.length / 2 ;
    		// A page step is one half-page, so moving forward slides the right half left and zeros
    		// the right half; -1 does the reverse.
    		if(idAB == 1) {
    			for(int i = 0 ; i < half;i++) {
    				wavedata2[i] = wavedata2[i + half] ;
    			}
    			for(int i = half ; i < half * 2;i++) {
    				wavedata2[i] = 0 ;
    			}
    		}
    		else if(idAB == -1) {
    			for(int i = half ; i < half * 2;i++) {
    				wavedata2[i] = wavedata2[i - half] ;
    			}
    			for(int i = 0 ; i < half;i++) {
    				wavedata2[i] = 0 ;
    			}
    		}
    		else {
	    		for(int i = 0 ; i < wavedata2.length;i++) {
	    			wavedata2[i] = 0 ;
	    		}
	    	}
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
    	int x = (int)((float)mT1 / (float)mpLength * mWidth);
		mPaint.setARGB(100,255,255,255);
    	canvas.drawRect(new Rect(0, 2, x ,(int)((mHeight * 0.1875))-2), mPaint) ;//画当前时间白色背景
    	
    	if(mTouchX >0){
    		mPaint.setARGB(60,255,255,0);
        	canvas.drawRect(new Rect(0, 2, mTouchX ,(int)((mHeight * 0.1875))-2), mPaint) ;//画当前触摸点背景
    	}
    	
    	//画Seg2LoopArea
    	if(isSeg2Loop) {
    		mPaint.setARGB(200,255, 255, 255);
        	canvas.drawRect(new Rect(Seg2Pos1, (int)(mHeight * 0.1975) , Seg2Pos2, (int)(mHeight*0.49)), mPaint) ;
    	}
		
    	//画当前点位置
    	if(mCurX > 0) {
	    	if(isSeg2Loop) {
	    		// Inside the loop area, the part already played is filled from Seg2Pos1 to the
	    		// cursor; outside it, a plain line marks the cursor.
	    		if(mCurX >= Seg2Pos1 && mCurX <= Seg2Pos2) {
	    			mPaint.setARGB(110,255, 255, 0);
	    	    	canvas.drawRect(new Rect(Seg2Pos1, (int)(mHeight * 0.1975), mCurX, (int)(mHeight*0.49)), mPaint) ;
	    		}
	    		else {
	    			mPaint.setARGB(255,255, 255, 255);
	    	    	canvas.drawLine(mCurX, (int)(mHeight * 0.1975),  mCurX, (float)(mHeight*0.49), mPaint) ;
	    		}
	    	}
	    	else {
	    		mPaint.setARGB(255,255, 255, 255);
		    	canvas.drawLine(mCurX, (int)(mHeight * 0.1975),  mCurX, (float)(mHeight*0.49), mPaint) ;
	    	}
    	}
    	
    	//-------------------
    	
    	if(!isLrcStyle)
    		showWave_lrd(canvas);
    	else
    		showWave_lrc(canvas);
    }
 
    public void showWave_lrd(Canvas canvas) {
      if(wavedata != null) {    	
    	//绘制波形
    	mPaint.setARGB(255,255, 255, 255);
    	// Three passes draw white bars before seg2Len1 and from seg2Len2 on, and dark red bars
    	// between them. Each bar is centred at 0.34375 of the height, with a half-length of
    	// 0.15*height*value/255, and sample i sits at x = mWidth*i/600.
    	final int len = mSecLength * 8 / 100 ;
    	for(int iii =0 ; iii < seg2Len1; iii++) {
    		if(wavedata[  iii ] != 255) {
    			final int showx = mWidth * iii / len  ;
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f) ;
    	  		canvas.drawLine(showx , f1, showx ,f2, mPaint) ;
    		}
    	}
    	for(int iii = seg2Len2 ; iii < len; iii++) {
    		if(wavedata[ iii ] != 255) {
    			final int showx = mWidth * iii / len  ;
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f) ;
    	  		canvas.drawLine(showx , f1, showx ,f2, mPaint) ;
    		}
    	}
    	mPaint.setARGB(255,99, 0, 0);
    	for(int iii = seg2Len1 ; iii < seg2Len2; iii++) {
    		if(wavedata[ iii ] != 255) {
    			final int showx = mWidth *iii / len  ;
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata[ iii ]/255f) ;
    	  		canvas.drawLine(showx , f1, showx ,f2, mPaint) ;
    		}
    	}

      }
    }
    public void showWave_lrc(Canvas canvas) {
      if(wavedata2 != null) {
       // Same layout, but one bar per pixel, bounded directly by the pixel positions
       // Seg2Pos1/Seg2Pos2. There is no 255 test, so a zero entry draws a zero-length line.
       mPaint.setARGB(255,255, 255, 255);
          
       for(int iii = 0 ; iii < Seg2Pos1; iii++) {
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f) ;
    	  		canvas.drawLine(iii , f1, iii ,f2, mPaint) ;
    	}
       
       for(int iii = Seg2Pos2 ; iii < mWidth; iii++) {
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f) ;
    	  		canvas.drawLine(iii , f1, iii ,f2, mPaint) ;
    	}
    	
    	mPaint.setARGB(255,99, 0, 0);
    	for(int iii = Seg2Pos1 ; iii < Seg2Pos2; iii++) {
    			float f1 = (float) (mHeight * 0.34375) - (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f);
    			float f2 = (float) (mHeight * 0.34375) + (float) (mHeight * 0.15) * ( wavedata2[ iii ]/255f) ;
    	  		canvas.drawLine(iii , f1, iii ,f2, mPaint) ;
    	}
        
      //-------------------
      }
    }
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Ignores the parent's specs and reports the size given to init, so it is zero before
		// init.
		setMeasuredDimension(mWidth, mHeight);
	}

	    
}
