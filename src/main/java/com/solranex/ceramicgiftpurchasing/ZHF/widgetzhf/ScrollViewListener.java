/*
 * Callback contract reporting a MyScrollView's new and previous scroll offsets.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

import com.solranex.ceramicgiftpurchasing.widget.MyScrollView;

public abstract interface ScrollViewListener
{
  public abstract void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
