package com.telrera.manban.ext.utils.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map that the Alipay SDK's PayTask.payV2 returns: resultStatus (the code compared with
 * PayResultCode), result and memo (the text to show).
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /** raw: whether result is kept as sent (true) or left out. */
    public AliPayResult(Map<String, String> rawResult, boolean raw) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = raw ? entry.getValue() : null;
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String resultStatus() {
        return resultStatus;
    }

    public String memo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
