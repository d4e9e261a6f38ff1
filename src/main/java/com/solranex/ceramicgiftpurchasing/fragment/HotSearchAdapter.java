/*
 * Adapter over a caller-owned list of HotWord items. getCount treats a null list as empty. Each
 * row is a freshly inflated adapter_home_hotsearch layout whose text comes from getHotword.
 */
package com.solranex.ceramicgiftpurchasing.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.entity.HotWord;

import java.util.List;

/**
 * The hot-word grid of the home page and of the search page.
 */
public class HotSearchAdapter extends BaseAdapter {

    private List<HotWord> lists;
    private Context context;

    public HotSearchAdapter(List<HotWord> lists, Context context) {
        // Stored by reference, so later edits to the caller's list appear after
        // notifyDataSetChanged.
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard, unlike getCount. It is reached only for positions below getCount,
        // which is 0 when the list is null.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row. With a null root, the
        // layout's own root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_hotsearch, null);
        TextView tv_HotSearch = (TextView) view.findViewById(R.id.tv_HotSearch);
        tv_HotSearch.setText(lists.get(position).getHotword());
        return view;
    }
}
