/*
 * Parcel bean for one stock record. It holds texts for count, title, type and note, creation and
 * handling times as Long values, the operating and handling users, an abandoned flag with its
 * reason, attachments, two ids and a FormatBigDecimal total amount. Getters return the public
 * fields unchanged; title, count_desc and stock_record_id have none.
 */
package com.telrera.manban.api.bean.sundry;

import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class StockRecord {
    public String count_desc;
    public Long create_time;
    public User op_user;
    public String title;
    public Boolean abandoned;
    public String abandoned_reason;
    /**
     * Declared as ArrayList rather than List, so anything assigned here must be an ArrayList
     * instance.
     */
    public ArrayList<Attachment> attachments;
    public Long handle_time;
    public User handle_user;
    public Integer id;
    public Integer stock_record_id;
    public String note;
    public FormatBigDecimal total_amount;
    public String type_desc;

    public Boolean getAbandoned() {
        return abandoned;
    }

    public String getAbandoned_reason() {
        return abandoned_reason;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public Long getHandle_time() {
        return handle_time;
    }

    public User getHandle_user() {
        return handle_user;
    }

    public Integer getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public User getOp_user() {
        return op_user;
    }

    public FormatBigDecimal getTotal_amount() {
        return total_amount;
    }

    public String getType_desc() {
        return type_desc;
    }
}
