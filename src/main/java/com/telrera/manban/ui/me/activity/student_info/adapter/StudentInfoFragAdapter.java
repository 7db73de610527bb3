/*
 * Supplies a pager with fragments and tab titles held in two parallel lists. The page count comes
 * from the fragments list alone.
 */
package com.telrera.manban.ui.me.activity.student_info.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class StudentInfoFragAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    /**
     * Starts with empty lists, so the pager shows no pages. Only the other constructor supplies
     * content, because the lists are not exposed.
     */
    public StudentInfoFragAdapter(@NonNull @NotNull FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as fragments, or asking for a trailing
        // page's title throws an index error.
        return titles.get(position);
    }

    public StudentInfoFragAdapter(@NonNull @NotNull FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
