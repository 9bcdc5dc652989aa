/*
 * Draws a circular progress ring from four values: progress, start angle and two colours. Each
 * setter stores its value and calls invalidate, so the next onDraw repaints with it. onDraw paints
 * the full circle first, then the finished arc over it, using one stroke Paint that is recoloured
 * between the two drawArc calls.
 */
package com.welbevex.chakrameditation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows the session's progress: the whole ring in the unfinished colour and, over it, an
 * arc of progress/100 of the circle in the finished colour, drawn clockwise from the starting
 * degree.
 */
public class DonutProgress extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ovale = new RectF();
    private final float spessore;

    private float progress = 0;
    private int startingDegree = 0;
    private int unfinishedStrokeColor = Color.LTGRAY;
    private int finishedStrokeColor = Color.DKGRAY;

    public DonutProgress(Context context)
    {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels once at construction, for example 12 px at
        // density 1.5. It sets both the paint width and the inset of the oval.
        spessore = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spessore);
    }

    public float getProgress()
    {
        return progress;
    }

    /**
     * Percentage, 0 to 100; the property that R.animator.progress_anim animates.
     */
    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    public void setStartingDegree(int startingDegree)
    {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor)
    {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor)
    {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The oval is inset by half the stroke on every side because a stroke is centred on the
        // path, which keeps the ring inside the view's bounds. A view that is not square gets an
        // ellipse.
        ovale.set(spessore / 2, spessore / 2, getWidth() - spessore / 2, getHeight() - spessore / 2);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(ovale, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // The sweep is progress times 360 over 100, so progress 25 gives a 90-degree arc.
        // Canvas.drawArc measures angles clockwise from the three o'clock position, and
        // startingDegree shifts where the arc begins.
        canvas.drawArc(ovale, startingDegree, progress * 360 / 100, false, paint);
    }
}
