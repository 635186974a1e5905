/*
 * Turns a list of hash maps into list rows, using each map's "type" value to pick one of four
 * layouts: a grid of up to several pictures with captions, a plain text or title line, an item
 * with an image from a resource, and an item with one picture from a file. Row types are worked
 * out once per position into posCache, and getView reads them to reuse the right holder. Pictures
 * read from files are scaled to a share of minScreenWidth and kept in bmpList by picture id. A
 * single placeholder bitmap, bmp2, is decoded once and reused whenever a file is missing. Clicks
 * are passed back to the bobo16Activity with the row position, and sometimes a column, stored in
 * view tags.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class actAdapter extends BaseAdapter{
	private Context context;
	private List<HashMap<String, Object>> mList;
	private LayoutInflater inflator;
	/**
	 * Supplies the screen width, pixel conversion, resources and every click callback, so it must
	 * be set before any row is drawn.
	 */
	bobo16Activity mbobo = null;
	HashMap<String,Object>	map = null;
	
	/**
	 * Holds one view-type code per list position and is filled by initPosCache; getItemViewType
	 * reads it whenever it is not null.
	 */
	int[] posCache = null;
	
	/**
	 * Scaled picture cache indexed by picID; once a slot is filled, later rows with the same id
	 * reuse it without decoding the file again.
	 */
	Bitmap[] bmpList = null;
	/**
	 * One placeholder bitmap shared by every row, whatever its source id or column count, so its
	 * size is set by the first call that builds it.
	 */
	Bitmap	bmp2 = null;
	int		picCount = 0;
	/**
	 * Height-to-width ratio per row position, starting at 0.75; the first decoded file in a row
	 * overwrites it, and every picture in that row is then scaled to it.
	 */
	float[]	picsin = null;
	/**
	 * Picture width as a fraction of minScreenWidth for rows of one, two and three pictures,
	 * chosen as mX[col-1].
	 */
	float[] mX = {0.90f,0.45f,0.28f};
	
	/**
	 * Values from 0 to 3, matching getViewTypeCount, as the list view requires.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	
	public actAdapter(){
		
	}
	/**
	 * The type cache and ratio array are sized to the list as given here; inpicCount sets the
	 * length of bmpList, so every picID used later must be below it.
	 */
	public actAdapter(Context context, List<HashMap<String, Object>> mylist1,bobo16Activity bobo,int inpicCount){
		this.context = context;
		mList = mylist1;
		mbobo = bobo;
		initPosCache();
		picCount = inpicCount;
		bmpList = new Bitmap[picCount];
		for(int i=0;i<picCount;i++){
			bmpList[i] = null;
		}
		picsin = new float[mList.size()];
		for(int j=0;j<mList.size();j++){
			picsin[j] = 0.75f;
		}
	}

	public void setPic(String localpath,int picID){
		notifyDataSetChanged();
	}
	
	public void setBobo(bobo16Activity inbobo){
		mbobo = inbobo;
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
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Any type other than pic3, imgtext or pic4 falls back to the text layout; a map without a
	 * "type" entry throws, because toString is called on null.
	 */
	public void initPosCache(){
		posCache = new int[mList.size()];
		for(int i=0;i<mList.size();i++){
			String rowType = mList.get(i).get("type").toString();
			if(rowType.equals("pic3")){
				posCache[i] = TYPE_1;
			}
			else 
			if(rowType.equals("text")||rowType.equals("title")){
				posCache[i] = TYPE_2;
			}
			else 
			if(rowType.equals("imgtext")){	
				posCache[i] = TYPE_3;
			}
			else 
			if(rowType.equals("pic4")){	
				posCache[i] = TYPE_4;
			}
			else
				posCache[i] = TYPE_2;
		}
	}
	/**
	 * Decodes the file once to read its bounds without pixels, then decodes it fully and scales it
	 * to mX[col-1]*minScreenWidth wide and picsin[pos] times that high. Example: with a width of
	 * 720, col 2 and an 800x600 file, the target width is 324, the ratio becomes 0.75, and scaleX
	 * and scaleY are both 0.405, giving 324x243. Any failure is swallowed and nothing is added to
	 * the row.
	 */
	public void addAPic_fold(TableRow inRow,String inpath,int inPidID,int pos,int i,int col){
		if(pos>mList.size())return;
		if(inRow==null)return;
		File file1 = new File(inpath);
		if(file1.exists()){
			try{
				ImageView inview = new ImageView(mbobo);
				float scaleX,scaleY;
				// A cached bitmap is reused as is, even if this row's col or ratio differs from
				// the row that first built it.
				if(bmpList[inPidID] != null){
					inview.setImageBitmap(bmpList[inPidID]);
					addPlayLink(inview,pos,i);
					inRow.addView(inview);
				}
				else{
					BitmapFactory.Options options=new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
			        BitmapFactory.decodeFile(inpath,options);
			        int w = options.outWidth;
			        int h = options.outHeight;
			        
			        options.inJustDecodeBounds = false;
			        
			        // 0.75 is the default ratio; replace it with the real picture's height/width ratio
			        if(picsin[pos]==0.75){
			        	picsin[pos] = ((float)h)/w;
			        }
			        
			        Bitmap bmp0 = BitmapFactory.decodeFile(inpath,options);
			        scaleX = (float)(mbobo.minScreenWidth *mX[col-1] / bmp0.getWidth());
			        scaleY = (float)(mbobo.minScreenWidth *mX[col-1] *
			        		picsin[pos]/ bmp0.getHeight());
			        Matrix matrix = new Matrix();  
			        matrix.postScale(scaleX, scaleY);  
			        bmpList[inPidID] = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  
			        if(bmpList[inPidID] != bmp0) bmp0.recycle();
			        
					inview.setImageBitmap(bmpList[inPidID]);
					addPlayLink(inview,pos,i);
					inRow.addView(inview);
				}				
			}catch(Throwable e){				
			}		
		}		
	}

	/**
	 * Single-image form used for pic4 rows: it scales both axes by the same factor, so the picture
	 * keeps its own proportions at 0.28 of the screen width. On failure it shows the shared
	 * placeholder instead.
	 */
	public void addAPic_fold(ImageView inview,String inpath,int inPidID,int pos){
		if(pos>mList.size())return;
		File file1 = new File(inpath);
		if(file1.exists()){
			try{
				float scaleX;
				if(bmpList[inPidID] != null){
					inview.setImageBitmap(bmpList[inPidID]);
				}
				else{
					BitmapFactory.Options options=new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
			        BitmapFactory.decodeFile(inpath,options);
			        int w = options.outWidth;
			        int h = options.outHeight;
			        
			        options.inJustDecodeBounds = false;
			        
			        Bitmap bmp0 = BitmapFactory.decodeFile(inpath,options);
			        scaleX = (float)((float)mbobo.minScreenWidth *0.28 / (float)bmp0.getWidth());
			        Matrix matrix = new Matrix();  
			        matrix.postScale(scaleX, scaleX);  
			        bmpList[inPidID] = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  
			        if(bmpList[inPidID] != bmp0) bmp0.recycle();
			        
					inview.setImageBitmap(bmpList[inPidID]);
				}				
			}catch(Throwable e){				
				addAPic_source(inview,R.drawable.fold004,pos);
			}				
		}			
	}
	// Tag holds "position_column" so the click handler knows which picture was hit
	void addPlayLink(ImageView inview,final int pos,int inCol){
		inview.setTag(String.valueOf(pos)+"_"+String.valueOf(inCol));
		inview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str1 = v.getTag().toString();
				int l = str1.indexOf("_");
				if(l>0){
					int curID = Integer.parseInt(str1.substring(0, l));
					int subID = Integer.parseInt(str1.substring(l+1));
					mbobo.act_onClickPic3(curID,subID);
				}
			}
		});			
	}
	
	/**
	 * Works like the file-based version but reads a drawable resource and stores the result in the
	 * shared bmp2, so later placeholders in any row or column get this same bitmap.
	 */
	public void addAPic_source(TableRow inRow,int source,int pos,int i,int col){
		if(pos>mList.size())return;
		try {
			float scaleX,scaleY;
			ImageView inview = new ImageView(mbobo);
			if(bmp2 != null){
				inview.setImageBitmap(bmp2);
				addPlayLink(inview,pos,i);
				inRow.addView(inview);
			}
			else{
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bmp0 = BitmapFactory.decodeResource(mbobo.getResources(), source);		        
		        int w = bmp0.getWidth();
		        int h = bmp0.getHeight();
		        options.inJustDecodeBounds = false;
		        
			    // Width follows this row's column count and height follows picsin[pos], so the
			    // placeholder matches the proportions set by any file already decoded in the row.
			    scaleX = (float)(mbobo.minScreenWidth *mX[col-1] / bmp0.getWidth());
			    scaleY = (float)(mbobo.minScreenWidth *mX[col-1] *
				    picsin[pos]/ bmp0.getHeight());
			    
			    Matrix matrix = new Matrix();  
			    matrix.postScale(scaleX, scaleY);  
			    // The source is kept at full size (0,0,w,h), and the matrix alone does the
			    // resizing. The source is recycled once a scaled copy exists, unless it is that copy.
			    bmp2 = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  
			    if(bmp2 != bmp0) bmp0.recycle();				
			    inview.setImageBitmap(bmp2);
			    addPlayLink(inview,pos,i);
			    inRow.addView(inview);
			}			    
		}catch(Throwable e){		
			
		}					
	}

	/**
	 * Single-image placeholder, scaled evenly to 0.28 of the screen width when bmp2 is first
	 * built; if bmp2 already exists, it is reused at whatever size it was built.
	 */
	public void addAPic_source(ImageView inview,int source,int pos){
		if(pos>mList.size())return;
		try {
			float scaleX;
			if(bmp2 != null){
				inview.setImageBitmap(bmp2);
			}
			else{
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bmp0 = BitmapFactory.decodeResource(mbobo.getResources(), source);
		        
		        int w = bmp0.getWidth();
		        int h = bmp0.getHeight();
		        options.inJustDecodeBounds = false;
		        
			    scaleX = (float)((float)mbobo.minScreenWidth *0.28 / (float)bmp0.getWidth());
			    Matrix matrix = new Matrix();  
			    matrix.postScale(scaleX, scaleX);  
			    bmp2 = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);  
			    if(bmp2 != bmp0) bmp0.recycle();				
			    inview.setImageBitmap(bmp2);
			}			    
		}catch(Throwable e){				
		}					
	}
	@Override
	public int getItemViewType(int position){
		int i = TYPE_2;
		
		if(posCache!=null){
			i = posCache[position];
		}
		else{
			String rowType = mList.get(position).get("type").toString();
			if(rowType.equals("pic3")){
				i = TYPE_1;
			}
			else 
			if(rowType.equals("text")||rowType.equals("title")){
				i = TYPE_2;
			}
			else 
			if(rowType.equals("imgtext")){	
				i = TYPE_3;
			}
			else 
			if(rowType.equals("pic4")){	
				i = TYPE_4;
			}
		}

		return i;
	}
	@Override
	public int getViewTypeCount(){
		return 4;
	}
	private class ViewHolder1{
		public TableLayout picBox;
	}	
	private class ViewHolder2{
		public TextView	mText;
		public RelativeLayout mbk;
	}
	private class ViewHolder3{
		public ImageView	mImageTitle;
		public TextView	mText;
		public TextView	mIntro;
		public RelativeLayout	mbk;
	}
	private class ViewHolder4{
		public ImageView	mImageTitle;
		public TextView	mText;
		public TextView	mIntro;
		public RelativeLayout	mbk;
	}
	/**
	 * Caption under a grid picture; its tag holds the id passed in as pos, which getView computes
	 * as position*3+column. For example, row 4 column 2 gives 14, which is sent to
	 * jilu_onClickItingDir.
	 */
	public void addText_lay(TableRow inRow,String title,int pos){
		LinearLayout lay = new LinearLayout(mbobo);
		lay.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(
					(int)(mbobo.minScreenWidth*0.30), 
					WC);
		TextView text1 = new TextView(mbobo);
		text1.setText(title);
		text1.setTextSize(11f);
		text1.setPadding(0, mbobo.getPX(5.0f), 0, mbobo.getPX(5.0f));
		text1.setTextColor(Color.rgb(255, 0, 0));
		text1.setTag(String.valueOf(pos));
		text1.setGravity(Gravity.CENTER);
		text1.setLayoutParams(lp);
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curID = Integer.parseInt(v.getTag().toString());
				mbobo.jilu_onClickItingDir(curID);
			}
		});
		lay.addView(text1);
		inRow.addView(lay);		
	}
	
	/**
	 * Same look as addText_lay but with no tag and no click handler.
	 */
	public void addText_blank(TableRow inRow,String title){
		LinearLayout lay = new LinearLayout(mbobo);
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(
					(int)(mbobo.minScreenWidth*0.30), 
					WC);
		TextView text1 = new TextView(mbobo);
		text1.setText(title);
		text1.setTextSize(11f);
		text1.setGravity(Gravity.CENTER);
		text1.setPadding(0, mbobo.getPX(5.0f), 0, mbobo.getPX(5.0f));
		text1.setTextColor(Color.rgb(255, 0, 0));
		text1.setLayoutParams(lp);
		lay.addView(text1);
		inRow.addView(lay);		
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1  viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        if(position>mList.size())return null;
        int  type = getItemViewType(position); 
        // A new view is inflated for its type, and its holder is stored as the tag so that
        // recycled views can skip findViewById.
        if(convertView == null){
        	switch(type) {
        	case TYPE_1:
        		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.act01, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.picBox = (TableLayout)convertView.findViewById(R.id.picBox01);		
				convertView.setTag(viewHolder1);
        		break;
       	 	case TYPE_2:
       	 		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	 		convertView = inflator.inflate(R.layout.act02, null);
       	 		viewHolder2 = new ViewHolder2();
       	 		viewHolder2.mText =(TextView) convertView.findViewById(R.id.itemTitle);
       	 		viewHolder2.mbk =(RelativeLayout) convertView.findViewById(R.id.mBk);
       	 		convertView.setTag(viewHolder2);
       	 		break;
       	 	case TYPE_3:
       	 		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	 		convertView = inflator.inflate(R.layout.act03, null);
       	 		viewHolder3 = new ViewHolder3();
       	 		viewHolder3.mImageTitle =(ImageView) convertView.findViewById(R.id.imageTitle);
       	 		viewHolder3.mText =(TextView) convertView.findViewById(R.id.itemTitle);
       	 		viewHolder3.mIntro =(TextView) convertView.findViewById(R.id.itemText);
       	 		viewHolder3.mbk =(RelativeLayout) convertView.findViewById(R.id.myListItem);
       	 		convertView.setTag(viewHolder3);
       	 		break;
      	 	case TYPE_4:
       	 		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	 		convertView = inflator.inflate(R.layout.act04, null);
       	 		viewHolder4 = new ViewHolder4();
       	 		viewHolder4.mImageTitle =(ImageView) convertView.findViewById(R.id.imageTitle);
       	 		viewHolder4.mText =(TextView) convertView.findViewById(R.id.itemTitle);
       	 		viewHolder4.mIntro =(TextView) convertView.findViewById(R.id.itemText);
       	 		viewHolder4.mbk =(RelativeLayout) convertView.findViewById(R.id.myListItem);
       	 		convertView.setTag(viewHolder4);
       	 		break;
       	 	}
        }
        else{
        	// A recycled view is cast to the holder for this position's type, which matches
        	// because the list view recycles per view type.
        	switch(type) {
        	case TYPE_1:
        		viewHolder1 = (ViewHolder1) convertView.getTag();
        		break;
       	 	case TYPE_2:
       	 		viewHolder2 = (ViewHolder2) convertView.getTag();
       	 		break;
       	 	case TYPE_3:
			    viewHolder3 = (ViewHolder3) convertView.getTag();
       	 		break;
      	 	case TYPE_4:
			    viewHolder4 = (ViewHolder4) convertView.getTag();
       	 		break;
       	 	}
        }
        try{
    		map=(HashMap<String, Object>) mList.get(position);
        	switch(type) {
        	case TYPE_1:
        		// "col" gives the number of pictures in this row. Values of 0 or less yield an
        		// empty row.
        		int col = Integer.parseInt(map.get("col").toString());
        		if(col<=0){viewHolder1.picBox.removeAllViews();break;}
        		
        		// A recycled grid still holds the rows from its previous position, so they are
        		// cleared before being rebuilt.
        		viewHolder1.picBox.removeAllViews();
        		viewHolder1.picBox.setStretchAllColumns(true);
        		TableRow tableRow1;
            	tableRow1 = new TableRow(mbobo);
            	// Keys are indexed by column: picpath0, picID0, picpath1 and so on. Each must be
            	// present, or the whole row fails and returns null.
            	for(int i=0;i<col;i++) {
            		String picpath_1 = map.get("picpath"+String.valueOf(i)).toString();
            		File file04 = new File(picpath_1);
            		int picid = Integer.valueOf(map.get("picID"+String.valueOf(i)).toString());
            		// Only existing files ending in ".jpg" are decoded; anything else shows the
            		// shared placeholder.
            		if(file04.exists() && picpath_1.endsWith(".jpg") ){
                		addAPic_fold(tableRow1,picpath_1,picid,position,i,col);
            		}
            		else 
            			addAPic_source(tableRow1,R.drawable.fold004,position,i,col);
                }
            	viewHolder1.picBox.addView(tableRow1,new TableLayout.LayoutParams(FP, WC));
 
                // Second table row: one caption under each picture, in the same column order.
                tableRow1 = new TableRow(mbobo);
            	for(int i=0;i<col;i++) {
            		String dirTitle = map.get("itemTitle"+String.valueOf(i)).toString();
            		addText_lay(tableRow1,dirTitle,(position*3+i));
            	}
            	viewHolder1.picBox.addView(tableRow1,new TableLayout.LayoutParams(FP, WC));
        		break;
       	 	case TYPE_2:
       	 		// Title rows get a darker color and a grey background, and text rows get white.
       	 		// Both branches set the background and a click listener because a recycled view
       	 		// keeps the ones from its earlier position.
       	 		if(!map.get("type").toString().equals("title")){
       	 			viewHolder2.mbk.setBackgroundColor(Color.rgb(255, 255, 255));
       	 			viewHolder2.mText.setText(map.get("itemText").toString());
       	 			viewHolder2.mText.setTextSize(16);
       	 			viewHolder2.mText.setTextColor(Color.rgb(0, 0, 0));
       	 			viewHolder2.mbk.setTag(String.valueOf(position));
       	 			viewHolder2.mbk.setOnClickListener(new View.OnClickListener() {
       	 				@Override
       	 				public void onClick(View v) {
       	 					int pos = Integer.parseInt(v.getTag().toString());
       	 					if(mbobo != null){
       	 						mbobo.act_onClickItem2(pos);
       	 					}
       	 				}
       	 			});
       	 		}
       	 		else
       	 		{
       	 			viewHolder2.mText.setText(map.get("itemText").toString());
       	 			viewHolder2.mText.setTextSize(16);
       	 			viewHolder2.mText.setTextColor(Color.rgb(0x63, 0x00, 0x00));
       	 			viewHolder2.mbk.setBackgroundColor(Color.rgb(240, 240, 240));
       	 			// The empty listener replaces any handler left on a recycled view that last
       	 			// showed a text row, so titles do nothing when tapped.
       	 			viewHolder2.mbk.setOnClickListener(new View.OnClickListener() {
       	 				@Override
       	 				public void onClick(View v) {
       	 				}
       	 			});
       	 		}
       	 		break;
       	 	case TYPE_3:{
       	 		// "imageTitle" holds a drawable resource id as text, not a path.
       	 		int segid = Integer.parseInt(map.get("imageTitle").toString());
       	 		viewHolder3.mImageTitle.setImageResource(segid);
       	 		viewHolder3.mImageTitle.setTag(String.valueOf(position));
       	 		// The image and the row background both report the same position to
       	 		// act_onClickItem3.
       	 		viewHolder3.mImageTitle.setOnClickListener(new View.OnClickListener() {
       	 			@Override
       	 			public void onClick(View v) {
       	 				int pos = Integer.parseInt(v.getTag().toString());
       	 				if(mbobo != null){
       	 					mbobo.act_onClickItem3(pos);
       	 				}
       	 			}
       	 		});
       	 		viewHolder3.mText.setText(map.get("itemTitle").toString());
       	 		viewHolder3.mIntro.setText(map.get("itemText").toString());
       	 		viewHolder3.mbk.setTag(String.valueOf(position));
       	 		viewHolder3.mbk.setOnClickListener(new View.OnClickListener() {
       	 			@Override
       	 			public void onClick(View v) {
       	 				int pos = Integer.parseInt(v.getTag().toString());
       	 				if(mbobo != null){
       	 					mbobo.act_onClickItem3(pos);
       	 				}
       	 			}
       	 		});
       	 	}
       	 	break;
       	 	case TYPE_4:{
       	 		// Unlike pic3 rows, there is no ".jpg" check here: any existing file is decoded,
       	 		// and the placeholder is used only when the file is missing.
       	 		String picpath4 = map.get("picpath").toString();
       	 		File file04 = new File(picpath4);
       	 		int picid = Integer.valueOf(map.get("picID").toString());
       	 		if(! file04.exists() ){
       	 			addAPic_source(viewHolder4.mImageTitle,R.drawable.fold004,position);
           		}
           		else{
           			addAPic_fold(viewHolder4.mImageTitle,picpath4,picid,position);
              	}
       	 		viewHolder4.mText.setText(map.get("itemTitle").toString());
       	 		viewHolder4.mIntro.setText(map.get("itemText").toString());
       	 		viewHolder4.mbk.setTag(String.valueOf(position));
       	 		// A column of -1 tells act_onClickPic3 that the whole row was tapped rather than
       	 		// one picture in a grid.
       	 		viewHolder4.mbk.setOnClickListener(new View.OnClickListener() {
       	 			@Override
       	 			public void onClick(View v) {
       	 				String str1 = v.getTag().toString(); 
       	 				mbobo.act_onClickPic3(Integer.valueOf(str1),-1);
       	 			}
       	 		});
      	 	}
       	 	break;
       	 	}
       	}catch(Throwable e){
       		return null;
       	}
        return convertView;
    }
}
