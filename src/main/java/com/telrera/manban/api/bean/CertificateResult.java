/*
 * Mirrors a payment charge record as plain nested fields. The certificate holds amounts, status
 * flags, timestamps, a refunds page and a credential with per-channel payloads. These classes only
 * carry data; nothing here converts or checks the values.
 */
package com.telrera.manban.api.bean;

import java.util.List;

public class CertificateResult {

    public CertificateBean certificate;

    private static class MetaData {
    }

    private static class Refunds {
        public String object;
        public String url;
        public boolean has_more;
        public List<Object> data;
    }

    private static class WxBean {
        public String appId;
        public String nonceStr;
        public String packageValue;
        public String partnerId;
        public String prepayId;
        public String sign;
        public String timeStamp;
    }

    /**
     * Several values appear twice with different spellings and types, such as order_no and
     * orderNo, or time_expire as long and timeExpire as Long. They are separate fields and nothing
     * here copies one into the other, so callers must read whichever one is filled.
     */
    public static class CertificateBean {
        public String id;
        public String object;
        public MetaData metadata;
        public boolean livemode;
        public String currency;
        public int amount;
        public int amount_settle;
        public String subject;
        public String body;
        public boolean paid;
        public boolean refunded;
        public boolean reversed;
        public String app;
        public String channel;
        public String orderNo;
        public String order_no;
        public String clientIp;
        public String client_ip;
        public long created;
        public int amount_refunded;
        public String failure_code;
        public String failure_msg;
        public String description;
        public String time_paid;
        public long time_expire;
        public String time_settle;
        public String transaction_no;
        public Refunds refunds;
        public Integer amountRefunded;

        public String failureCode;
        public String failureMsg;
        /**
         * These boxed Long fields can be null, unlike their primitive snake_case counterparts,
         * which default to zero.
         */
        public Long timePaid;
        public Long timeExpire;
        public Long timeSettle;
        public String transactionNo;
        public Extra extra;
        public Credential credential;

        private static class Extra {
            public String rn_check;
        }

        /**
         * Holds the channel-specific payload: alipay carries a single orderInfo string, and wx
         * carries the parameter set in WxBean. Either reference may be null.
         */
        public static class Credential {
            public String object;
            public Alipay alipay;
            public WxBean wx;
        }

        public static class Alipay {
            public String orderInfo;
        }

    }
}
