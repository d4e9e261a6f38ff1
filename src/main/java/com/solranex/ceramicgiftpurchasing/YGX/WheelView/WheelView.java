package com.solranex.ceramicgiftpurchasing.YGX.WheelView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solranex.ceramicgiftpurchasing.YGX.adapter.WheelViewAdapter;

/**
 * 车轮视图
 * A plain column showing up to visibleItems items of the adapter around the current one, the
 * current one highlighted. Tapping an item makes it current (in place of a scroll).
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置适配器; the wheel starts on its first item.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        showItems();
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
        currentItem = index;
        showItems();
    }

    /**
     * 设置可见项数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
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
