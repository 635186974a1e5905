/*
 * Supplies the rows of a list view from a list of maps, picking one of three row layouts from each
 * map's "segID": an image row, a text row, or a blank row that holds a collapsible block of text.
 * getView inflates a row or reuses one, then fills it through helpers that keep scaled bitmaps in
 * fields. It also attaches touch listeners that turn a tap, but not a horizontal swipe, into a
 * word lookup through getWordMean, which shows the result via mAuPad or mbobo. The shared
 * textIsOpen flag decides whether the blank row's text is cut and its height fixed, or shown
 * whole. Toggling the flag calls notifyDataSetChanged so the rows are rebound.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class readAdapter extends BaseAdapter {

    bobo16Activity mbobo = null;
    fullAudioPad mAuPad = null;
    shuPad1 readPad=null;
    /**
     * Holds the scaled picture for "-4" image rows, set on the first successful decode in
     * addAPic_fold and then reused on every later call, whatever path is passed.
     */
    Bitmap resizeBmp = null;
    /**
     * Cache for addAPic, filled on the first call and reused afterwards whatever resource id is
     * passed.
     */
    Bitmap Bmp2 = null;
    /**
     * Cache for addAPic_blank, filled and reused the same way as Bmp2.
     */
    Bitmap bmpBlank = null;
    /**
     * Read from mbobo in the constructor; when false, getView gives the image row at
     * readPad.segBegin-1 a click listener that calls dialogInstall.
     */
    public boolean isHaveLocalFile = true;

    /**
     * One view type per list position, filled by initPosCache; it is sized to the list at that
     * moment, so getItemViewType can only index positions that existed then.
     */
    int[] posCache = null;

    private LayoutInflater inflator;
    private Context context;
    private List<HashMap<String, Object>> mList;

    /**
     * Touch-down coordinates shared by every text listener; ACTION_UP measures the gesture against
     * them.
     */
    private float wave2X = 0;
    private float wave2Y = 0;

    /**
     * Whether the blank row's text is expanded; flipped by the toggle button and cleared by
     * closeText0.
     */
    private boolean textIsOpen=false;

    public readAdapter() {
        super();
    }

    /**
     * mbobo must be non-null because isHaveLocalFile is read from it, and every map must contain
     * "segID" or initPosCache fails.
     */
    public readAdapter(Context context, List<HashMap<String, Object>> mylist1,bobo16Activity bobo,fullAudioPad inAuPad,shuPad1 inreadpad) {
        this.context = context;
        mList = mylist1;
        mbobo =bobo;
        mAuPad =inAuPad;
        readPad=inreadpad;
        initPosCache();
        isHaveLocalFile = mbobo.isHaveLocalFile();
    }

    /**
     * Maps "-3" and "-4" to TYPE_1, "-10" to TYPE_blank and every other segID to TYPE_2, using the
     * shared map field as scratch.
     */
    public void initPosCache() {
        posCache = new int[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            map = mList.get(i);
            String segID = map.get("segID").toString();
            if (segID.equals("-3") || segID.equals("-4")) {
                posCache[i] = TYPE_1;
            } else if (segID.equals("-10")) {
                posCache[i] = TYPE_blank;
            } else {
                posCache[i] = TYPE_2;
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
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch reference overwritten by initPosCache, getItemViewType and getView, so it only holds
     * the item most recently read.
     */
    HashMap<String, Object> map = null;

    /**
     * No row can be selected or clicked as a list item, so interaction comes only from the
     * listeners set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private class ViewHolder1 {
        public ImageView imgItem;
    }

    private class ViewHolder2 {
        public TextView textItem;
    }

    /**
     * Holder for the blank row: the box whose height is set, the text, and the container for the
     * open/close button.
     */
    private class ViewHolder3 {
        public RelativeLayout blankBox;
        public TextView textItem;
        public LinearLayout textBtnBox;
    }

    /**
     * Types must run from 0 to getViewTypeCount()-1, so that the list can recycle a row only into
     * a row of the same type.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_blank=2;

    @Override
    public int getItemViewType(int position) {
        int segType = 0;
        // Without a cache, the type is worked out from segID with the same mapping initPosCache
        // uses.
        if (posCache != null) {
            segType = posCache[position];
        } else {
            map = mList.get(position);
            String segID = map.get("segID").toString();
            if (segID.equals("-3") || segID.equals("-4")) {
                segType = TYPE_1;
            } else if (segID.equals("-10")) {
                segType = TYPE_blank;
            } else {
                segType = TYPE_2;
            }
        }
        return segType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    long click01=0;

    /**
     * The touch y plus scroll, minus top padding, gives the line; the x corrected the same way
     * gives a character offset in that line. That offset is resolved to a word by mAuPad. When
     * dictID is 1 the word goes to seekBlueDict1, otherwise the local meaning is shown in the word
     * box.
     */
    public void getWordMean(View v,MotionEvent event){
        int line = ((TextView) v).getLayout().getLineForVertical(
                (int) event.getY() + ((TextView) v).getScrollY()
                        - ((TextView) v).getTotalPaddingTop());
        int st =
                ((TextView) v).getLayout().getOffsetForHorizontal(line,
                        event.getX() + ((TextView) v).getScrollX() - ((TextView) v)
                                .getTotalPaddingLeft());
        String word = mAuPad.getWordByLocation(st, (TextView) v);
        // An empty word closes any open meaning box instead of opening one.
        if (!word.equals("")) {
            if(mbobo.dictID==1){
                mbobo.seekBlueDict1(word);
            }else{
                String mean = mAuPad.getWordMean(word);
                if (!mean.equals("")) {
                    // The box shows the word, a blank line, then the meaning; mCurWord records it
                    // only on this local-dictionary path.
                    mAuPad.addWordMeanBox(word+ "\r\n\r\n" + mean);
                    mCurWord = word;
                } else {
                    mAuPad.addWordMeanBox(word+"\r\n未查询到本单词!");
                    mCurWord = word;
                }
            }
        } else {
            mAuPad.removeWordMeanbox();
        }
    }

    String mCurWord = "";

    /**
     * Used for segID "-9" rows: red (COLOR1) text at 18sp.
     */
    public void addTitleText(TextView inview, String intext) {
        inview.setTextColor(COLOR1);
        inview.setTextSize(18.0f);
        inview.setLineSpacing(3.4f, 1.1f);
        inview.setText(intext);
    }

    public  void addPreText(TextView topText,String intext){
        if(topText==null) return;
        String shownText=intext;
        // Text under 70 characters is shown as it is, with no styling and no touch listener.
        // While collapsed, longer text is cut to its first 80 characters and "..." is added.
        if (shownText.length() >= 70) {
            if(!textIsOpen) {
                // For example, 95 characters are cut to 80 and "..." is added, giving 83; 75
                // characters are kept whole and "..." is still added, because the cut only applies
                // above 80.
                if(shownText.length()>80) shownText = shownText.substring(0,80) ;
                shownText=shownText+"...";
                topText.setTextColor(Color.rgb(0,0,0));
                topText.setTextSize(16.0f);
            }else{
                topText.setTextColor(Color.rgb(0, 0, 0));
                topText.setTextSize(18.0f);
            }
            topText.setBackgroundColor(Color.argb(0, 0, 0, 0));
            topText.setLineSpacing(4.4f, 1.1f);
            topText.setText(shownText);
            // A new listener is set on every bind and replaces the one a recycled view carried.
            topText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mAuPad.removeWordMeanbox();
                            wave2X = event.getX();
                            wave2Y = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getX();
                            float upY = event.getY();
                            // horizontal swipes are ignored; only a tap looks up the word
                            if (upX < wave2X - 50 && (wave2X - upX) > Math.abs(upY - wave2Y)) {
                            } else if (upX > wave2X + 50 && (upX - wave2X) > Math.abs(upY - wave2Y)) {
                            } else {
                                // Example: down at x=200 and up at x=140 with y moved by 10 is a
                                // left swipe (60 > 50 and 60 > 10) and is ignored; up at x=170
                                // moves only 30, so the word is looked up.
                                getWordMean(v, event);
                            }
                            break;
                    }
                    // Returning true on every action claims the gesture, so this listener keeps
                    // getting its events through ACTION_UP.
                    return true;
                }
            });
        } else topText.setText(shownText);
    }

    /**
     * Clears the container first so repeated binds don't stack labels; the label text depends on
     * the current textIsOpen.
     */
    public  void addTextOpenBtn(LinearLayout inLayout){
        if(inLayout==null)return;
        inLayout.removeAllViews();
        inLayout.setBackgroundResource(R.drawable.listitem05);
        TextView inview=new TextView(mbobo);
        inview.setTextColor(Color.rgb(255, 255, 255));
        inview.setTextSize(14.0f);
        inview.setLineSpacing(3.4f, 1.1f);
        if(!textIsOpen){
           inview.setText("展开简介");
        }else{
            inview.setText("折叠简介");
        }
        inLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // readPad is paused only when the text is about to open, not when it closes.
                    if (!textIsOpen&&readPad!=null) {
                        readPad._pause();
                    }
                    textIsOpen=!textIsOpen;
                    // Rebinding makes getView recompute the blank row's height and addPreText redo
                    // the cut for the new state.
                    notifyDataSetChanged();
                }catch (Throwable t){}
            }
        });
        inLayout.addView(inview);
    }

    /**
     * Does nothing when the text is already closed, so no needless rebind happens.
     */
    public void closeText0(){
        if(textIsOpen) {
            textIsOpen = !textIsOpen;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns early when the file is absent, leaving whatever image the recycled view had. Any
     * failure, such as running out of memory, is swallowed and leaves resizeBmp null, so the next
     * call tries again.
     */
    public void addAPic_fold(ImageView inview,String intext){

        File file1=new File(intext);
        if(!file1.exists()) return;
        try {
            if (resizeBmp != null) {
                inview.setImageBitmap(resizeBmp);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass supplies w and h, which later serve as the crop size for
                // createBitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(intext, options);
                int w = options.outWidth;
                int h = options.outHeight;
                options.inJustDecodeBounds = false;
                Bitmap sourceBmp = BitmapFactory.decodeFile(intext,
                        options);
                // Fits the width to the screen less 15 units: with screenWidth 1080, getPX(15f)=45
                // and a source 690 wide, scaleX is 1035/690 = 1.5.
                float scaleX=(float) (mAuPad.screenWidth- mbobo.getPX(15f))/ (sourceBmp.getWidth());
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX, scaleX);
                resizeBmp = Bitmap.createBitmap(sourceBmp, 0, 0, w, h,
                        matrix, true);
                // The source is recycled only when createBitmap made a new bitmap; if it returned
                // the source itself, recycling would destroy the cached picture.
                if(resizeBmp!=sourceBmp) sourceBmp.recycle();
                inview.setImageBitmap(resizeBmp);
            }
        } catch (Throwable e) {
        }


    }

    /**
     * On IOException the stack trace is printed and null is returned.
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = mbobo.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    public void addAPic(ImageView inView, int inResource) {
        if (Bmp2 != null) {
            inView.setImageBitmap(Bmp2);
        } else {
            Bitmap sourceBmp = BitmapFactory.decodeResource(mbobo.getResources(),
                    inResource);
            int w = sourceBmp.getWidth();
            int h = sourceBmp.getHeight();
            // Scales to the full screen width: a 540-wide resource on a 1080 screen gives 2.0, so
            // the height doubles too.
            float scaleX=(float) (mAuPad.screenWidth)/ (sourceBmp.getWidth());
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleX);
            Bmp2= Bitmap.createBitmap(sourceBmp, 0, 0, w, h, matrix, true);
            if(Bmp2!=sourceBmp) sourceBmp.recycle();

            inView.setImageBitmap(Bmp2);
        }
    }

    public void addAPic_blank(ImageView inView, int inResource) {
        if (bmpBlank != null) {
            inView.setImageBitmap(bmpBlank);
        } else {
            Bitmap sourceBmp = BitmapFactory.decodeResource(mbobo.getResources(),
                    inResource);
            int w = sourceBmp.getWidth();
            int h = sourceBmp.getHeight();
            float scaleX=(float) (mAuPad.screenWidth)/ (sourceBmp.getWidth());
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleX);
            bmpBlank= Bitmap.createBitmap(sourceBmp, 0, 0, w, h, matrix, true);
            if(bmpBlank!=sourceBmp) sourceBmp.recycle();

            inView.setImageBitmap(bmpBlank);
        }
    }

    /**
     * COLOR0 resets non-current text rows to black; COLOR1 colors title rows.
     */
    final public int COLOR0 = Color.rgb(0, 0, 0);
    final public int COLOR1 = Color.rgb(255, 0, 0);
    final public int COLOR2 = Color.rgb(0, 0, 255);
    public TextView curText = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > mList.size()) {
            return null;
        }
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        map = mList.get(position);
        String segID = map.get("segID").toString();
        int type = getItemViewType(position);
        // A new row is inflated and its holder stored in the tag; a recycled row has the same
        // type, so casting its tag to that type's holder is sound.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    inflator = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflator.inflate(
                            R.layout.menu_read_img, null);
                    holder1 = new ViewHolder1();
                    holder1.imgItem = (ImageView) convertView
                            .findViewById(R.id.imgItem);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    inflator = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflator.inflate(
                            R.layout.menu_read_text, null);
                    holder2 = new ViewHolder2();
                    holder2.textItem = (TextView) convertView
                            .findViewById(R.id.textItem);
                    convertView.setTag(holder2);
                    break;
                case TYPE_blank:
                    inflator = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflator.inflate(
                            R.layout.menu_read_blank, null);
                    holder3 = new ViewHolder3();
                    holder3.blankBox =  (RelativeLayout) convertView
                            .findViewById(R.id.blankBox);
                    holder3.textItem =  (TextView) convertView
                            .findViewById(R.id.textBox);
                    holder3.textBtnBox =(LinearLayout)convertView
                            .findViewById(R.id.textOpenBtn);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView
                            .getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView
                            .getTag();
                    break;
                case TYPE_blank:
                    holder3 = (ViewHolder3) convertView
                            .getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                // For "-4", text0 is a file path; otherwise text0 must parse as a drawable
                // resource id, or parseInt throws.
                if (segID.equals("-4")) {
                    addAPic_fold(holder1.imgItem, map.get("text0").toString());
                } else {
                    addAPic(holder1.imgItem, Integer.parseInt(map
                            .get("text0").toString()));
                }
                // readPad must be non-null here whenever isHaveLocalFile is false.
                if (!isHaveLocalFile&&position==readPad.segBegin-1) {
                    holder1.imgItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mbobo.dialogInstall();
                        }
                    });
                }
                break;
            case TYPE_2:
                String textDo = null;
                if(segID.equals("-9") ){
                    addTitleText(holder2.textItem,map.get("text0").toString());
                }else{
                    textDo = map.get("text0").toString();
                    // "//" becomes a line break only when its first occurrence is after index 0:
                    // "a//b" becomes "a\r\nb", but "//x//y" stays unchanged.
                    int sepIndex = textDo.indexOf("//");
                    if (sepIndex > 0) {
                        try {
                            textDo = textDo.replace("//", "\r\n");
                        } catch (Throwable t) {
                        }
                    }
                    // The row being read is styled by readPad.setItemTop; any other row is reset
                    // to black so a recycled row keeps no earlier color.
                    if (readPad.curRead == position) {
                        readPad.setItemTop(position);
                    } else {
                        holder2.textItem.setTextColor(COLOR0);
                    }
                    holder2.textItem.setTextSize(16.0f);
                    holder2.textItem.setLineSpacing(4.4f, 1.1f);//设置文字与行的间距
                    // The position goes in the tag so code holding the TextView can find its row.
                    holder2.textItem.setTag(position);
                    holder2.textItem.setText(textDo);

                    holder2.textItem.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mAuPad.removeWordMeanbox();
                                    wave2X = event.getX();
                                    wave2Y = event.getY();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    float upX = event.getX();
                                    float upY = event.getY();
                                    // horizontal swipes are ignored; only a tap looks up the word
                                    if (upX < wave2X - 50 && (wave2X - upX) > Math.abs(upY - wave2Y)) {
                                    } else if (upX > wave2X + 50 && (upX - wave2X) > Math.abs(upY - wave2Y)) {
                                    } else {
                                        getWordMean(v,event);
                                    }

                                    break;
                            }
                            return true;
                        }
                    });
                }
                break;
            case TYPE_blank:
                ViewGroup.LayoutParams lp= holder3.blankBox.getLayoutParams();
                // When any collaborator is missing, the row is returned without its height or text
                // set.
                if(mbobo==null||readPad==null||mAuPad==null){
                    break;
                }else{
                    if(!textIsOpen)
                         lp.height =(int)((mbobo.maxScreenWidth*2/3-readPad.bwMain*1.1-mbobo.sysTitleHeight-mAuPad.seekbarHeight-1.0));
                    else{
                        lp.height =ViewGroup.LayoutParams. WRAP_CONTENT;
                    }

                    holder3.blankBox.setGravity(Gravity.CENTER_VERTICAL);
                    // The toggle is added only above 100 characters; text of 70 to 100 characters
                    // is still shortened by addPreText but gets no button here.
                    if(map.get("text0").toString().length()>100)addTextOpenBtn(holder3.textBtnBox);
                    addPreText(holder3.textItem,map.get("text0").toString());
                }
                break;
          }
        return convertView;
    }
}
