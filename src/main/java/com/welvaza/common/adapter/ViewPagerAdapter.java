/*
 * Pages a fixed list of Fragments through FragmentPagerAdapter; page i is fragments.get(i), and
 * the list must not be null.
 */
package com.welvaza.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default is POSITION_UNCHANGED, so notifyDataSetChanged does not replace
        // pages that already exist.
        return super.getItemPosition(object);
    }
}
