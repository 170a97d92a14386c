// Stand-in for MPAndroidChart (PhilJay): BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Draws the bars of its BarData from 0 up to each entry's value, scaled to the left axis range,
 * with x labels from the x axis formatter, y labels, grid lines and the legend.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private static final int Y_LABEL_COUNT = 6;
    private static final int MAX_X_LABELS = 25;

    private final Paint mBarPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBarPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public BarData getBarData() {
        return mData;
    }

    /** Places the bars of all sets in groups (see BarData.groupBars) and takes in the new positions. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected void calcMinMax() {
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        // bars grow from 0, so the y range always holds 0
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = Math.max(0f, mData.getYMax());
        // 10% head room above the highest bar
        yMax += (yMax - yMin) * 0.1f;
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while the library's chart shows its no-data text
        // in the middle of the view.
        if (mData == null) return;

        float density = getResources().getDisplayMetrics().density;
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        float xMin = mXAxis.getAxisMinimum();
        float xMax = mXAxis.getAxisMaximum();
        float yMin = mAxisLeft.getAxisMinimum();
        float yMax = mAxisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        // room for the axis labels
        mTextPaint.setTextSize(mAxisLeft.getTextSize() * density);
        if (mAxisLeft.isEnabled()) {
            content.left += widestYLabel(mAxisLeft, yMin, yMax) + mAxisLeft.getXOffset() * density;
        }
        mTextPaint.setTextSize(mAxisRight.getTextSize() * density);
        if (mAxisRight.isEnabled()) {
            content.right -= widestYLabel(mAxisRight, yMin, yMax) + mAxisRight.getXOffset() * density;
        }
        mTextPaint.setTextSize(mXAxis.getTextSize() * density);
        float xLabelHeight = mTextPaint.getFontSpacing() + mXAxis.getYOffset() * density;
        if (mAxisLeft.isEnabled() || mAxisRight.isEnabled()) {
            // half a label above the top one
            content.top += mAxisLeft.getTextSize() * density / 2f;
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) content.bottom -= xLabelHeight;
            else content.top += xLabelHeight;
        }
        if (content.width() <= 0 || content.height() <= 0) return;

        if (mDrawGridBackground) canvas.drawRect(content, mGridBackgroundPaint);

        // Only grid lines and labels are drawn, with no axis lines, while the library draws the
        // line of each enabled axis by default.
        drawYAxis(canvas, content, mAxisLeft, yMin, yMax, true, density);
        drawYAxis(canvas, content, mAxisRight, yMin, yMax, false, density);
        drawXAxis(canvas, content, xMin, xMax, density);

        // the bars, clipped to the plot area
        float half = mData.getBarWidth() / 2f;
        float zeroY = toPixelY(content, Math.max(yMin, Math.min(0f, yMax)), yMin, yMax);
        canvas.save();
        canvas.clipRect(content);
        for (BarDataSet set : mData.getDataSets()) {
            mBarPaint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float left = toPixelX(content, e.getX() - half, xMin, xMax);
                float right = toPixelX(content, e.getX() + half, xMin, xMax);
                float valueY = toPixelY(content, e.getY(), yMin, yMax);
                canvas.drawRect(left, Math.min(valueY, zeroY), right, Math.max(valueY, zeroY), mBarPaint);
            }
        }
        canvas.restore();

        // No value labels above the bars and no description text are drawn, while the library by
        // default draws both.
        drawLegend(canvas, content, density);
    }

    /** Round label values (steps of 1, 2 or 5 times a power of ten), about Y_LABEL_COUNT of them. */
    private static float[] yLabelValues(float yMin, float yMax) {
        double raw = (yMax - yMin) / Y_LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double ratio = raw / magnitude;
        double step = (ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(yMin / step) * step;
        int count = (int) Math.floor((yMax - first) / step + 1e-6) + 1;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = (float) (first + i * step);
        return values;
    }

    private float widestYLabel(YAxis axis, float yMin, float yMax) {
        float widest = 0f;
        for (float value : yLabelValues(yMin, yMax)) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return widest;
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, float yMin, float yMax,
                           boolean left, float density) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextSize(axis.getTextSize() * density);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        ValueFormatter formatter = axis.getValueFormatter();
        for (float value : yLabelValues(yMin, yMax)) {
            float y = toPixelY(content, value, yMin, yMax);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, mGridPaint);
            float x = left ? content.left - axis.getXOffset() * density : content.right + axis.getXOffset() * density;
            canvas.drawText(formatter.getFormattedValue(value), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, float xMin, float xMax, float density) {
        if (!mXAxis.isEnabled()) return;
        mTextPaint.setTextSize(mXAxis.getTextSize() * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        float step = mXAxis.getGranularity() > 0f ? mXAxis.getGranularity() : 1f;
        while ((xMax - xMin) / step > MAX_X_LABELS) step *= 2f;
        boolean center = mXAxis.isCenterAxisLabelsEnabled();
        float offset = center ? step / 2f : 0f;

        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + mXAxis.getYOffset() * density - mTextPaint.ascent()
                : content.top - mXAxis.getYOffset() * density - mTextPaint.descent();

        ValueFormatter formatter = mXAxis.getValueFormatter();
        for (float value = (float) Math.ceil(xMin / step) * step;
             center ? value < xMax : value <= xMax; value += step) {
            float x = toPixelX(content, value, xMin, xMax);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, mGridPaint);
            canvas.drawText(formatter.getFormattedValue(value), toPixelX(content, value + offset, xMin, xMax),
                    labelY, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas, RectF content, float density) {
        if (!mLegend.isEnabled() || mData.getDataSetCount() == 0) return;
        mTextPaint.setTextSize(mLegend.getTextSize() * density);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        float form = mTextPaint.getTextSize() * 0.8f;
        float formGap = 4f * density;
        float entryGap = 8f * density;
        float lineHeight = mTextPaint.getFontSpacing();
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;

        float width = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            float w = form + formGap + mTextPaint.measureText(set.getLabel());
            width = vertical ? Math.max(width, w) : width + w + entryGap;
        }
        if (!vertical) width -= entryGap;
        int count = mData.getDataSetCount();
        float height = vertical ? count * lineHeight + (count - 1) * mLegend.getYEntrySpace() * density : lineHeight;

        RectF area = mLegend.isDrawInsideEnabled() ? content
                : new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float xOffset = mLegend.getXOffset() * density;
        float yOffset = mLegend.getYOffset() * density;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT: x = area.right - xOffset - width; break;
            case CENTER: x = area.centerX() - width / 2f; break;
            default: x = area.left + xOffset;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case BOTTOM: y = area.bottom - yOffset - height; break;
            case CENTER: y = area.centerY() - height / 2f; break;
            default: y = area.top + yOffset;
        }

        for (BarDataSet set : mData.getDataSets()) {
            String label = set.getLabel();
            float formTop = y + (lineHeight - form) / 2f;
            mBarPaint.setColor(set.getColor());
            canvas.drawRect(x, formTop, x + form, formTop + form, mBarPaint);
            canvas.drawText(label, x + form + formGap, y - mTextPaint.ascent(), mTextPaint);
            if (vertical) {
                y += lineHeight + mLegend.getYEntrySpace() * density;
            } else {
                x += form + formGap + mTextPaint.measureText(label) + entryGap;
            }
        }
    }

    private static float toPixelX(RectF content, float value, float min, float max) {
        return content.left + (value - min) / (max - min) * content.width();
    }

    private static float toPixelY(RectF content, float value, float min, float max) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }
}
