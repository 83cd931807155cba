/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview, not served by any registry): told which
 * page shows.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
