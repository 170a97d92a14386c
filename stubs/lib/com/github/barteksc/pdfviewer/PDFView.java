// Stand-in for android-pdf-viewer (barteksc): PDFView.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF file one under another at the width of the view, and scrolls them with
 * a vertical drag. Pages are rendered with PdfRenderer when they come into sight; only the pages
 * in sight keep a bitmap.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private PdfRenderer mRenderer;
    private int[] mPageWidths = new int[0];
    private int[] mPageHeights = new int[0];
    private final SparseArray<Bitmap> mBitmaps = new SparseArray<>();
    private int mSpacingPx;
    private float mLastTouchY;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Collects the options for one document; load() shows it. */
    public class Configurator {
        private final File file;
        private int spacing = 0;

        private Configurator(File file) {
            this.file = file;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            mSpacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
            // Opens the file and reads every page size at once on the calling thread, in this
            // stub, unlike the library, which decodes the document in a background task.
            open(file);
        }
    }

    /** Opens the document and reads its page sizes; a file that cannot be read leaves the view empty. */
    private void open(File file) {
        close();
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // from here on the renderer owns the descriptor and closes it
            mRenderer = new PdfRenderer(fd);
            int count = mRenderer.getPageCount();
            mPageWidths = new int[count];
            mPageHeights = new int[count];
            for (int i = 0; i < count; i++) {
                PdfRenderer.Page page = mRenderer.openPage(i);
                mPageWidths[i] = page.getWidth();
                mPageHeights[i] = page.getHeight();
                page.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + file, e);
            if (mRenderer == null && fd != null) {
                try {
                    fd.close();
                } catch (IOException closeError) {
                    Log.e(TAG, "close", closeError);
                }
            }
            close();
        }
        scrollTo(0, 0);
        invalidate();
    }

    private void close() {
        clearBitmaps();
        if (mRenderer != null) mRenderer.close();
        mRenderer = null;
        mPageWidths = new int[0];
        mPageHeights = new int[0];
    }

    private void clearBitmaps() {
        for (int i = 0; i < mBitmaps.size(); i++) mBitmaps.valueAt(i).recycle();
        mBitmaps.clear();
    }

    /** Height of page i when drawn at the view's width. */
    private int pageHeight(int i) {
        return Math.max(1, Math.round((float) getWidth() * mPageHeights[i] / mPageWidths[i]));
    }

    private int contentHeight() {
        int height = 0;
        for (int i = 0; i < mPageHeights.length; i++) height += pageHeight(i) + mSpacingPx;
        return Math.max(0, height - mSpacingPx);
    }

    private Bitmap pageBitmap(int i) {
        Bitmap bitmap = mBitmaps.get(i);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), pageHeight(i), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = mRenderer.openPage(i);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            mBitmaps.put(i, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bitmaps are as wide as the view
        if (w != oldw) clearBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer == null || getWidth() == 0) return;
        int visibleTop = getScrollY();
        int visibleBottom = visibleTop + getHeight();
        int top = 0;
        for (int i = 0; i < mPageHeights.length; i++) {
            int bottom = top + pageHeight(i);
            if (bottom > visibleTop && top < visibleBottom) {
                canvas.drawBitmap(pageBitmap(i), 0f, top, null);
            } else if (mBitmaps.get(i) != null) {
                mBitmaps.get(i).recycle();
                mBitmaps.remove(i);
            }
            top = bottom + mSpacingPx;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a vertical drag is handled here, with no fling or pinch zoom, both of which the
        // library offers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, contentHeight() - getHeight());
                int y = getScrollY() + Math.round(mLastTouchY - event.getY());
                scrollTo(0, Math.max(0, Math.min(maxScroll, y)));
                mLastTouchY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }
}
