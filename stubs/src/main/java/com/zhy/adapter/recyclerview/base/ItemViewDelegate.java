// Stand-in for com.zhy.adapter.recyclerview.base.ItemViewDelegate (baseAdapter-recyclerview, served by no
// registry): one item type of a list: its layout, which items it takes, how it fills them. The app
// implements it but registers none with an adapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
