/*
 * Draws a waveform strip with a highlighted loop section, playback-progress shading and a caption
 * along the bottom. Waveform data comes from one of two arrays. wavedata holds one value per
 * pixel, filled column by column in setCurX from the activity's live level. waveheight holds 40
 * samples per second, copied by setBeginAndEnd from the activity's stored blocks. init must run
 * first, because mWidth, mHeight and mbobo are set there. onDraw picks a renderer from the isABPad
 * mode, and wavedata wins whenever it is non-null. Loop bounds are kept twice, in pixels
 * (Seg2Pos1/2) and in sample indices (seg2Len1/2).
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad1 extends View {	
	
	public char[] waveheight = null;			// 每秒40个点
	/**
	 * Number of waveheight samples the renderers read; it is also the scale for seg2Len1/2 in
	 * setSeg2LoopArea.
	 */
	public int mDataLen=2402;
	
	private int mWidth;
	public int mHeight;
	private bobo16Activity mbobo=null;
	private Paint mPaint=null;
	
    private boolean isSeg2Loop=false;
	private int Seg2Pos1=0;
	private int Seg2Pos2=0;
	private int seg2Len1=0;
	private int seg2Len2=0;
	
	/**
	 * Fraction of the view height covered by the loop rectangle and the cursor; setAbPad(2) makes
	 * it one third, matching waveforms centred at mHeight/6.
	 */
	private float sin = 1.0f;
	
	public int mSegBegin=0;		// A位置
	public int mSegEnd=0;			// B位置
	
	public int mCurX = 0;
	
	private int isABPad=0;	// 0=没其它功能,1=AB，2=录音
	
	private String speedText="句子";
	

	public myWavePad1(Context context) {
		super(context); 
	}	

	public myWavePad1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public myWavePad1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
public char[] wavedata=null;  // 每个横向像素一个点

/**
 * Swaps in a zeroed per-pixel buffer, which makes onDraw use the per-pixel renderers, then asks
 * the activity to start recording; mWidth and mbobo must already be set by init.
 */
