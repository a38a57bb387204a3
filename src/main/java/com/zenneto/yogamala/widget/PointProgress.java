/*
 * Draws a ring of dots around a center point and colors the leading dots to show progress. The
 * constructor reads the screen width first, then the styled attributes, then builds the shared
 * Paint, because the center X uses that width. Each onDraw first recomputes how many dots are
 * active from currentValue and maxValue, then draws every dot in the normal color and paints over
 * the active ones in the progress color. setCurrentPro changes the value and schedules that
 * redraw.
 */
package com.zenneto.yogamala.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.zenneto.yogamala.R;

public class PointProgress extends View {
    /**
     * The displayMode attribute selects one of these; TEXT only sets text size and alignment on
     * the paint, and IMAGE only decodes pointBitmap.
     */
    private static final int MODE_NONE=0;//默认模式
    private static final int MODE_TEXT=1;//文字模式
    private static final int MODE_IMAGE=2;//图片模式
    private int displayMode=MODE_NONE;
    //默认值
    private static final int DEFAULT_NORMAL_COLOR= Color.GRAY;//默认未选中的圆点颜色
    private static final int DEFAULT_PROGRESS_COLOR= Color.WHITE;//默认选中的圆点颜色
    private static final int DEFAULT_TEXT_COLOR= Color.GRAY;//默认文字颜色
    private static final int DEFAULT_POINT_RADIUS=1;//默认圆点半径
    private static final int DEFAULT_ORBIT_RADIUS=1;//默认轨道半径
    private static final int DEFAULT_DP_VALUE=1;
    private static final int DEFAULT_SP_VALUE=1;
    private static final int DEFAULT_MAX=100;//默认最大值
    private static final int DEFAULT_COUNT=1;
    //当前设置的值
    private  int pointCount;
    private  int currentValue;
    private  int normalColor;
    private  int progressColor;
    private  float pointRadius;
    private  float orbitRadius;
    /**
     * Derived value, overwritten by getCurrentCount on every draw, so setting it directly has no
     * lasting effect.
     */
    private  int activeCount=0;
    private  int maxValue;
    private int centerX;
    private int centerY;
    private int pointSize;
    private int textSize;
    private int textColor;
    private int reservedR;
    private Bitmap pointBitmap;
    private Paint paint;
    private Rect rect = new Rect();
    int screenWidth=0;
    public PointProgress(Context context){
        this(context,null);
    }
    public PointProgress(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PointProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, since it is cast to one to reach the window manager;
        // any other context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Log.i("ScreenInfo", "当前设备的屏幕宽度："+ "width:" + screenWidth);
        initAttributes(context,attrs,defStyleAttr);
        initPaint();
    }
    private void initPaint() {
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if(MODE_TEXT==displayMode) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void initAttributes(Context ctx, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta=ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.PointProgressBar,defStyleAttr,0);
        normalColor=ta.getColor(R.styleable.PointProgressBar_normalColor,DEFAULT_NORMAL_COLOR);
        progressColor=ta.getColor(R.styleable.PointProgressBar_pointProgressColor,DEFAULT_PROGRESS_COLOR);
        pointCount =ta.getInteger(R.styleable.PointProgressBar_pointCount,DEFAULT_COUNT);
        maxValue=ta.getInteger(R.styleable.PointProgressBar_max,DEFAULT_MAX);
        currentValue=ta.getInteger(R.styleable.PointProgressBar_currentPro,0);
        // Each dimension falls back to 1dp converted to pixels and truncated to int.
        pointRadius=ta.getDimensionPixelSize(R.styleable.PointProgressBar_pointRadius,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_DP_VALUE,getResources().getDisplayMetrics()));
        orbitRadius=ta.getDimensionPixelSize(R.styleable.PointProgressBar_orbitRadius,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_DP_VALUE,getResources().getDisplayMetrics()));
        pointSize=ta.getDimensionPixelSize(R.styleable.PointProgressBar_pointSize,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_DP_VALUE,getResources().getDisplayMetrics()));
        textSize=ta.getDimensionPixelSize(R.styleable.PointProgressBar_textSize,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,DEFAULT_SP_VALUE,getResources().getDisplayMetrics()));
        textColor=ta.getColor(R.styleable.PointProgressBar_textColor,DEFAULT_TEXT_COLOR);
        displayMode=ta.getInt(R.styleable.PointProgressBar_displayMode,MODE_NONE);
        // screenWidth is already set by the constructor, so with a positive width the centerX
        // attribute is ignored and the ring sits at half the screen width, measured from the
        // view's left edge.
        if (screenWidth > 0){
            centerX = screenWidth/2;
            System.out.println("圆心x轴：" + centerX + "计算来源：" + screenWidth/2);
        } else
           centerX=ta.getDimensionPixelSize(R.styleable.PointProgressBar_centerX,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_DP_VALUE,getResources().getDisplayMetrics()));
        centerY=ta.getDimensionPixelSize(R.styleable.PointProgressBar_centerY,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_DP_VALUE,getResources().getDisplayMetrics()));
        if(MODE_IMAGE==displayMode) {
            // With no pointDrawable attribute the resource id falls back to 0.
            pointBitmap = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.PointProgressBar_pointDrawable, 0));
        }
        // Recycled only after the last attribute read; reading the array afterwards is not
        // allowed.
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getCurrentCount();
        drawPoints(canvas);

    }
    private void drawPoints(Canvas canvas){
        // Degrees between neighbouring dots, e.g. 12 dots give 30; with 0 dots both loops are
        // skipped.
        double d=360.0f/ pointCount;
        float x;float y;
        double rad;
        paint.setColor(normalColor);
        for(int i = 0; i< pointCount; i++){
            //从顶部开始，顺时针排列
            rad=0.017453292519943295 * d * i - 1.5707963267948966;
            // The angle is converted to radians and shifted back by 90 degrees so dot 0 sits at
            // the top, and since screen y grows downward, rising angles run clockwise; e.g. i=3
            // with d=30 gives 0 rad, so x=orbitRadius, y=0, right of center. The double is turned
            // into a float through its text form.
            x=Float.parseFloat(String.valueOf(orbitRadius*Math.cos(rad)));
            y=Float.parseFloat(String.valueOf(orbitRadius *Math.sin(rad)));
            canvas.drawCircle(centerX + x, y + centerY, pointRadius, paint);
        }
        paint.setColor(progressColor);
        // Repaints the first activeCount dots at the same positions as the loop above, so they
        // cover the gray ones.
        for(int i=0;i<activeCount;i++){
            rad=0.017453292519943295 * d * i - 1.5707963267948966;
            x=Float.parseFloat(String.valueOf(orbitRadius*Math.cos(rad)));
            y=Float.parseFloat(String.valueOf(orbitRadius *Math.sin(rad)));
            canvas.drawCircle(x + centerX, y + centerY, pointRadius, paint);
        }
    }

    private void getCurrentCount() {
        // Truncates toward zero: current 50, max 100, 12 dots give 6; current 99 gives 11.88, so
        // 11. A negative value gives no active dots.
        activeCount=(int)((currentValue/(maxValue*1.0))* pointCount);
        // Keeps the full ring for currentValue equal to maxValue only, dropping one dot when the
        // product reaches pointCount any other way.
        if(activeCount== pointCount&&currentValue!=maxValue){
            activeCount--;
        }
    }
    public void setCurrentPro(int p){
        // Clamps only from above; negative values are stored as given. postInvalidate can be
        // called off the UI thread.
        this.currentValue=p>maxValue?maxValue:p;
        postInvalidate();
    }
    public int getCurrentPro(){
        return currentValue;
    }
    /**
     * Does not re-clamp currentValue or redraw; the new maximum takes effect at the next draw.
     */
    public void setMax(int max){
        this.maxValue=max;
    }
}
