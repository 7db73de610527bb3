/*
 * Holds SMS price items and payment methods, and derives the lowest unit price and a summary text
 * from them.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.List;

public class SmsPriceResult {
    public SmsPrice sms_price;

    /**
     * Starts from 0.1, so the result is never above 0.1: prices 0.08 and 0.12 give 0.08, and an
     * empty list gives 0.1. sms_price must be non-null, and each unit_price must parse as a float
     * or parseFloat throws.
     */
    public float getLowestPrice() {
        float min = 0.1f;
        List<SmsItem> smsItems = sms_price.sms_item;
        if (!CollectionUtils.isEmpty(smsItems)) {
            for (SmsItem smsItem : smsItems) {
                float itemPrice = Float.parseFloat(smsItem.unit_price);
                if (itemPrice < min) {
                    min = itemPrice;
                }
            }
        }
        return min;
    }

    public String getLowestDesc() {
        float lowestPrice = getLowestPrice();
        // The saving is 100 minus the cost of 1000 messages: a price of 0.05 gives 50, so the text
        // ends in 50.0%.
        float oneThousandCost = lowestPrice * 1000;
        float saveMoney = 100f - oneThousandCost;
        String afterPercentStr = String.valueOf(saveMoney) + "%";
        return String.format("每条短信低至%s元，比个人短信便宜%s", String.valueOf(lowestPrice), afterPercentStr);
    }

    public static class SmsPrice {
        public List<SmsItem> sms_item;
        public List<String> pay_method;
    }

    public static class SmsItem {
        public int item_id;
        public String count;
        public String unit_price;

        public String getPrice() {
            return String.format("每条%s元", unit_price);
        }
    }
}