public void setLrcStyle(){
	wavedata=null;
	wavedata=new char[mWidth];
	for(int i=0;i<mWidth;i++)wavedata[i]=0;
    mbobo.BeginWaveRecord();
}

	/**
	 * f1 and f2 are fractions of the strip, and only f2 is clamped. For example, with mWidth 480,
	 * mDataLen 2400, f1 0.25 and f2 0.5, the loop spans pixels 120 to 240 and samples 600 to 1200.
	 */
	public void setSeg2LoopArea(boolean isbl,float f1,float f2){
    	isSeg2Loop=isbl;
    	if(f2>1.0f)f2=1.0f;
    	Seg2Pos1=(int) (mWidth*f1);
    	Seg2Pos2=(int) (mWidth*f2);
    	
    	seg2Len1=(int) (mDataLen*f1);
    	seg2Len2=(int) (mDataLen*f2);
    	
        this.invalidate();
    }
    
    public void setAbPad(int inAb){	// 设置AB和录音2种样板
    	isABPad=inAb;
    	if(isABPad==2)sin=0.33333f;
    }

	/**
	 * Unlike setSeg2LoopArea, pos is a pixel position; the loop runs to the right edge until
	 * setSeg2BPos sets its end.
	 */
	public void setSeg2APos(boolean isbl,float pos){	// 显示A循环点，连B到右边
		isSeg2Loop=isbl;
    	Seg2Pos1=(int) pos;
    	Seg2Pos2=mWidth;
        this.invalidate();
	}
	
	public void setSeg2BPos(boolean isbl,float pos){	// 显示B循环点
		isSeg2Loop=isbl;
		Seg2Pos2=(int) pos;
        this.invalidate();
	}	
	
	/**
	 * Converts the fraction to a pixel (0.5 of 480 gives 240) and, in per-pixel mode, stores the
	 * activity's current level, scaled by 42 in recording mode or 25 otherwise over
	 * mbobo.recordVoice, in that column. Column 0 is never written.
	 */
	public void setCurX(float fraction){	// 显位置 0-1f
		mCurX=(int) (mWidth*fraction);

		if(wavedata!=null){
			if(mCurX<wavedata.length && mCurX>0){
				if(isABPad==2)wavedata[mCurX]=(char) ((float)com.telmerix.itingvoa.bobo16Activity.waveheight *42f /(float)mbobo.recordVoice);
				else wavedata[mCurX]=(char) ((float)com.telmerix.itingvoa.bobo16Activity.waveheight *25f /(float)mbobo.recordVoice);
			}
		}
        this.invalidate();				
	}

	/**
	 * After this, mDataLen is 0, so every waveheight drawing loop runs zero times until
	 * setBeginAndEnd loads again.
	 */
	public void zeroWavePad(){	// 清大小循环和时长句点，不要波形图数据(波形图数据要主动清)
    	Seg2Pos1=0;
    	Seg2Pos2=0;
    	
    	seg2Len1=0;
    	seg2Len2=0;
    	
    	mDataLen=0;
    	mSegBegin=0;
    	mSegEnd=0;
    	
    	mCurX=0;
    	
        isSeg2Loop=false;
        this.invalidate();
	}
	
	/**
	 * Bounds are in milliseconds. Spans under 10 ms or of 60 s or more only clear the loop. Stored
	 * data comes in 30 s blocks: begin 45000 and end 48000 both fall in block 1.
	 */
	public void setBeginAndEnd(int inBegin,int inEnd){	// 设置书签，从保存数据中取图形数据
		
		mSegBegin=inBegin;
		mSegEnd=inEnd;
		
		setSeg2LoopArea(false, 0, 0);
		
		if(mSegEnd-mSegBegin<10 || mSegEnd-mSegBegin>=60*1000){
			
			return ;
		}
		
	// 装入该书签的数据
		int id1=mSegBegin/(30000);	// 每30秒
		int id2=mSegEnd/(30000);
		if(!mbobo.getFuduViewWave(id1,id2)){
			return;
		}
		if(mbobo.pWaveHeight==null || mbobo.pWaveHeight.length<2400)
			return;
		
		if(wavedata==null){
			// At 40 points per second, a 3000 ms bookmark gives 120 points. Bookmarks of 60 s or
			// more returned above, so the count stays under 2400.
			mDataLen=(int) (mSegEnd-mSegBegin)*40/1000;	// 40点/秒
			// Sample offset inside the first block; for begin 45000 this is (45000-30000)*40/1000
			// = 600.
			int pBegin=(int) (mSegBegin-id1*30000)*40/1000;
			
			waveheight=null;
			waveheight=new char[mDataLen]; // Allocate and zero
			for(int ii=0;ii<mDataLen;ii++){
				// Only the first 2400 entries of pWaveHeight are read; later positions are written
				// as zero.
				if(ii+pBegin<2400)waveheight[ii]=mbobo.pWaveHeight[pBegin+ii];
				else waveheight[ii]=0;
			}

			invalidate();
			return;
		}
		// In per-pixel mode, the bookmark's samples are not copied; the per-pixel buffer is
		// cleared instead.
		refreshWaveData();
	}
	
	public void refreshWaveData(){

		if(wavedata!=null){
			for(int i=0;i<wavedata.length;i++){
				wavedata[i]=0;
			}
			invalidate();
		}
	}
	
/**
 * onMeasure reports exactly these sizes, so init must run before layout.
 */
public void init(bobo16Activity inbobo,int inWidth,int inHeight){
	mbobo=inbobo;
	mWidth=inWidth;
	mHeight=inHeight;
}

/**
 * Each sample becomes a vertical line centred at mHeight/6 with half-length (mHeight/6)*h/70. With
 * mHeight 300 and h 35, it runs from 25 to 75. Sample index maps to x as mWidth*iii/mDataLen. Pale
 * lines are drawn outside the loop, red inside.
 */
