/*
 * Base fragment that stores the hosting context in mContext, set by both the Activity and the
 * Context onAttach overloads, and keeps the created root view in view for subclasses to read.
 */
package com.ixtatix.telletec.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public Context mContext;

    protected View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
    }

    /**
     * Keeps view, which subclasses read, pointing at the fragment's view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

}
