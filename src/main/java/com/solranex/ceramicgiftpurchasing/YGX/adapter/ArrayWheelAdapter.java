/*
 * Wraps a list so a wheel can show each element as text, keeping the list as given so later
 * changes to it show through.
 */
package com.solranex.ceramicgiftpurchasing.YGX.adapter;

import android.content.Context;

import java.util.List;

/**
 * 用于列表的车轮适配器
 * 类扩展AbstractWheelTextAdapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private List<T> items;

    /**
     * 构造函数
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index, e.g. 3 on a 3-item list, yields null rather than throwing.
        if (index >= 0 && index < items.size()) {
        	T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
    
    @Override
    public int getItemsCount() {
        return items.size();
    }
 
}
