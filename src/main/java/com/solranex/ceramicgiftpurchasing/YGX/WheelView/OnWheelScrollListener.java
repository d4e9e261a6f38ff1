package com.solranex.ceramicgiftpurchasing.YGX.WheelView;

/**
 * 车轮滚动监听器接口
 * Interface OnWheelScrollListener.
 */
public interface OnWheelScrollListener {
	
	/**
	 * 当滚动开始时直接呼吁
	 * 
	 * */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动结束直接呼吁
	 * 
	 * */
	void onScrollingFinished(WheelView wheel);
}