public void showWave_lrd_shuban(Canvas canvas){	// 注意高低点位置与放大倍数(与数据来源有关)
	
	float f1,f2;
	int iii,showx;
	
	mPaint.setARGB(0xff, 0xff, 0xff, 200);
	for(iii=0;iii<seg2Len1;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/6) * (1 - (waveheight[iii] / 70f));
		f2 = (mHeight/6) * ((waveheight[iii] / 70.0f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint); 
	}
	for(iii=seg2Len2;iii<mDataLen;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/6) * (1 - (waveheight[iii] /70f)); 
		f2 = (mHeight/6) * ((waveheight[iii]  / 70f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint); 
	}
	mPaint.setARGB(0xff, 0xff, 0, 0);
	for(iii=seg2Len1;iii<seg2Len2;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/6) * (1 - (waveheight[iii] / 70f));
		f2 = (mHeight/6) * ((waveheight[iii] / 70f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint);
	}
}

/**
 * One line per pixel, clamped to 70 and scaled by 80, so a column reaches at most 70/80 of
 * mHeight/6 from the baseline. The loops assume Seg2Pos2 does not exceed mWidth, the buffer
 * length.
 */
public void showWave_lrc_shuban(Canvas canvas){	// 此竖用于录音，高度为1/6, 1为基线
	float f1,f2;
	int iii;
	
	mPaint.setARGB(0xff, 0xff, 0xff, 200);
	for(iii=0;iii<Seg2Pos1;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)70)wavedata[iii]=(char)70;
		f1 = (mHeight/6) * (1 - (float)(int)(wavedata[iii]) /(80f));
		f2 = (mHeight/6) * ((float)(int)(wavedata[iii])  / (80f)+ 1);
		
		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
	// 右边未循环部分
	for(iii=Seg2Pos2;iii<mWidth;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)70)wavedata[iii]=(char)70;
		f1 = (mHeight/6) * (1 - (float)(int)(wavedata[iii]) / (80f));
		f2 = (mHeight/6) * ((float)(int)(wavedata[iii])  /(80f)+ 1);
		
		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
	mPaint.setARGB(0xff, 0xff, 0, 0);
	for(iii=Seg2Pos1;iii<Seg2Pos2;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)70)wavedata[iii]=(char)70;
		f1 = (mHeight/6) * (1 - (float)(int)(wavedata[iii]) / (80f));
		f2 = (mHeight/6) * ((float)(int)(wavedata[iii])  /(80f)+ 1);
		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
}


/**
 * Same sample mapping as the vertical variant, but centred at mHeight/2, so a level of 70 spans
 * the full height.
 */
public void showWave_lrd_henban(Canvas canvas){	// 横样板注意高低点位置与放大倍数(与数据来源有关)
	
	if(mbobo==null){
		return;
	}
	
	float f1,f2;
	int iii,showx;
	
	mPaint.setARGB(0xff, 0xff, 0xff, 200);
	for(iii=0;iii<seg2Len1;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/2) * (1 - (waveheight[iii] / 70f));
		f2 = (mHeight/2) * ((waveheight[iii] / 70.0f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint); 
	}
	for(iii=seg2Len2;iii<mDataLen;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/2) * (1 - (waveheight[iii] /70f)); 
		f2 = (mHeight/2) * ((waveheight[iii]  / 70f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint); 
	}
	mPaint.setARGB(0xff, 0xff, 0, 0);
	for(iii=seg2Len1;iii<seg2Len2;iii++){
		showx=(mWidth*iii/mDataLen);
		if(waveheight[iii]<0)waveheight[iii]=0;
		f1 = (mHeight/2) * (1 - (waveheight[iii] / 70f));
		f2 = (mHeight/2) * ((waveheight[iii] / 70f) + 1);
		canvas.drawLine(showx, f1, showx, f2, mPaint);
	}
}

/**
 * Values are clamped to 120 over a divisor of 150. With mHeight 200 and a value of 75, the line
 * runs from 50 to 150.
 */
