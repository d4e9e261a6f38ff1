package com.solranex.ceramicgiftpurchasing.YGX.WheelView;

/**
 * 车轮适配器接口
 * Interface WheelAdapter.
 */
public interface WheelAdapter {
    
    /**
     * 获取项目数
     * 
     * @return items count
     */
    public int getItemsCount();
    
    /**
     * 取元件的项
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 获取项目的最大长度。
     * 如果项目将繁荣执行它以优化车轮尺寸或返回任何值小于0
     * 
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
