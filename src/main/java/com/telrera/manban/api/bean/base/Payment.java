/*
 * A Payment record with public fields plus getters and setters that read or assign them with no
 * checks. The nested Status enum pairs each constant with a lowercase key string, while the status
 * field itself is a plain String.
 */
package com.telrera.manban.api.bean.base;

import java.math.BigDecimal;
import com.telrera.manban.api.bean.user.User;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Payment {
    /**
     * Key strings differ from the constant names in case, for example PAID has key "paid", so a
     * status string matches key, not name().
     */
    public enum Status {
        CREATED("created"),
        PAID("paid"),
        PAY_ERROR("pay_error");

        public final String key;

        Status(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public String method;
    public String status_msg;
    /**
     * BigDecimal keeps decimal amounts exact, and the field stays null when it is not set.
     */
    public BigDecimal amount;
    public Integer id;
    public User op_user;
    public String account_desc;
    public String status;
    public String channel;
    public String client_sn;
    public String create_time;
    public String finish_time;
    public String note;
    /**
     * This is a Boolean, so null is a third state besides true and false, and the parcel wrapper
     * carries that null through.
     */
    public Boolean origin_way;
    public String way;
    public List<Attachment> attachments;
    public String subject;
    public String type;
    public Integer payment_id;
    public String pre_redund_account;
    public Boolean pre_redund_origin_way;
    public Integer student_wallet_id;
    public BigDecimal can_refund_amount;

    public String getAccount_desc() {
        return account_desc;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getMethod() {
        return method;
    }

    public String getNote() {
        return note;
    }

    public User getOp_user() {
        return op_user;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getWay() {
        return way;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Setters assign without validation and accept null.
     */
    public void setOrigin_way(Boolean origin_way) {
        this.origin_way = origin_way;
    }

    public void setPayment_id(Integer payment_id) {
        this.payment_id = payment_id;
    }
}