public void showWave_lrc_henban(Canvas canvas){
	float f1,f2;
	int iii;
	
	mPaint.setARGB(0xff, 0xff, 0xff, 200);
	for(iii=0;iii<Seg2Pos1;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)120)wavedata[iii]=(char)120;
		f1 = (mHeight/2) * (1 - (float)(int)(wavedata[iii]) /(150));
		f2 = (mHeight/2) * ((float)(int)(wavedata[iii]) / (150) + 1);
		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
	// 右边未循环部分
	for(iii=Seg2Pos2;iii<mWidth;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)120)wavedata[iii]=(char)120;
		f1 = (mHeight/2) * (1 - (float)(int)(wavedata[iii]) /(150));
		f2 = (mHeight/2) * ((float)(int)(wavedata[iii]) / (150) + 1);
		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
	mPaint.setARGB(0xff, 0xff, 0, 0);
	for(iii=Seg2Pos1;iii<Seg2Pos2;iii++){
		if(wavedata[iii]<0)wavedata[iii]=0;
		if(wavedata[iii]>(char)120)wavedata[iii]=(char)120;
		f1 = (mHeight/2) * (1 - (float)(int)(wavedata[iii]) /(150));
		f2 = (mHeight/2) * ((float)(int)(wavedata[iii])  / (150)+ 1);

		canvas.drawLine(iii, f1, iii, f2, mPaint); 
	}
}

@Override 
	protected void onDraw(Canvas canvas) { 


		// Drawing order is loop rectangle, progress, waveform, caption. The single Paint is
		// created lazily and recoloured before each step.
		super.onDraw(canvas);

		if(mPaint==null){
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL); 
			mPaint.setAntiAlias(true); 
			mPaint.setARGB(0xff, 0xff, 0xff, 200); // 画笔初始颜色 
		}
		
		if(isSeg2Loop){	// 显示小循环区
			if(isABPad>0)mPaint.setARGB(200, 0xff, 0xff, 0xff);	// 透明白色,AB时
			else mPaint.setARGB(0xff, 0, 0, 0);	// 波形区黑色
			
			canvas.drawRect(new Rect(Seg2Pos1,0,Seg2Pos2,(int)(mHeight*sin)), mPaint);
		}

		// In AB or recording mode with a loop shown, a cursor outside the loop is a white line,
		// and inside it shades from the loop start. Otherwise it shades from the left edge.
		if(mCurX>0){
			if(isABPad>0 && isSeg2Loop){	// 循环过程中
				if(mCurX<Seg2Pos1 || mCurX>Seg2Pos2){	//在小循环区外
					mPaint.setARGB(255, 0xff, 0xff, 0xff);	// 白色竖线
					canvas.drawLine(mCurX,0, mCurX, (int)(mHeight*sin), mPaint);
				}else{	// 在小循环区内
					mPaint.setARGB(80,0xff, 0xff, 0x00);	// 半透明黄色
					canvas.drawRect(new Rect(Seg2Pos1,0,mCurX,(int)(mHeight*sin)), mPaint);
				}	
			}else{
			mPaint.setARGB(80,0xff, 0xff, 0x00);	// 半透明黄色
				canvas.drawRect(new Rect(0,0,mCurX,(int)(mHeight*sin)), mPaint);
			}
			
						
		}
		
		// Mode 0 draws no waveform, only the overlays and the caption.
		if(this.isABPad==2){	// 录音区
			if(wavedata!=null)showWave_lrc_shuban(canvas);
			else if(waveheight!=null)showWave_lrd_shuban(canvas);
		}else if(isABPad==1){	// 英语系列听力区
			if(wavedata!=null)showWave_lrc_henban(canvas);
			else if(waveheight!=null)showWave_lrd_henban(canvas);
		}
		
		// The colour is reset to white because the waveform passes leave it red.
		mPaint.setARGB(255, 0xff, 0xff, 0xff);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(16.0f);
		if(this.isABPad==1)canvas.drawText("A-B", 10, mHeight-15, mPaint);
		else canvas.drawText(String.valueOf(speedText), 10, mHeight-15, mPaint);
		
    }
    
/**
 * The caption is shown in every mode except 1, which always shows "A-B".
 */
public void setSpeedText(String instr){
	speedText=instr;
	invalidate();
}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}

}
