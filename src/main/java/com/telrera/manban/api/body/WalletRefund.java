/*
 * Holder of a wallet id, BigDecimal amount, account id and reason, all set by the one constructor.
 */
package com.telrera.manban.api.body;

import java.math.BigDecimal;

public class WalletRefund {
    public Integer student_wallet_id;
    public BigDecimal amount;
    public Integer account_id;
    public String reason;

    public WalletRefund(Integer student_wallet_id, BigDecimal amount, Integer account_id, String reason) {
        this.student_wallet_id = student_wallet_id;
        this.amount = amount;
        this.account_id = account_id;
        this.reason = reason;
    }
}
