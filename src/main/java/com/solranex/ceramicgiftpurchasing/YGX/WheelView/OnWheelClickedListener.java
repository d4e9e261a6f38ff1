package com.solranex.ceramicgiftpurchasing.YGX.WheelView;

/**
 * 轮选择点击监听器
 * Interface OnWheelClickedListener.
 */
public interface OnWheelClickedListener {
	
	/**
	 * 也称点击轮选择。
	 * 在点击项
	 * @param wheel 轮视图
	 * @param itemIndex 项的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
