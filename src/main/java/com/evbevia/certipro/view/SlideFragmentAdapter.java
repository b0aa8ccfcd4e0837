package com.evbevia.certipro.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list that the caller grows and shrinks at its end before calling
 * notifyDataSetChanged. Each fragment gets its own item id, so a page added where another was
 * removed is a new page and does not reuse the removed one.
 */
public class SlideFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public SlideFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * A fragment no longer in the list is dropped from the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
