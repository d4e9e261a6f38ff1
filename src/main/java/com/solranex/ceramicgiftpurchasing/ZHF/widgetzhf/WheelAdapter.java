package com.solranex.ceramicgiftpurchasing.ZHF.widgetzhf;

/**
 * 有适配能力的滚轮
 */
public interface WheelAdapter {

    /**
     * 获得滚轮中的条目个数
     */
    public int getItemsCount();

    /**
     * 获得索引为index的条目
     */
    public String getItem(int index);

    /**
     * 获得适配器中最长条目的长度
     */
    public int getMaximumLength();
}
