/*
 * Extends ViewPager with the two standard view constructors, which pass their arguments straight
 * to the superclass, so all paging and measuring comes from ViewPager.
 */
package com.telletec.commom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view,int position){

    }
    public void resetHeight(int position,int minHeight){
    }


}
