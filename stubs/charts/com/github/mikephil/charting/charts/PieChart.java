// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Plain slices, one per entry of the data set, in its colours, clockwise from 12 o'clock; each
 * slice's angle is its share of the sum of the absolute values. A tap inside the circle picks the
 * slice at that angle.
 */
public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f; // Canvas degrees: 12 o'clock

    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawSliceText = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Slices show their share of the total (0-100) instead of their value. */
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; invalidate(); }

    public void setCenterText(CharSequence text) { centerText = text != null ? text : ""; invalidate(); }

    /** Whether each slice's x label is drawn on it. */
    public void setDrawSliceText(boolean enabled) { drawSliceText = enabled; invalidate(); }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; invalidate(); }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; invalidate(); }

    /** Radius, in percent of the pie's radius, of the translucent ring around the hole. */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; invalidate(); }

    private float radius() { return Math.min(getWidth(), getHeight()) / 2f - dp(8); }

    private static float total(PieDataSet set) {
        float sum = 0;
        for (Entry e : set.getYVals()) if (e != null) sum += Math.abs(e.getVal());
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        PieDataSet set = data != null ? data.getDataSet() : null;
        float r = radius();
        float total = set != null ? total(set) : 0;
        if (total == 0 || r <= 0) {
            drawNoData(canvas);
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = START_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float sweep = Math.abs(e.getVal()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(0x66FFFFFF);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        float textR = drawHole ? r * (1 + holeRadius / 100f) / 2 : r * 0.65f;
        angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) Math.cos(mid) * textR, ty = cy + (float) Math.sin(mid) * textR;
            float shown = usePercentValues ? e.getVal() / total * 100f : e.getVal();
            prepareValuePaint();
            canvas.drawText(formatValue(shown, e, 0), tx, ty, paint);
            int x = e.getXIndex();
            if (drawSliceText && x >= 0 && x < data.getXValCount() && data.getXVals().get(x) != null) {
                canvas.drawText(data.getXVals().get(x), tx, ty + paint.getTextSize() * 1.2f, paint);
            }
            angle += sweep;
        }
        if (centerText.length() > 0) {
            paint.setColor(0xFF000000);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy + dp(4), paint);
        }
        drawDescription(canvas);
    }

    /** The slice at the angle of (x, y) from the centre, if the point is inside the circle. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieData data = getData();
        PieDataSet set = data != null ? data.getDataSet() : null;
        float r = radius();
        float total = set != null ? total(set) : 0;
        if (total == 0 || r <= 0) return null;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (dx * dx + dy * dy > r * r) return null;
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touch - START_ANGLE) % 360f + 360f) % 360f;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e == null) continue;
            end += Math.abs(e.getVal()) / total * 360f;
            if (fromStart < end) return new Highlight(e.getXIndex(), 0);
        }
        return null;
    }
}
