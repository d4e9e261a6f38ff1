package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: a plain column showing up to visibleItems items of the adapter around the current one, the
 * current one highlighted. Tapping an item makes it current (in place of a scroll). Every change
 * of the current item is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置适配器. The wheel moves to the new adapter's first item; if that changes the current
     * item, the changing listeners hear of it, so the pickers' cascades stay in step.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        moveTo(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项. An index outside the adapter's items, or a call before an adapter is set, is
     * ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        moveTo(index);
    }

    /**
     * 设置可见条目数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    /**
     * 添加滚轮变化监听器
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void moveTo(int index) {
        int oldValue = currentItem;
        currentItem = index;
        showItems();
        if (oldValue != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldValue, index);
            }
        }
    }

    /**
     * Rebuilds the column: the current item in the middle where the list allows it.
     */
    private void showItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
        int last = Math.min(count, first + visibleItems);
        for (int i = first; i < last; i++) {
            final int index = i;
            View item = viewAdapter.getItem(i, null, this);
            item.setBackgroundColor(i == currentItem ? 0xFFE6E6E6 : Color.TRANSPARENT);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
