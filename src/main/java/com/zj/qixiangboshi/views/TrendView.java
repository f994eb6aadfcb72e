/*
 * Draws a seven-day forecast chart. A yellow line shows daily highs and a blue line shows daily
 * lows, with temperature labels, weather icons, weekday and date text, and a title. Callers supply
 * data through setTemperature, setTime and setBitmap; the first two request a redraw and setBitmap
 * does not. onMeasure sets mWidth, and onDraw reads it, so drawing depends on an earlier measure
 * pass. onDraw splits the width into seven columns, centres the temperature range vertically, and
 * then stacks labels and icons above and below the lines.
 */
package com.zj.qixiangboshi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;

import java.util.ArrayList;
import java.util.List;

//画折线
public class TrendView extends View{

	/**
	 * Horizontal centre of each of the seven columns, recomputed on every onDraw.
	 */
	private int[] x = new int[7];
	
    private Paint mPointPaint;
    private Paint mPointPaint2;
    private Paint mTextPaint;
    private Paint mTitlePaint;
    private Paint mTimePaint;
    
    private Paint mLinePaint1;
    private Paint mLinePaint2;
    
    //指定圆的半径
    private float radius = 8;
    
    private Context mContext;
    
    /**
     * Written only in onMeasure; onDraw divides it into the column widths.
     */
    private int mWidth;
    private int mHeight;

    /**
     * setTemperature points both lists at the same list, and onDraw reads high and low
     * temperatures from topTem.
     */
    private List<WeatherOnedayBean> topTem;
    private List<WeatherOnedayBean> lowTem;
    
    //天气图标
    private Bitmap[] topBmps;
    private Bitmap[] lowBmps;

    private List<String> timeWeak;
    private List<String> timeDate;
    /**
     * Reference icon used only for sizes: the measured height and the vertical spacing (picSize)
     * in onDraw.
     */
    private Bitmap img;
    //布局份额（平分空间的份数）
    private int pingfen = 7;
    
	public TrendView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TrendView(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		init();
	}


	private void init() {
		topBmps = new Bitmap[7];
		lowBmps = new Bitmap[7];
        img = BitmapFactory.decodeResource(getResources(), R.drawable.icon_daxue); //获取一个图片
        
        topTem = new ArrayList<WeatherOnedayBean>();
        lowTem = new ArrayList<WeatherOnedayBean>();
        timeWeak = new ArrayList<String>();
        timeDate = new ArrayList<String>();
        
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.parseColor("#fbca06"));
        
        mPointPaint2 = new Paint();
        mPointPaint2.setAntiAlias(true);
        mPointPaint2.setColor(Color.parseColor("#0489e7"));
        
        
        mLinePaint1 = new Paint();
        mLinePaint1.setColor(Color.parseColor("#fbca06"));
        mLinePaint1.setAntiAlias(true);
        mLinePaint1.setStrokeWidth(4);
        mLinePaint1.setStyle(Paint.Style.FILL);
        
