package com.jalrirex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

import com.jalrirex.activity.user.BaseMsgListFragment;

import java.util.ArrayList;

/**
 * 消息页适配器
 */

public class MsgPagerAdapter extends t {

    private final ArrayList<BaseMsgListFragment> fragments;
    private final String[] titles;

    /**
     * The fragment list must hold at least two entries, because b() reports titles.length (2), not
     * the fragment count.
     */
    public MsgPagerAdapter(q fm, ArrayList<BaseMsgListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = new String[]{"我发出的订单", "我收到的订单"};
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}
