/*
 * Data record for one stock in or out transaction, with public fields that StockInOut$$Parcelable
 * copies one by one.
 */
package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.OperateUser;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class StockInOut {

    public int id;            // 交易记录id
    public String type;       // 交易类型
    /**
     * Nullable; written with a presence marker, so null survives the parcel round trip.
     */
    public Long handle_time;
    public String note;
    public FormatBigDecimal amount;        // 交易价格
    public float total_amount;    // 金额改变后的学生总金额
    public ArrayList<Attachment> attachments;
    /**
     * Nullable, using the same marker scheme as handle_time.
     */
    public Integer count;

    public HandleUser handle_user;
    public OperateUser op_user;
}
