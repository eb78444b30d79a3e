/*
 * Pages the message screen between two BaseMsgListFragment tabs. Each tab has a fixed title, and
 * fragments are served straight from the list the caller supplies.
 */
package com.jalrirex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrirex.activity.user.BaseMsgListFragment;

import java.util.ArrayList;

/**
 * 消息页适配器
 */

public class MsgPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseMsgListFragment> fragments;
    private final String[] titles;

    /**
     * The fragment list must hold at least two entries, because getCount() reports titles.length (2), not
     * the fragment count.
     */
    public MsgPagerAdapter(FragmentManager fm, ArrayList<BaseMsgListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // The two titles also fix the page count, so only positions 0 and 1 are ever requested.
        titles = new String[]{"我发出的订单", "我收到的订单"};
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment at this position; nothing is created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
