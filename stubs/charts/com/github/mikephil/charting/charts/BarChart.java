// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Plain bars: one group per x index (x labels along the bottom), the data sets side by side in
 * each group, each bar in its set's colour. A tap picks the bar whose column holds its x.
 */
public class BarChart extends Chart<BarData> {
    private static final float GROUP_SPACE = 0.2f; // share of a group left empty, half each side

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; invalidate(); }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; invalidate(); }

    /** Kept only; this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }

    /** Value labels are drawn only while there are at most this many entries. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; invalidate(); }

    /** Number of x positions: the x labels, or more if an entry's x index lies beyond them. */
    private int groupCount(BarData data) {
        int n = data.getXValCount();
        for (BarDataSet set : data.getDataSets()) {
            if (set == null) continue;
            for (BarEntry e : set.getYVals()) if (e != null) n = Math.max(n, e.getXIndex() + 1);
        }
        return n;
    }

    private RectF contentArea() {
        float pad = dp(8), text = dp(12);
        return new RectF(pad, pad + text, getWidth() - pad, getHeight() - pad - text * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        RectF area = contentArea();
        int groups = data != null ? groupCount(data) : 0;
        int sets = data != null ? data.getDataSetCount() : 0;
        if (groups == 0 || sets == 0 || area.width() <= 0 || area.height() <= 0) {
            drawNoData(canvas);
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(area, paint);
        }
        float min = 0, max = 0;
        int entries = 0;
        for (BarDataSet set : data.getDataSets()) {
            if (set == null) continue;
            for (BarEntry e : set.getYVals()) {
                if (e == null) continue;
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                entries++;
            }
        }
        float span = max - min == 0 ? 1 : max - min;
        float zeroY = area.bottom + min / span * area.height();
        float groupW = area.width() / groups;
        float barW = groupW * (1 - GROUP_SPACE) / sets;
        boolean drawValues = entries <= maxVisibleValueCount;

        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            if (set == null) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e == null || e.getXIndex() < 0) continue;
                float left = area.left + e.getXIndex() * groupW + groupW * GROUP_SPACE / 2 + s * barW;
                float valueY = zeroY - e.getVal() / span * area.height();
                float top = Math.min(valueY, zeroY), bottom = Math.max(valueY, zeroY);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(0xFFD7D7D7);
                    canvas.drawRect(left, area.top, left + barW, area.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barW, bottom, paint);
                if (drawValues) {
                    prepareValuePaint();
                    float y = drawValueAboveBar ? top - dp(3) : top + paint.getTextSize();
                    canvas.drawText(formatValue(e.getVal(), e, s), left + barW / 2, y, paint);
                }
            }
        }
        paint.setColor(0xFF000000);
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int g = 0; g < data.getXValCount(); g++) {
            String label = data.getXVals().get(g);
            if (label != null) {
                canvas.drawText(label, area.left + (g + 0.5f) * groupW, area.bottom + dp(12), paint);
            }
        }
        drawDescription(canvas);
    }

    /** The bar in the column under x (y is not checked); null outside the bars. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        BarData data = getData();
        RectF area = contentArea();
        if (data == null || area.width() <= 0 || x < area.left || x >= area.right) return null;
        int groups = groupCount(data);
        int sets = data.getDataSetCount();
        if (groups == 0 || sets == 0) return null;
        float groupW = area.width() / groups;
        float barW = groupW * (1 - GROUP_SPACE) / sets;
        int group = (int) ((x - area.left) / groupW);
        float inBars = x - area.left - group * groupW - groupW * GROUP_SPACE / 2;
        int s = Math.max(0, Math.min(sets - 1, (int) Math.floor(inBars / barW)));
        BarDataSet set = data.getDataSetByIndex(s);
        if (set != null && set.getEntryForXIndex(group) != null) return new Highlight(group, s);
        for (int k = 0; k < sets; k++) {
            set = data.getDataSetByIndex(k);
            if (set != null && set.getEntryForXIndex(group) != null) return new Highlight(group, k);
        }
        return null;
    }
}
