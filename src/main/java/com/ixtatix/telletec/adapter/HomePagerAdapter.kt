/*
 * Pages through a fixed list of prebuilt fragments, and only the current page's fragment is
 * resumed. The count and positions come straight from the list, so positions must stay within its
 * size.
 */
package com.ixtatix.telletec.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixtatix.telletec.fragment.BaseFragment

class HomePagerAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Returning null means the adapter adds no saved fragment state to the pager's state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
