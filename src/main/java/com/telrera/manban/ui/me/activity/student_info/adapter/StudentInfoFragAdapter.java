package com.telrera.manban.ui.me.activity.student_info.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s;

import java.util.ArrayList;

import o.c.a.e_2;
import o.c.a.f_2;

/**
 * Pairs fragments with titles by index.
 */
public class StudentInfoFragAdapter extends s {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public StudentInfoFragAdapter(@NonNull @e_2 FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Page count comes from fragments alone, so titles needs an entry for every fragment
        // index.
        return fragments.size();
    }

    @NonNull
    @e_2
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @f_2
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public StudentInfoFragAdapter(@NonNull @e_2 FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
