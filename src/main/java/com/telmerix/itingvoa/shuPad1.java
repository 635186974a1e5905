/*
 * Shows a lesson's reading page: a scrolling list of text rows built from a parsed .lrd file and
 * the lyric segments, an optional video surface above it, and a bar of playback buttons. init1
 * must run first because almost every method reads the activity, pad and lyric objects it stores;
 * showPad then rebuilds the buttons and list. The shared curRead holds the list row of the current
 * segment, offset by segBegin header rows, and the scroll, tap and swipe handlers, the seek
 * methods and a saved preference all read or write it. Moving a row under the reading line
 * highlights it, and when scrolling stops, playback or the seek bar jumps to that row's time.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class shuPad1 extends LinearLayout{
	bobo16Activity mbobo =null;
	fullAudioPad mAuPad =null;
	/**
	 * Base button size; each bottom and play button is drawn at bwMain*1.1, so the default 60
	 * gives 66 pixels.
	 */
	int bwMain=60;
	private final int  WC =LinearLayout.LayoutParams.WRAP_CONTENT;//-2
	private final int  FP = LinearLayout.LayoutParams.FILL_PARENT;
	String mTitle="";
	String mPreText="";

	

	
	/**
	 * Built in showPad over mylist1; its curText is the highlighted row that the scroll handler
	 * and clickVideo recolour.
	 */
	readAdapter  adapter02=null;
	/**
	 * List row index of the current segment, counting the header rows, so the segment index is
	 * curRead-segBegin; -1 means no row chosen yet.
	 */
	public int curRead=-1;	
	/**
	 * Playback time of the last caption sync in 200 ms buckets, used by setCurItemCaption to skip
	 * repeat work within one bucket.
	 */
	private int curT =-1;
	
	/**
	 * Number of header rows in front of the first lyric row: the title sets it to 1 and the top
	 * picture raises it to 2.
	 */
	public int segBegin=0;
	/**
	 * Pixel distance from the list top to the reading line; setItemTop places rows there and
	 * onScroll probes just below it.
	 */
	private int fromTop=0;
	/**
	 * Row last found under the reading line while scrolling; -1 after a programmatic scroll so the
	 * idle handler ignores it.
	 */
	private int tempRead=0;
	/**
	 * Touch-down point shared by the video and loop-button gesture handlers to measure swipe
	 * direction and length.
	 */
	private float wave2X=0;
	private float wave2Y=0;
	
	/**
	 * Row data for the adapter; each map holds keys text0, segID and segTime as strings, with
	 * negative segIDs for non-lyric rows.
	 */
	List<HashMap<String, Object>>  mylist1=null;
	Lrc mLrc0=null;
	ListView listRead =null;
	ImageView  mline=null;
	public boolean isPlaying=false;
	myImageBtn pauseBtn=null;
	myImageBtn loopBtn=null;
	/**
	 * Counts finger-driven scroll starts; nothing here reads it.
	 */
	int ss=0;
	
		 
	 public shuPad1(Context context) {
		 super(context);
	 }
	 
	 public  shuPad1(Context context,AttributeSet attrs){
	   	super(context, attrs);
	 
	    }
	 
	     		   	 
	   	 
	     /**
	      * Inflates the read layout into this view and stores the collaborators. The reading line
	      * sits a third of the way down: with a 1080 px width it is 360 px from the top.
	      */
	     public void init1(bobo16Activity inbobo,fullAudioPad  inPad,int inbw,Lrc inLrc){
			   LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           li.inflate(R.layout.read, this, true);
	           
	   		mbobo=inbobo;
	   		mAuPad=inPad;
	   		bwMain=inbw;
	   		mLrc0=inLrc;
	   		if(mbobo.fileFormat==0){
	   			fromTop=mbobo.maxScreenWidth/3;
		   	}else{
		   		fromTop=mbobo.minScreenWidth/3;
		   	}  
	   	}
	     
	     /**
	      * Appends a lyric row only while mylist1 exists, that is after showPad has created it and
	      * before clearList drops it; calls at other times are ignored.
	      */
	     public void addLrcText(int segid,int inTime,String inText){
    	   	 if(mylist1!=null){
    	   		HashMap<String, Object> map = new HashMap<String, Object>();
    	 		map.put("text0", inText);
    	 		map.put("segID", String.valueOf(segid));
    	 		map.put("segTime",String.valueOf(inTime));
    	 		mylist1.add(map);
    	 	}
	     }
	     
	     
	    /**
	     * Drops the row data and adapter and removes the list view; any failure is swallowed so
	     * teardown can run from any state.
	     */
	    public void clearList(){
		  try{
 	        if(mylist1!=null){
	        	mylist1.clear();
	        	mylist1 =null;
	        }
	        if( adapter02!=null){
	        	adapter02=null;
	        }
	        LinearLayout pageBox = (LinearLayout)this.findViewById(R.id.lessonBox01);
	        if(pageBox!=null){
	        	pageBox.removeAllViews();
	        	listRead =null;
	        }
		  }catch(Throwable e){
		  }
	    }
	     
	    /**
	     * Collapses the video area to zero height and removes its surface, used for audio lessons.
	     */
	    public void  removeVideo(){
	    	LinearLayout bkpic02 = (LinearLayout)this.findViewById(R.id.TopVideo);
	    	 if(bkpic02!=null){
	            bkpic02.getLayoutParams().height=0;
	            bkpic02.removeAllViews();
	         }
	    }
	    
	    /**
	     * Toggles A-B looping of the current row. Without a local file it only offers
	     * installation; with no current row it does nothing. Leaving the loop recolours the row
	     * with COLOR1, while entering it passes the segment index curRead-segBegin and uses
	     * COLOR2.
	     */
	    public void  clickVideo(){
	   	   if(!mbobo.isHaveLocalFile()){
	   		  mbobo.dialogInstall(); 
	   	   }else{
		   	  if(curRead==-1){
		   		  		  
		   	  }else{
		   		 if(mbobo.isLoop){
		   			 
		   			 if(adapter02.curText!=null){
		   				adapter02.curText.setTextColor(adapter02.COLOR1);
		   			 }
		   			 
		   			 mbobo.refreshVol();
		   			 mbobo.changeToNoLoop();
		   		 }else{
		   			 mbobo.onClickLoopBtn_pad1(curRead-segBegin);
		   			 if(adapter02.curText!=null){
		   				adapter02.curText.setTextColor(adapter02.COLOR2);
		   			 }
		   		 }
		   	  }
	   	   }
	   }
	    
	    /**
	     * Links list scrolling to playback: onScroll tracks which row is under the reading line,
	     * and reaching the idle state commits that row.
	     */
	    class ListScrollListener implements AbsListView.OnScrollListener {
    	   
	        public void onScrollStateChanged(AbsListView view, int scrollState) { 
	        	switch(scrollState){ 
	        	    case SCROLL_STATE_IDLE: 
	        	        // The view has completed scrolling. 
	        	        mbobo.addTimer();
	        	        // Acts only if a row was found during this scroll and it differs from the
	        	        // committed one; the new choice is saved at once.
	        	        if(tempRead!=-1 && curRead!=tempRead){
	        	        	curRead=tempRead;
	        	        	saveCurRead();
	        	        	if(isPlaying){
	        	        		
	        	        		// While playing, a loop restarts on the new segment, otherwise
	        	        		// playback seeks to its start.
	        	        		if(mbobo.isLoop){
	        	        			mbobo.onClickLoopBtn_pad1(curRead-segBegin);
	        	        		}else{
	        	        			playCurSeg();
	        	        		}
	        	        		
	        		     	}else{
	        		     		 // When paused, only the seek bar moves; header rows carry segTime
	        		     		 // -10000, so the tt>0 check leaves the bar alone for them.
	        		     		 try{
	        		     			if(curRead< mylist1.size()){
	        		     				int tt=Integer.parseInt( mylist1.get(curRead).get("segTime").toString());
	        		     				if(tt>0) mAuPad.setTopBar_x(tt);
	        		     			}
	        		     		 }catch(Throwable e){ 
	        		    		 }	        		     		
	        		     	}
	        	        }
	        	        break; 
	        	    case SCROLL_STATE_TOUCH_SCROLL: 
	        	        // The user is scrolling with a finger on the screen. 
	        	        ss++;
	        	        // Stops the activity's timer while the finger scrolls so timer-driven
	        	        // captions do not fight the user; the idle case restarts it.
	        	        mbobo.RemoveTimer();
	        	        break; 
	        	    default: 
	        	    	break;
	        	} 
	        } 
	        
	        public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
	   		 	 //scrolling view. 
	   	  	 try{
	   	  		// Finds the row under the horizontal middle of the screen one pixel below the
	   	  		// reading line, then its TextView through a tag equal to that position.
	   	  		int i=listRead.pointToPosition(mbobo.minScreenWidth/2, fromTop+1);
	   	  	    TextView text1=(TextView)view.findViewWithTag(i);
	   			// Only a change of row recolours: the old highlight goes back to COLOR0 and the
	   			// new one gets the loop or normal colour.
	   			if(text1!=null && tempRead!=i){
	   				 if(adapter02.curText!=null){
	   					adapter02.curText.setTextColor(adapter02.COLOR0);
	   				 }
	   				if(mbobo.isLoop){
	   					text1.setTextColor(adapter02.COLOR2); 
	   				 }else{
	   				    text1.setTextColor(adapter02.COLOR1); 
	   				 }
	   		         adapter02.curText=text1;	
	   		         tempRead=i;
	   			}
	   		 }catch(Throwable e){
	   		 }
	        }
	    }
	       
	          	
	    /**
	     * Sizes the video area to the full width and to the height left after a square region,
	     * seek bar and title bar, e.g. 1920-1080-100-75 = 665, then puts in a new surface whose
	     * callbacks go to the activity.
	     */
	    public void  showVideo(){
	    	 LinearLayout bkpic02 = (LinearLayout)this.findViewById(R.id.TopVideo);
	    	 if(bkpic02!=null){
	    		 ViewGroup.LayoutParams lp1=bkpic02.getLayoutParams();
	    		 int w=mAuPad.screenWidth;
	    		 int h=mAuPad.screenHeight-mAuPad.screenWidth-mAuPad.seekbarHeight-mbobo.sysTitleHeight;
	             lp1.width =w;
	             lp1.height =h;
	 			
	 			
	 			SurfaceView mVideoBox= new SurfaceView(mbobo);
	 			SurfaceHolder holder=mVideoBox.getHolder(); 
	 		    holder.addCallback(mbobo);   				   
	 		    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
	 		    holder.setFixedSize(w, h); 
	 			
	 			mVideoBox.getHolder().setFormat(PixelFormat.TRANSPARENT);             	
	 			mVideoBox.setClickable(true);
	 			mVideoBox.setOnTouchListener(new OnTouchListener() {
	 				public boolean onTouch(View v, MotionEvent event) {
	 				    switch(event.getAction() ) {
	 			        case(MotionEvent.ACTION_DOWN): 
	 			        	wave2X=event.getX();
	 			        	wave2Y=event.getY();
	 			        	break;
	 			        case(MotionEvent.ACTION_UP): 
	 			        	 float upX=event.getX();
	 			        	 float upY= event.getY();
	 			        	 // Gestures count only while playing with a current row; otherwise
	 			        	 // returning false passes the touch on.
	 			        	 if(isPlaying && curRead!=-1){
	 			        		
	 			        		// A mostly vertical drag longer than sbw picks the direction:
	 			        		// dragging down goes to the previous segment, dragging up to the
	 			        		// next, and anything shorter is a tap that toggles the loop.
	 			        		if(upY>wave2Y+mAuPad.sbw && (upY-wave2Y)>Math.abs(upX-wave2X)){
	 			        			moveBackWardSeg();
	 			        	    }else if(upY<wave2Y-mAuPad.sbw && (wave2Y-upY)>Math.abs(upX-wave2X)){
	 			        	    	moveNextSeg();
	 			        	    }else{		        	
	 					        	  clickVideo();
	 			        	    }
	 			        	 }else{
	 			        		 return false;
	 			        	 }
	 			        	
	 			        }
	 				    
	 					return true;
	 				}
	 			});
	 			bkpic02.removeAllViews();
	 			bkpic02.addView(mVideoBox);
	    	 }
	    }
	    
	     
	    /**
	     * Rebuilds the whole page. isFromMain restores the saved row; otherwise the row follows
	     * the current loop start and the banner ad may appear. Video lessons start playing at
	     * once, audio lessons start paused.
	     */
	    public  void showPad(boolean  isFromMain){
	     	
	    	mbobo.RemoveTimer();
	    	
	 	     	  if(mLrc0==null){
	 			     mTitle="亲！打开文本文件错误！";
	 	     	     mPreText="";
	 			}
	 			// A readable .lrd file next to the media supplies the title and preface text; if
	 			// the file is missing or fails, the title is replaced by a fixed string.
	 			if(ParseLrd(mbobo.mLocalPath+".lrd")==false){
	 				mTitle="demo-site.example";
	 				mPreText="";
	 			}
	 			addBottomBtns();
	 			            
	            if(mbobo.fileFormat==1){
	    			
	    			showVideo();
	    			
	    			isPlaying=true;
		            if(pauseBtn!=null){
		            	pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
		            }	
		            
		            mbobo.addTimer();
		            mbobo.startAll();
	        	}else{
	        		removeVideo();
	        		mbobo.pauseAll();
	        		if(pauseBtn!=null){
	        			pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
	        		}	
	        	}
	 			
    			LinearLayout pageBox = (LinearLayout)this.findViewById(R.id.lessonBox01);
    		    if(pageBox!=null){
    		    	pageBox.removeAllViews();
    			
	    			 // Row 0 is the title, marked segID -9 and a segTime far below zero so it
	    			 // never seeks.
	    			 mylist1 = new ArrayList<HashMap<String, Object>>();

	    			 HashMap<String, Object> map = new HashMap<String, Object>();
	    			map.put("text0", mTitle);
	    		 	map.put("segID", "-9");
	    		 	map.put("segTime", "-10000");
	    		 	mylist1.add(map);
	    		 	segBegin=1;                      
	    		            
	    			// The top picture row becomes row 1 and raises segBegin to 2, so lyric rows
	    			// start at index 2.
	    			if(mbobo.fileFormat==1){
	    				addTopPic_video();
	    			}else{
	    				addTopPic_audio();
	    			}
	    			
	    			if(mLrc0!=null) mLrc0.getAllLrcText(this);
	    			
	    			// The final row holds the preface text under segID -10; its text0 is set twice
	    			// and mPreText is the value that stays.
	    			HashMap<String, Object> map1 = new HashMap<String, Object>();
	    			map1.put("text0", "blank");
	    		 	map1.put("segID", "-10");
	    		 	map1.put("segTime", "-10000");
	    		 	map1.put("text0",mPreText );	    		 	
	    		 	mylist1.add(map1);
	    		 		    		 	
	    		 	
		    	    adapter02 = new readAdapter(mbobo,mylist1,mbobo,mAuPad,this);
		    	    
		    	    listRead = new ListView(mbobo);
		    	    // A zero cache colour hint and zero divider height keep the rows drawn as one
		    	    // continuous text.
		    	    listRead.setCacheColorHint(0);
		    	    listRead.setAdapter(adapter02);
		    	    listRead.setFooterDividersEnabled(false);
		    	    listRead.setDividerHeight(0);
		    	
	    			ListScrollListener ll=new ListScrollListener();
	    			listRead.setOnScrollListener(ll);
	    			
	    	    	pageBox.addView(listRead);
	    		    
	    	    	
	    	        if(isFromMain){  
			             // A saved row above 0 is scrolled to the reading line; -1 or 0 leaves the
			             // list at the top.
			             getCurRead();
			             if(curRead>0){
			            	setItemTop(curRead);
			             }
		           } else{
		        	   // Loop start in milliseconds, turned into a row by setCurItemCaption.
		        	   int segT=mbobo.getCurLoopBegin();//ms
		        	   setCurItemCaption(segT);
		           }
	    	        
	    			 if(!isFromMain){
	    				 showAd(); 
	    			 }
    		    
    		    } 		
	    }
	    
	    public void   showAd(){
	    	// Shows the banner only when the network is up, checkSN returns below 3 and mUseTimes
	    	// has reached 100.
	    	if(mbobo.isNetWorking() && mbobo.checkSN()<3 && mbobo.mUseTimes>=100){
    		      LinearLayout adBox = (LinearLayout)this.findViewById(R.id.adBox_read);
    		      if(adBox!=null){
    		          if(mbobo!=null) mbobo.showBannerAD(adBox);
    		          Runnable runnable = new Runnable(){ 
		     	   	           @Override 
		     	   	            public void run() { 
		     	   	                	try{
		     	   	                   removeAD();
		     	   	                	}catch(Throwable t1){
		     	   	                		
		     	   	                	}
		     	   	             } 
		     	   	       }; 
		     	   	   // The Handler is bound to the calling thread's looper, so removeAD runs
		     	   	   // there 35 seconds later; any error it throws is swallowed.
		     	   	   Handler handler0 = new Handler(); 
		     		   handler0.postDelayed(runnable, 35*1000);	
    		      }
	    	}
	    }
	    
	    /**
	     * Empties the ad box and collapses it to zero height.
	     */
	    public void removeAD(){
	    	LinearLayout adBox = (LinearLayout)this.findViewById(R.id.adBox_read);
		      if(adBox!=null){
		    	  adBox.removeAllViews();
		    	  adBox.getLayoutParams().height=0;
		      }
	    }
	    
	    //保存当前学习记录
	    public void saveCurRead(){
	    	  // Stores curRead under a key made from the media path, so each lesson keeps its own
	    	  // position; commit writes synchronously.
	    	  SharedPreferences  user=mbobo.getSharedPreferences("user3_info",mbobo.MODE_PRIVATE);
		   	  SharedPreferences.Editor editor=user.edit();
		   	  editor.putInt(mbobo.mLocalPath+"curRead", curRead);
		   	  editor.commit();	
	    }
	      

	    /**
	     * Loads the saved row for this lesson, or -1 when none was saved.
	     */
	    public void getCurRead(){
	    	SharedPreferences  user=mbobo.getSharedPreferences("user3_info",mbobo.MODE_PRIVATE);	    	  
	    	curRead=user.getInt(mbobo.mLocalPath+"curRead",-1);
	    }
	    
	    public void addTopPic_audio(){
	    	
	    	// Without a lesson picture a built-in drawable id is stored as text under segID -3;
	    	// otherwise the picture value goes under segID -4.
	    	if(mbobo.mLessonPic.equals("")){
	    		HashMap<String, Object> map = new HashMap<String, Object>();
	    		map.put("text0", String.valueOf(R.drawable.qq_top));
	    		map.put("segID", "-3");
	    		map.put("segTime", "-10000");
	    		 mylist1.add(map);
	    	}else{
	    		HashMap<String, Object> map = new HashMap<String, Object>();
	    		map.put("text0", mbobo.mLessonPic);
	    		map.put("segID", "-4");
	    		map.put("segTime", "-10000");
	    		 mylist1.add(map);
	    	}
	    	segBegin++;
	     }
	    
	    /**
	     * Video lessons always use the built-in video header picture under segID -3, and segBegin
	     * rises by one as for audio.
	     */
	    public void addTopPic_video(){
	    	HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put("text0",String.valueOf(R.drawable.qq_top_video));
    		map.put("segID", "-3");
    		map.put("segTime", "-10000");
    		 mylist1.add(map);
    		segBegin++;
	    }
	
	    
	    public   void setItemTop(int position){
	    	// Resetting tempRead means the next onScroll treats whichever row lands under the
	    	// reading line as new and highlights it.
	    	tempRead=-1;
	    	listRead.setSelectionFromTop(position, fromTop);
	    }
	    
	    /**
	     * Reads the file as GBK text, at most 3000 lines, passing only lines that begin with '<'
	     * to the item parser. Returns true when the file exists and reads without IOException, and
	     * false otherwise.
	     */
	    public  boolean  ParseLrd(String inpath){
	        
			
				File file1;
				file1=new File(inpath);
				if (file1.exists()){
			     try {
					FileInputStream in = new FileInputStream(file1);
		            InputStreamReader inr =new InputStreamReader(in, "GBK");
		            BufferedReader buffer = new BufferedReader(inr);
		         
		      	    if(mTitle==null) mTitle=new String();
		      	    if(mPreText==null) mPreText=new String();
		      	    
		      	    // Both strings are reset before parsing so repeated calls do not pile up text
		      	    // from earlier files.
		      	    mTitle="";
		      	    mPreText="";
		      	    
		            for (int i = 0; i < 3000; i++){
		            	String inputLine = buffer.readLine();
		            	if (inputLine == null) break;
		            	if(inputLine.length()==0) continue;
		            	if(inputLine.charAt(0)=='<'){
		            		ParseLrdItem2_preRead( inputLine);
		            	}
		            }  
		                       
 		      	    // A fixed replacement of one two-character string with another is applied to
 		      	    // the non-empty preface text.
 		      	    if(!mPreText.equals("")){
		      	    	    
		      	    	    mPreText=mPreText.replaceAll("也须","也许");
		      	    }
		            
		            inr.close();
		            return true;
			    }catch (IOException e){
			    }
             }
				
			  return false;
	    }
	     	
	    
	    /**
	     * Takes everything after the first '>' on the line: "<title>Lesson 1" sets the title to
	     * "Lesson 1", and introduction and pretext lines are appended with CRLF.
	     */
	    public void  ParseLrdItem2_preRead(String str0){
	    	  if(str0.indexOf("<title>")!=-1){
	    		  int t2=str0.indexOf(">");
	    		  mTitle=str0.substring(t2+1);
	    	  }else if(str0.indexOf("<Introduction>")!=-1){
	    		  int t2=str0.indexOf(">");
	    		  mPreText+=str0.substring(t2+1)+"\r\n";
	    	  }else if(str0.indexOf("<pretext>")!=-1){
	    		  int t2=str0.indexOf(">");
	    		  mPreText+=str0.substring(t2+1)+"\r\n";
	    		  
	   		  }else if(str0.indexOf("<text>")!=-1){    		   
	    		  // Text lines containing any of the four listed substrings are skipped; the rest
	    		  // are added indented by four spaces.
	    		  if(str0.indexOf("狐仙")!=-1 ||str0.indexOf("官方网站")!=-1 ||str0.indexOf("三耳")!=-1 ||str0.indexOf("服务邮箱")!=-1){
	    			  
	    		  }else{
	    		      int t2=str0.indexOf(">");
	      		      mPreText+="    "+str0.substring(t2+1);
	      		      mPreText+="\r\n";
	    		  }
	    	  }	
	    }
	   	   
	 
	 
	    /**
	     * Clears the bottom button bar.
	     */
	    public void  removePauseBtns(){
		 	 TableLayout pauseBox = (TableLayout)this.findViewById(R.id.pauseBox);
		 	 if(pauseBox!=null) pauseBox.removeAllViews();
	    }
	 
	 
	    /**
	     * Rebuilds the bottom bar as one row of five stretched buttons. The third is the
	     * play/pause toggle, kept in pauseBtn, and the last two open different pages for format 0
	     * than for other formats.
	     */
	    public void  addBottomBtns(){
	 	    TableLayout pauseBox = (TableLayout)this.findViewById(R.id.pauseBox);
	 	    if(pauseBox!=null){
	 	    	  pauseBox.setBackgroundResource(R.color.lightransparent2);
	 	    	  pauseBox.removeAllViews();
	 	    	  pauseBox.setStretchAllColumns(true);
	 	    	  TableRow  mBtnsRow=new TableRow(mbobo);
	 	    	   
	 	    	  
	 	    	  myImageBtn preBtn=new myImageBtn(mbobo);
	 	    	  preBtn.setImageAndSize(R.drawable.read_mangting,(int)(bwMain*1.1));
	 	    	  preBtn.setClickable(true);
	 	    	  preBtn.setOnClickListener(new OnClickListener()
	                {
	                    public void onClick(View v)
	                    {
	                    	mAuPad.showPage02();
	                    }
	                });
	   	   		  mBtnsRow.addView(preBtn);
	 	    	  
	 	    	  
	 	    	  myImageBtn fftBtn=new myImageBtn(mbobo);
	 	    	  fftBtn.setImageAndSize(R.drawable.read_jingting,(int)(bwMain*1.1));
	 	    	  fftBtn.setClickable(true);
	 	    	  fftBtn.setOnClickListener(new OnClickListener()
	                {
	                    public void onClick(View v)
	                    {
	                    	
	                    	mAuPad._showPage05();
	                    }
	                });
	   	   		  mBtnsRow.addView(fftBtn);
	   	   		  
	   	   		  
	 	    	  // The starting icon follows the activity's real playing state rather than
	 	    	  // isPlaying.
	 	    	  pauseBtn=new myImageBtn(mbobo);
	 	    	  if(mbobo.isPlaying_All()){
	 	    	      pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
	 	    	  }else{
	 	    		 pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1)); 
	 	    	  }
	 	    	  pauseBtn.setClickable(true);
	 	    	  pauseBtn.setOnClickListener(new OnClickListener()
	                {
	                    public void onClick(View v)
	                    {
	                    	// The toggle asks the activity whether anything is playing, so it
	                    	// stays right even if isPlaying is stale.
	                    	if(!mbobo.isPlaying_All()){
	                        	 _Play();
	                        }else{
	                        	_pause();
	                        }
	                    }
	                });
	   	   		  mBtnsRow.addView(pauseBtn);
	   	   		  
	   	   		 
	   	   		  
	   	   		  myImageBtn  autoBtn=new myImageBtn(mbobo);
	 	    	  if(mbobo.fileFormat==0){
	 	    		 autoBtn.setImageAndSize(R.drawable.read_zidong,(int)(bwMain*1.1)); 
	 	    	  }else{
	 	    		 autoBtn.setImageAndSize(R.drawable.read_jingkan,(int)(bwMain*1.1));  
	 	    	  }
	 	    	  autoBtn.setClickable(true);
	 	    	 autoBtn.setOnClickListener(new OnClickListener()
	                {
	                    public void onClick(View v)
	                    {
	                    	if(mbobo.fileFormat==0){
	                    		mAuPad._showPage07();
	                    	}else{
	                    		mAuPad._showPage06();
	                    	}
	                    }
	                });
	   	   		  mBtnsRow.addView(autoBtn);
	   	   		  
	   	   		  myImageBtn  kouyuBtn=new myImageBtn(mbobo);
	 	    	  if(mbobo.fileFormat==0){
	 	    		 kouyuBtn.setImageAndSize(R.drawable.read_kouyu,(int)(bwMain*1.1));	  
	 	    	  }else{
	 	    		 kouyuBtn.setImageAndSize(R.drawable.read_fullscreen,(int)(bwMain*1.1)); 
	 	    	  }
	 	    	  kouyuBtn.setClickable(true);
	 	    	  kouyuBtn.setOnClickListener(new OnClickListener()
	                {
	                    public void onClick(View v)
	                    {
	                    	if(mbobo.fileFormat==0){
	                    		mAuPad.showPage04();
	                    	}else{
	                    		mAuPad.onMaxTopBtn();
	                    	}
	                    }
	                });
	   	   		  mBtnsRow.addView(kouyuBtn);
	   	   		  pauseBox.addView(mBtnsRow, new TableLayout.LayoutParams(FP,WC));
	 	    }
	     }
   
	    
	/**
	 * Starts playback from the current row's segment and restarts the timer; loop gesture buttons
	 * are added only for format 0 lessons.
	 */
	public  void  _Play(){
		isPlaying=true;
		if(pauseBtn!=null){
		      pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
		}
			  
		mbobo.addTimer();
		
	    playCurSeg();         
		
		if(mbobo.fileFormat==0){
			addLoopBtns();
		}
		if(adapter02!=null) adapter02.closeText0();
	}
  
	
	/**
	 * Stops playback, leaves loop mode and the timer, then scrolls the current row back to the
	 * reading line in case the list was moved.
	 */
	public  void  _pause(){
		isPlaying=false;
		mbobo.pauseAll();
		mbobo.changeToNoLoop();
		mbobo.RemoveTimer();
		if(pauseBtn!=null){
			pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
		}
		removeLoopBtns();
		if(curRead!=-1){
			setItemTop(curRead);
		}
	}
	
	
	/**
	 * Needs pauseBtn from addBottomBtns; it syncs the icon to the activity's playing state.
	 */
	public void autoSetPauseBtn(){
		if(mbobo.isPlaying_All()){
    	      pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
    	  }else{
    		 pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1)); 
    	  }
	}
	    
	void  playCurSeg(){

	  // With no current row, playback starts at 0 ms and the first lyric row, index segBegin, is
	  // shown.
	  if(curRead==-1){
		  mbobo.changeToNoLoop_seekTo(0);
		   curT=0;
		  setItemTop(segBegin);
	  } else{
		   int t0=0;
		   // An unreadable segTime falls back to 0 ms. curT becomes the 200 ms bucket, e.g. 3250
		   // ms gives 16.
		   if(mylist1!=null && curRead<mylist1.size()){	
				HashMap  map = (HashMap)mylist1.get(curRead);	
	 		    try{
	 				t0=Integer.parseInt(map.get("segTime").toString());
	 			}catch (Throwable e){					
	 			} 
	 		    curT=t0/200;
	 		    mbobo.changeToNoLoop_seekTo(t0);
	 		    isPlaying=true;
			}
	  }
	}
	

	/**
	 * Moves the caption to the loop start, then resumes half a second early so the start is heard:
	 * 3200 ms resumes at 2700, while anything under 1000 ms resumes at 0. A negative start only
	 * updates the caption.
	 */
	void  _setCurCaption(){
		int segT=mbobo.getCurLoopBegin();
		setCurItemCaption(segT);
		if(segT>=0){
		  if(segT<1000){
			segT=0;
		  }else{
			  segT=segT-500;
		  }  
		  mbobo.seekAll(segT);  
		  mbobo.startAll();
		}
	}
	
	

	void   removeLoopBtns(){
		LinearLayout  loopBox = (LinearLayout)this.findViewById(R.id.loopBox02);
		if(loopBox==null) return;
		 loopBox.removeAllViews();
	}
	
	
	
	
	
	 
	 /**
	  * Puts a full-area loop control that reads swipes and taps into loopBox; it returns false, so
	  * touches also reach views below.
	  */
	 void  addLoopBtns(){
		 	LinearLayout  loopBox = (LinearLayout)this.findViewById(R.id.loopBox02);
			if(loopBox==null) return;
			  loopBox.removeAllViews();
			 
			   ImageView loopBtn=new ImageView(mbobo);
			   loopBtn.setScaleType(ImageView.ScaleType.FIT_XY);
			   loopBtn.setBackgroundResource(R.drawable.pad1_loop);
 	    	   loopBtn.setClickable(true);
 	    	   loopBtn.setOnTouchListener(new OnTouchListener() {
 				public boolean onTouch(View v, MotionEvent event) {
 				    switch(event.getAction() ) {
 			        case(MotionEvent.ACTION_DOWN): 
 			        	wave2X=event.getX();
 			        	wave2Y=event.getY();
 			        	break;
 			        case(MotionEvent.ACTION_UP): 
 			        	 float upX=event.getX();
 			        	 float upY= event.getY();		        	
 			        	// A mostly horizontal drag longer than sbw changes speed: left lowers it,
 			        	// right raises it; anything else is handled as a tap at that point.
 			        	if(upX<wave2X-mAuPad.sbw && (wave2X-upX)>Math.abs(upY-wave2Y)){	
 			        		mAuPad.cutSpeed();
 			        	}else if(upX>wave2X+mAuPad.sbw && (upX-wave2X)>Math.abs(upY-wave2Y)){	
 			        		mAuPad.addSpeed();
 			        	}else{			        		
 			        		onClickScreen_loopbtn(upX,upY);
 			        	}
 			        	break;
 				    }
 				    return false;
 				}});
 	    	 loopBox.addView(loopBtn);
	}	 
      
	 
	 /**
	  * Splits the width into quarters: a tap in the left quarter goes back a segment, in the right
	  * quarter forward, and in the middle half it toggles the loop.
	  */
	 public void  onClickScreen_loopbtn(float x,float y){
		 
		 if(x<mAuPad.screenWidth/4){
			  moveBackWardSeg();
		  }else if(x>mAuPad.screenWidth*3/4){
			  moveNextSeg();
		  }else{
			  clickVideo();	 
		  }
	 }
	
	 /**
	  * Does nothing within the 200 ms bucket already handled. Otherwise the segment holding time
	  * tt is shifted by segBegin to a row, e.g. segment 3 becomes row 5, then saved and scrolled
	  * into place if it changed.
	  */
	 void setCurItemCaption(int tt){
			 if(tt/200!=curT){
			  if(mbobo.mLrc0!=null){
				try{
					 int segid=mbobo.mLrc0.getCurSegID(tt);
					 if(segid!=-1){
							segid+=segBegin;
						if(segid!=curRead){
							curRead=segid;	
							saveCurRead();
							curT=tt/200;
							setItemTop(curRead);
						}
					 }
				}catch(Throwable t){
				}
			  }
			 }
	  }	
	 
	 /**
	  * In loop mode the activity moves the loop to the next segment and the row follows its start;
	  * otherwise playback steps one segment.
	  */
	 public void  moveNextSeg(){
		  if(mLrc0!=null){  
			  if(mbobo.isLoop){
				  mbobo.OnNextLockSeg();
				  mbobo.Loop3Times();
				  int segid=mLrc0.getCurSegID(mbobo.mSegBegin);
				  curRead=segBegin+segid;
				  setItemTop(curRead);
			  }else{
				  // At the last segment it wraps to the first: with segBegin 2 and 5 segments, row
				  // 6 has segment index 4 and goes back to row 2.
				  if((curRead+1)<= (segBegin+mLrc0.getSegNum())){
					  if((curRead-segBegin)>=mLrc0.getSegNum()-1 ){	 
						   curRead=segBegin;
					  }else{
						  curRead++;
					  }
					  setItemTop(curRead);
					  mbobo.refreshVol();
					  // Seeks to the new segment's start time, indexed by segment rather than by
					  // row.
					  mbobo.seekAll(mLrc0.segTime[curRead-segBegin]);	  
				  }
			  }
		 }
	 }
	 
	 /**
	  * Mirrors moveNextSeg, but with no wrap: at the first segment nothing happens when not
	  * looping.
	  */
	 public void  moveBackWardSeg(){
		  if(mLrc0!=null){  
			  if(mbobo.isLoop){
				  mbobo.OnPreLockSeg();
				  mbobo.Loop1000Times();
				  int segid=mLrc0.getCurSegID(mbobo.mSegBegin);
				  curRead=segBegin+segid;
				  setItemTop(curRead);
			  }else{	 
				  if((curRead-segBegin)>=1 ){
					  curRead--;
					  setItemTop(curRead);
					  mbobo.refreshVol();
					  mbobo.seekAll(mLrc0.segTime[curRead-segBegin]);
				  }
			  }
		 }	 
	 }
	 
}
