/*
 * Pager title view that keeps the inherited color transition and also switches to a bold typeface
 * on selection, but only once setTextAllBold(true) has been called; otherwise selected and
 * deselected titles both use the normal typeface.
 */
package com.ixtatix.telletec.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ColorTitleView extends ColorTransitionPagerTitleView {
    private boolean isBold;
    public ColorTitleView(Context context){
        super(context);
    }

    public ColorTitleView setTextAllBold(boolean isAllBold){
        this.isBold = isAllBold;
        return this;
    }

    public void setSelectedTextBold(boolean isBold){
        // Bold needs both the flag from setTextAllBold and the selected state; deselection always
        // passes false, so it resets to normal.
        if (this.isBold && isBold){
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setSelectedTextBold(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setSelectedTextBold(false);
    }
}
