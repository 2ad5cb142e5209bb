/*
 * Serves a given list of fragments to a FragmentPagerAdapter: page n is fragments.get(n) and the
 * page count is the list size, so the list must be non-null. The caller's list is held, not
 * copied.
 */
package com.bs.tra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
