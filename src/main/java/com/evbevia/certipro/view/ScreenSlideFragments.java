/*
 * FragmentStatePagerAdapter over a list of fragments owned by the caller. The pager asks getItem
 * for each page and getCount for the number of pages, and this adapter type may destroy off-screen
 * fragments while saving their state.
 */
package com.evbevia.certipro.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i is fragments.get(i).
 */
public class ScreenSlideFragments extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    /**
     * Held by reference, so the list's size at each getCount call is the page count.
     */
    public ScreenSlideFragments(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
