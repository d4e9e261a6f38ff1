/*
 * Builds the wheel's item views as new TextViews, so a subclass only has to supply the item count
 * and getItemText. Empty items are not offered, and the observer methods do nothing, so a data
 * change reaches the wheel only when it rebuilds.
 */
package com.solranex.ceramicgiftpurchasing.YGX.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文本车轮适配器
 * Each item of the wheel is a TextView holding getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private Context context;
    private int textColor = 0xFF585858;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        // The colour is read on each getItem call, so it applies only to views built afterwards.
        // WheelView builds new views on every showItems.
        this.textColor = textColor;
    }

    /**
     * 取项的文字
     *
     * @param index the item index
     * @return the text of the item, or null
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is made on every call. WheelView passes null
        // anyway.
        TextView view = new TextView(context);
        // Converts 8 dp to pixels for the top and bottom padding. For example, a density of 2.0
        // gives 16 px, and a density of 1.5 gives 12 px; the cast truncates any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(textColor);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
