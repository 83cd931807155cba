/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview, not served by any registry), handing on
 * to android.graphics.pdf.PdfRenderer: the pages of a PDF file one under the other, each drawn
 * to the view's width, in a scrolling list. Page numbers given to the listener start at 1.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private OnPageChangeListener pageChangeListener;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Every page is rendered here to a full-width bitmap on the calling thread before load
     * returns. android-pdfview instead decodes the document in a background task and draws pages
     * in parts as they scroll into view.
     */
    private void load(File file, int defaultPage, OnPageChangeListener listener) throws IOException {
        pageChangeListener = listener;
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        }
        int page = Math.max(1, Math.min(defaultPage, pageCount));
        post(() -> {
            if (pages.getChildCount() >= page) {
                scrollTo(0, pages.getChildAt(page - 1).getTop());
            }
        });
        setPage(page);
    }

    private void setPage(int page) {
        currentPage = page;
        if (pageChangeListener != null && pageCount > 0) {
            pageChangeListener.onPageChanged(page, pageCount);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i).getTop() <= t) {
                if (currentPage != i + 1) {
                    setPage(i + 1);
                }
                break;
            }
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener listener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pages always run top to bottom here. */
        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        /** A file that can't be opened as a PDF (or no PDF renderer on the platform) throws. */
        public void load() {
            try {
                PDFView.this.load(file, defaultPage, listener);
            } catch (IOException | LinkageError e) {
                throw new IllegalStateException("cannot show " + file, e);
            }
        }
    }
}
