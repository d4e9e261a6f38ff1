/*
 * Callback reporting a wheel's old and new value after it changes.
 */
package com.solranex.ceramicgiftpurchasing.YGX.WheelView;

/**
 * 轮选择变化监听器
 * Interface OnWheelChangedListener.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
