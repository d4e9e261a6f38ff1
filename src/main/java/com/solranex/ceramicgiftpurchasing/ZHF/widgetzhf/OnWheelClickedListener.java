package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */

    /**
     * 滚轮上的选项被点击时调用
     * @param wheel 哪个滚轮被点击了
     * @param itemIndex 被点击的滚轮中哪一项被点击了
     */
	void onItemClicked(WheelView wheel, int itemIndex);
}
