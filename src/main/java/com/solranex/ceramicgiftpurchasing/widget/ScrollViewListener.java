/*
 * Callback for scroll changes of a MyScrollView, with new and old offsets.
 */
package com.solranex.ceramicgiftpurchasing.widget;

/**
 * 监听滚动
 */
public interface ScrollViewListener {

	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,
			int oldy);

}
