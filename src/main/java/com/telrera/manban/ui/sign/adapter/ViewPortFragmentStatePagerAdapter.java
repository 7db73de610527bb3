/*
 * Serves a fixed array of fragments to a state-saving pager, one page per array slot in order.
 */
package com.telrera.manban.ui.sign.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrera.manban.ui.common.base.BaseFragment;

public class ViewPortFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private BaseFragment[] fragments;

    public ViewPortFragmentStatePagerAdapter( FragmentManager fm , @NonNull BaseFragment... fragments ) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Varargs give an empty array when no fragments are passed, so this throws only if null is
        // passed explicitly.
        if ( fragments == null )
            throw new RuntimeException("ERR" );
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be in the range 0 to length minus 1, since the array is indexed directly.
        return fragments[ position ];
    }

}
