/*
 * Both getItemsCount and getItem read the array given to the constructor. The array is kept by
 * reference, so changing its elements later changes what the next rebuild shows. Observer calls do
 * nothing, so no change is pushed to the wheel.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器: each item is a TextView holding items[index].toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;
    private int textColor = 0xFF585858;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        // An empty array gives 0, and WheelView then shows no rows: first and last both work out
        // to 0.
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = new TextView(context);
        // Converts 8 dp to pixels. For example, a density of 3.0 gives 24 px of padding above and
        // below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(textColor);
        // Elements must not be null, because toString() on a null element throws.
        view.setText(items[index].toString());
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
