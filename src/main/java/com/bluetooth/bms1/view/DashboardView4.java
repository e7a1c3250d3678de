/*
 * Draws a dashboard needle as a filled triangle with a small disc at the centre, turned to an
 * angle proportional to the current value. onMeasure fixes the radius, centre and needle length
 * that onDraw reads, so drawing depends on a measure pass having run first. setVelocity accepts
 * values from 0 to maxValue and schedules a redraw. Angles are in degrees on screen axes, where y
 * grows downward, so angles increase clockwise from the positive x axis.
 */
package com.bluetooth.bms1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bluetooth.bms1.R;

//仪表盘指针视图：按刻度值在圆弧上绘制三角形指针
public class DashboardView4 extends View{
    public Paint paint;

    public float centerX, centerY;     //将要绘制的圆心的坐标
    public int padding;                //运行UI过程中得知的padding值(取Padding大小）
    public int radius;                 //在onMeasure中计算的半径，也是指刻度的半径
    public Rect textBounds;            //用来记录刻度数字文本区域,作用一是辅助测量
    // 二是记录测量后文本的宽高

    public int needleLength;           //指针长度（pixels）
    /**
     * With sweepAngle 120 the needle ranges from 210 (upper left) through 270 (straight up) to 330
     * (upper right).
     */
    public int startAngle = 210;       //起始角度（角度制）
    public int sweepAngle = 120;       //绘制角度

    public int maxValue = 200;         //刻度最大值
    public int segmentCount = 5;      //刻度段数
    public String[] scaleLabels;       //刻度值

    /**
     * Kept within 0..maxValue by setVelocity; onDraw maps it linearly onto the sweep.
     */
    public float velocity = 0;        //指针所指刻度值

    public int edgeMargin = dpToPx(3);//边缘留白，参与半径和高度的计算

    public Path needlePath;  //用于绘制指针轮廓范围，填充即可得到指针图形

    /**
     * scaleLabels and textBounds are filled here and in onMeasure, but onDraw never reads them and
     * draws only the needle.
     */
    public DashboardView4(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        dpToPx(8);
        dpToPx(5);

        //界面基本元素初始化
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        new RectF();
        new RectF();

        textBounds = new Rect();

        //初始化刻度数值表示
        scaleLabels = new String[segmentCount + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            // The step is integer division: (200 - 0) / 5 = 40, giving labels 0, 40, 80, 120, 160
            // and 200.
            int tickValue = 0 + (maxValue - 0) / segmentCount * i;
            scaleLabels[i] = String.valueOf(tickValue);
        }

        needlePath = new Path();
    }

    /**
     * Uses the system display metrics rather than the view's context and truncates the result to
     * an int.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    //根据提供的半径和角度确定该圆周上一点的位置
    public float[] pointOnArc(int centerRadius, float degree){
        float[] xy = new float[2];
        double arc = Math.toRadians(degree);
        if(degree < 90){
            xy[0] = (float)(centerX + centerRadius * Math.cos(arc));
            xy[1] = (float)(centerY + centerRadius * Math.sin(arc));
        }else if(degree == 90){
            xy[0] = centerX;
            xy[1] =(float)(centerY + centerRadius);
        }else if(degree > 90 && degree < 180){
            arc = Math.PI * (180 - degree) / 180.0;
            xy[0] = (float)(centerX - centerRadius * Math.cos(arc));
            xy[1] = (float)(centerY + centerRadius * Math.sin(arc));
        }else if(degree == 180){
            xy[0] = centerX - centerRadius;
            xy[1] = centerY;
        }else if(degree > 180 && degree < 270){
            arc = Math.PI * (degree - 180) / 180.0;
            xy[0] = (float)(centerX - centerRadius * Math.cos(arc));
            xy[1] = (float)(centerY - centerRadius * Math.sin(arc));
        }else if(degree == 270){
            xy[0] = centerX;
            xy[1] = centerY - centerRadius;
        }else { //270~360
            arc = Math.PI * (360 - degree) / 180.0;
            xy[0] = (float)(centerX + centerRadius * Math.cos(arc));
            xy[1] = (float)(centerY - centerRadius * Math.sin(arc));
        }
        return xy;
    }

    public float getVelocity() {
        return velocity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // For velocity 100 the degree is 210 + 120 · 100 / 200 = 270, pointing straight up; the
        // float velocity keeps the division fractional.
        float needleDegree = startAngle + sweepAngle * (velocity - 0) / (maxValue - 0);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        int baseRadius = dpToPx(5);

        needlePath.reset();
        // The two base corners sit a quarter turn either side of the tip direction on the small
        // base circle, so for a needle at 270 they lie at 180 and 360, directly left and right of
        // the centre.
        float[] xy1 = pointOnArc(baseRadius, needleDegree - 90);
        needlePath.moveTo(xy1[0], xy1[1]);
        float[] xy2 = pointOnArc(needleLength, needleDegree);
        needlePath.lineTo(xy2[0], xy2[1]);
        float[] xy3 = pointOnArc(baseRadius, needleDegree + 90);
        needlePath.lineTo(xy3[0], xy3[1]);
        needlePath.close();

        //以上适用于三角形指针

        canvas.drawCircle(centerX, centerY, baseRadius, paint);
        canvas.drawPath(needlePath, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call only records a provisional size; setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//(包括wrap_content )

        //最后需要用setMeasuredDimension确定测量宽高

        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));//抵消Padding的独立设置造成的差异
        setPadding(padding, padding, padding, padding);
        Log.i("zzz", "onMeasure: mPadding = " + padding);

        int defaultSide = 420;
        int width = resolveSize(dpToPx(defaultSide), widthMeasureSpec);
        Log.i("zzz", "onMeasure: width = " + width);

        // With padding 0 and edgeMargin 6 px on a 1000 px width, radius is (1000 − 0 − 12) / 2 =
        // 494 and the centre is at (500, 500).
        radius = (width - padding * 2 - edgeMargin * 2) / 2;
        Log.i("zzz", "onMeasure: mRadius = " + radius);
        // The centre's y is also set to half the width, so the height computed below is measured
        // from that point.
        centerX = centerY = width / 2f; //圆心位于宽度的中点
        float[] startXY = pointOnArc(radius, startAngle);
        float[] endXY = pointOnArc(radius, startAngle + sweepAngle);
        //取较大者
        int height = (int) Math.max(startXY[1] + radius + edgeMargin * 2, endXY[1] + radius + edgeMargin * 2);
        height += getPaddingTop();
        height += getPaddingBottom();
        setMeasuredDimension(width, height);//确定实际宽高

        //调整TextSize复用
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Resources.getSystem().getDisplayMetrics()));
        paint.getTextBounds("0", 0, 1, textBounds);
        // Derived from the radius, so it is zero until the first measure pass.
        needleLength = radius - dpToPx(30);//指针长度为半径减去30dp
    }

    /**
     * 设置指针所指刻度值，超出范围或未变化时忽略
     */
    public void setVelocity(float velocity) {
        // Values outside 0..maxValue are dropped silently rather than clamped, and an unchanged
        // value causes no redraw.
        if (this.velocity == velocity || velocity < 0 || velocity > maxValue) {
            return;
        }
        this.velocity = velocity;
        // postInvalidate queues a redraw and may be called from a non-UI thread.
        postInvalidate();
    }
}
