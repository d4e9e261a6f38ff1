package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface 滚轮适配器接口
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count 获得当前的条目数
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 获得在具体索引位置的条目 (Gets a view for an item on specified position 
	 * @param index 条目位置
	 * @param cachedView 缓冲的用来重复使用的视图
	 * @param parent 我们要创建的视图的根视图
	 * @return 条目的视图
	 */
	public View getItem( int index,  View cachedView,  ViewGroup parent);

	/**
	 * Gets a view for an empty item (Gets a view for an item on specified position 
	 * 获取一个空条目的视图
	 * @param cachedView 用来重复使用的缓冲视图
	 * @param parent 我们要创建的视图的根视图
	 * @return 空条目的视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used by this adapter.
	 * 注册当改变适配器数据改变时被调用的观察者
	 * 
	 * @param observer the observer to be registered.
	 */
	public void registerDataSetObserver( DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happen to the data used by this adapter.
	 * 将观察者注销
	 * 
	 * @param observer the observer to be unregistered.
	 */
	public void unregisterDataSetObserver( DataSetObserver observer);
}
