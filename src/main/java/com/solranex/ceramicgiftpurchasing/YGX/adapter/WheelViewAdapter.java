package com.solranex.ceramicgiftpurchasing.YGX.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 车轮适配器 界面
 */
public interface WheelViewAdapter {
	/**
	 * 返回适配器中的视图项数
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 为元件视图
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 返回空项视图
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item view or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个观察者对象的适配器的变化等数据
	 * 
	 * @param observer
	 *            对象来注册 See
	 *            {@link android.database.DataSetObserver}
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销一个适配器不再对变化感兴趣
	 * 
	 * @param observer
	 *            已注册的观察员对象 See
	 *            {@link android.database.DataSetObserver}
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