        mLinePaint2 = new Paint();
        mLinePaint2.setColor(Color.parseColor("#0489e7"));
        mLinePaint2.setAntiAlias(true);
        mLinePaint2.setStrokeWidth(4);
        mLinePaint2.setStyle(Paint.Style.FILL);
        
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.trendview_textsize));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextSize(30);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        
        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(Color.WHITE);
        mTimePaint.setTextSize(getResources().getDimension(R.dimen.trendview_textsize));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
	}
	
	public void setWidthHeight(int width, int height) {
		

	}
	
	//设置温度
	public void setTemperature(List<WeatherOnedayBean> list) 
	{
		this.topTem = list;
		this.lowTem = list;
		// postInvalidate schedules the redraw and may be called from a non-UI thread.
		postInvalidate();
	}
	
	//设置时间
	public void setTime(List<String> timeWeak,List<String> timeDate)
	{
		this.timeWeak = timeWeak;
		this.timeDate = timeDate;
		postInvalidate();
	}
	
	public void setBitmap(List<Bitmap> topList,List<Bitmap> lowList)
	{
		// Copies at most seven icons, and lowList must hold at least as many entries as topList up
		// to that limit. Nothing is invalidated here, so new icons appear on the next redraw.
		for(int i = 0; i < topList.size() && i < 7; i++)
		{
			topBmps[i] = topList.get(i);
			lowBmps[i] = lowList.get(i);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			Log.e("xxx", "EXACTLY");
			mWidth = widthSize;
		} else {
			//指定的data大小
			int desire = getPaddingLeft() + getPaddingRight() + img.getWidth();
			if (widthMode == MeasureSpec.AT_MOST) {
				mWidth = Math.min(desire, widthSize);
				Log.e("xxx", "AT_MOST");
			}
		}
		
		//高度固定为图片高度的14倍加上内边距
		int desire = getPaddingTop() + getPaddingBottom() + img.getHeight() * 14;
		// The measured height ignores heightMeasureSpec; it is always the padding plus fourteen
		// icon heights.
		setMeasuredDimension(mWidth, desire);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	    // Integer division, so a width of 700 gives columns of 100 and centres at 50, 150, and so
	    // on up to 650.
	    int bitmap_w = mWidth / pingfen;
	    
	    //每个区间中点的x坐标
	    for(int i = 0; i < 7; i++)
	    {
	    	x[i] = (i*bitmap_w + (i+1)*bitmap_w) / 2;
	    }     
	        
	    
	    int picSize = img.getHeight();
	    
	    //温度变量
	    int temspace = (int) getResources().getDimension(R.dimen.tianqibianliang);
	    
	    //用于获取字体高度
	    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
	    float fontHeight = fm.bottom - fm.top;
	    
	    //温度折线y轴
	    int h = getHeight() / 2;
	    
	    //Y坐标
	    //PS：我们只需要计算最大、最低温度 根据温度来动态计算坐标，不然数据不一样时 图像就乱套了
	    //记录温度高低的两个数值
	    // max starts at minus half the view height, like min below, so highs below zero raise it.
	    float maxTem = -h;
	    float min = h;
	    // Loops over timeDate's size but indexes topTem, so topTem needs at least as many entries
	    // as timeDate.
	    for(int i = 0; i < timeDate.size();i++)
	    {
	    	maxTem = Math.max(maxTem, Float.valueOf(topTem.get(i).getHighTemp()));
	    	min = Math.min(min, Float.valueOf(topTem.get(i).getLowTemp()));
	    }
	    //最高最低的中间值
	    float minus = (maxTem + min) / 2;
	    //中间基准坐标
	    int h2 = (int)(h - minus * temspace);
	    //坐标偏移量
	    int offset = h - h2;
	    
		//记录图像最高点y坐标
	    int highY = h;
	    //记录图像最低点y坐标
	    int lowY = h;
		    
	    
	    //高低温中间的原点
	    h = h + offset;
	    // The high label sits half a font height above its point, and titleOffset3 puts the low
	    // label a full font height below its point.
	    int titleOffset1 = (int)(h - fontHeight / 2);
	    int titleOffset2 = h - picSize - picSize;
	    int titleOffset3 = (int)(h + fontHeight);
	    int titleOffset4 = h + picSize;
	    
	    //高温折线
	    for (int i = 0; i < topTem.size(); i++) {
	    	
	    	// An eighth entry ends onDraw, so in that case the low line and the icons are not
	    	// drawn.
	    	if( i >=  7 )
	    		return;
	    	
	        //温度对应的纵向偏移量
	        float offsettem = -Float.valueOf(topTem.get(i).getHighTemp())*temspace;
	        //温度为100时不绘制该点
	        if(Float.valueOf(topTem.get(i).getHighTemp())!=100)
	        {
	        	if (i != topTem.size() - 1) {
	        		
	        		// x has seven entries, so a segment from the seventh point would need x[7];
	        		// onDraw stops before that.
	        		if( i >=  6 )
	        			return;
	        		
	        		//下一个偏移量
	        		float offsettem_next = -Float.valueOf(topTem.get(i+1).getHighTemp())*temspace;
	        		canvas.drawLine(x[i], h + offsettem, x[i+1], h + offsettem_next, mLinePaint1);
	        	}
	        	canvas.drawText(topTem.get(i).getHighTemp()+"°", x[i], titleOffset1 + offsettem, mTextPaint);
	        	canvas.drawCircle(x[i], h + offsettem, radius, mPointPaint);
	        }
	        
	        // Tracks the smallest label y, meaning the topmost, so the icons and text above can
	        // clear every high label.
	        if(highY > (int)(titleOffset1 + offsettem))
	        {
	        	highY = (int)(titleOffset1 + offsettem);
	        }
	    }
	    
	    //低温折线
	    for (int i = 0; i < lowTem.size(); i++) {
	    	if( i >=  7 )
	    		return;
	    	float offsettem = -Float.valueOf(topTem.get(i).getLowTemp())*temspace;
	        if (i != lowTem.size() - 1) {
	        	float offsettem_next = -Float.valueOf(topTem.get(i+1).getLowTemp())*temspace;
	        	
	        	canvas.drawLine(x[i], h + offsettem, x[i+1], h + offsettem_next, mLinePaint2);
	            
			}
	        canvas.drawText(topTem.get(i).getLowTemp()+"°", x[i], titleOffset3 + offsettem, mTextPaint);
	        canvas.drawCircle(x[i], h + offsettem, radius, mPointPaint2);
	        
	        // Tracks the largest low-label y so the lower icons start below every low label.
	        if(lowY < (int)(titleOffset3 + offsettem))
	        {
	        	lowY = (int)(titleOffset3 + offsettem);
	        }
	        
	    }
	    
	    //加偏移量
	    highY = highY - picSize;
	    lowY = lowY + picSize;
	    
	    //标题
	    canvas.drawText("天气预报", x[0] + getResources().getDimension(R.dimen.weather_weather_info_paddingright)
	    		, highY - picSize*3, mTimePaint);
	    
	    //最后绘制天气图标、星期和日期
	    for (int i = 0; i < timeWeak.size(); i++) {
	    	//上方图标
	    	canvas.drawBitmap(topBmps[i], x[i] - topBmps[i].getWidth()/2, highY - picSize/2, null);
	        //下方图标
	    	canvas.drawBitmap(lowBmps[i], x[i] - lowBmps[i].getWidth()/2, lowY, null);
	        canvas.drawText(timeWeak.get(i), x[i], highY - picSize, mTimePaint);
	        canvas.drawText(timeDate.get(i), x[i], highY - picSize*2, mTimePaint);

	    }

	}
}
