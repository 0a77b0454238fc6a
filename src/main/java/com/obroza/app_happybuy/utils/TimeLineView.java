/*
 * Draws a connecting line and timelineCount dots from values set through setters, and each setter
 * repaints the view. Nothing here measures the view, so the layout must give it a width and a
 * height.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 物流时间轴：一条竖线，线上每一站一个圆点，最后一站（最新）为红色
 */
public class TimeLineView extends View {
    /**
     * One paint is reused: its color changes for each dot, and its stroke width only matters for
     * the line.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int timelineCount;
    private int timelineRadius;
    private int timelineWidth;
    private int timelineRadiusDistance;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
        invalidate();
    }

    public void setTimelineRadius(int timelineRadius) {
        this.timelineRadius = timelineRadius;
        invalidate();
    }

    public void setTimelineWidth(int timelineWidth) {
        this.timelineWidth = timelineWidth;
        invalidate();
    }

    /** 相邻两个圆点圆心的距离 */
    public void setTimelineRadiusDistance(int timelineRadiusDistance) {
        this.timelineRadiusDistance = timelineRadiusDistance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of 0 draws nothing, not even the line.
        if (timelineCount == 0) {
            return;
        }
        float x = getWidth() / 2f;
        float first = timelineRadius;
        // Count 3, radius 10 and distance 50 put the centers at 10, 60 and 110, so the view needs
        // 120 px of height.
        float last = first + (timelineCount - 1) * timelineRadiusDistance;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(timelineWidth);
        canvas.drawLine(x, first, x, last, paint);
        // Dots are drawn after the line, so they cover it.
        for (int i = 0; i < timelineCount; i++) {
            paint.setColor(i == timelineCount - 1 ? Color.RED : Color.LTGRAY);
            canvas.drawCircle(x, first + i * timelineRadiusDistance, timelineRadius, paint);
        }
    }
}
