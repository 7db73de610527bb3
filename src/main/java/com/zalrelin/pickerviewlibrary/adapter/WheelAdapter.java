package com.zalrelin.pickerviewlibrary.adapter;

/**
 * Implementations here are declared raw, so getItem returns Object and indexOf accepts any Object.
 */
public interface WheelAdapter<T> {

    /**
     * 返回数据集大小
     * @return 数据总个数
     */
    int getSize();

    /**
     * 返回 item
     * @param index item的索引
     * @return 给定索引的item
     */
    T getItem(int index);

    /**
     * 返回 item 的索引
     * @param item 返回索引的item
     * @return item 的索引
     */
    int indexOf(T item);

}
