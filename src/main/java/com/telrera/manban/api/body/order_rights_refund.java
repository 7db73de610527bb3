/*
 * Holder for refunding one rights_id: a BigDecimal amount and refund_duration, refund_days, a
 * wallet id, reason, source, an origin flag and a BigDecimal face_value.
 */
package com.telrera.manban.api.body;

import java.math.BigDecimal;

public class order_rights_refund {
    public Integer rights_id;
    public Integer student_wallet_id;
    public BigDecimal amount;
    public BigDecimal refund_duration;
    public Integer refund_days;
    public String reason;
    public String source;
    public Boolean origin;
    public BigDecimal face_value;

    /**
     * Copies all nine arguments straight into the fields with no validation. Boxed and BigDecimal
     * parameters may each be null and stay null.
     */
    public order_rights_refund(Integer rights_id, Integer student_wallet_id, BigDecimal amount, BigDecimal refund_duration,
                               Integer refund_days, String reason, String source, Boolean origin, BigDecimal face_value) {
        this.rights_id = rights_id;
        this.student_wallet_id = student_wallet_id;
        this.amount = amount;
        this.refund_duration = refund_duration;
        this.refund_days = refund_days;
        this.reason = reason;
        this.source = source;
        this.origin = origin;
        this.face_value = face_value;
    }
}
