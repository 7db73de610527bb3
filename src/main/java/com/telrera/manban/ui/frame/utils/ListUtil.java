/*
 * List helpers: a null-or-empty test and splitting a list into pages of a fixed size.
 */
package com.telrera.manban.ui.frame.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List list){
        return list == null || list.size() == 0;
    }

    /**
     * With 10 items and itemNum 4, pageNum is 2 and the pages are [0,4), [4,8), [8,10); with 8
     * items the last range is empty and skipped. Pages are subList views of the input, and itemNum
     * 0 throws ArithmeticException.
     */
    public static <T> List<List<T>> splitList(List<T> list, int itemNum) {

        List<List<T>> items = new ArrayList<List<T>>();
        int pageNum = list.size() / itemNum;

        List<T> item = new ArrayList<>();

        List<T> subList;
        //当前页数
        for (int i = 0; i <= pageNum; i++) {
            //开始角标
            int beginIndex = i * itemNum;
            //结束角标
            int endIndex = beginIndex + itemNum;
            //最后一页
            if (i == pageNum) {
                subList = list.subList(beginIndex, list.size());
            } else {
                subList = list.subList(beginIndex, endIndex);
            }

            if (subList.size() > 0) {
                items.add(subList);
            }
        }
        return items;
    }
}
