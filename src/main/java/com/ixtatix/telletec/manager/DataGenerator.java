/*
 * Supplies the four home-tab fragments and builds the view for each tab. getFragments must run
 * first: it fills the static icon and title arrays that getTabView reads. Indexes 0 to 3 match the
 * fragment order HomeFragment, StudyFragment, TiKuFragment, MineFragment.
 */
package com.ixtatix.telletec.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.telletec.R;
import com.ixtatix.telletec.fragment.BaseFragment;
import com.ixtatix.telletec.fragment.HomeFragment;
import com.ixtatix.telletec.fragment.MineFragment;
import com.ixtatix.telletec.fragment.StudyFragment;
import com.ixtatix.telletec.fragment.TiKuFragment;

public class DataGenerator {

    private static int[] mTabRes;
    private static String[] mTabTitle;

    public static BaseFragment[] getFragments() {
        mTabRes = new int[]{
                R.drawable.home_tab_normal_xuanke_sel,
                R.drawable.home_tab_normal_study_sel,
                R.drawable.home_tab_normal_tiku_sel,
                R.drawable.home_tab_normal_mine_sel
        };

        // Titles follow the same order as mTabRes and the fragments array.
        mTabTitle = new String[]{"选课", "学习", "题库", "我的"};

        BaseFragment fragments[] = new BaseFragment[4];

        fragments[0] = new HomeFragment();
        fragments[1] = new StudyFragment();
        fragments[2] = new TiKuFragment();
        fragments[3] = new MineFragment();

        return fragments;
    }

    /**
     * Inflates a new tab item with no parent and sets its icon and title from the arrays at
     * position. position must be 0 to 3 and getFragments must already have run, or the array
     * access throws.
     */
    public static View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_item_layout, null);
        ImageView tabImg = (ImageView) view.findViewById(R.id.homeTabImg);
        tabImg.setImageResource(mTabRes[position]);

        TextView tabTv = (TextView) view.findViewById(R.id.homeTabTv);
        tabTv.setText(mTabTitle[position]);

        return view;
    }

}
