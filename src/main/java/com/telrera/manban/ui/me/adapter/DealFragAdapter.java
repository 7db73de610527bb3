/*
 * Binds Order rows of the package list. The class-hour and expiry views are filled according to
 * one category string shared by all rows. setCategoryAndNotify stores that string and rebinds
 * every row. convert then binds title, price and time, and hands the category-specific views to
 * convertDuration or convertClassHour. Both helpers first call setCardStatus, which may put a
 * payment-status label in the expiry view, and they write the expiry date only when it did not.
 */
package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.app.exception.ErrorReport;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DateUtils;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class DealFragAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {     /*课包管理*/

    /**
     * Null until setCategoryAndNotify is called; while it is null, convert binds only title, price
     * and time.
     */
    private String category;

    public DealFragAdapter( @Nullable List<Order> data) {
        super(R.layout.item_lv_deal, data);
    }

    public void setCategoryAndNotify(String category) {
        this.category = category;
        // Every row has to be rebound because convert reads category from this field, not from the
        // item.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        if (item == null) return;

        // 课包名字
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_title, item.title);
        // 根据类型不同现实逻辑不同
        if (category != null) {
            // Only duration and class_hour bind extra views; lesson_times, fee, stage and any
            // unknown key leave tv_class_hour and tv_expire_date as the layout or an earlier
            // binding set them.
            switch (category) {
                case "duration":
                    convertDuration(helper, item);   // 时间
                    break;

                case "class_hour":
                    convertClassHour(helper, item);
                    break;

                case "lesson_times":
                    break;

                case "fee":
                    break;

                case "stage":
                    break;

            }
        }

        // price only decides whether the price view is hidden; the text shown comes from amount,
        // with the string from toPriceFormatStrFromCent2Yuan followed by 元. When amount is null
        // the view is not written.
        if (item.price == null) {
            helper.setGone(R.id.tv_price, false);
        } else {
            FormatBigDecimal amount = item.amount;
            if (amount != null) {
                String yuan = amount.toPriceFormatStrFromCent2Yuan(true, null);
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_price,
                        String.format(Locale.getDefault(), "%s元", yuan));
            }
        }


        // A time that fails to format hides the date view instead of failing the whole bind.
        try {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time, DateUtils.formatSeconds(item.time, "yyyy年MM月dd日"));
        } catch (Exception e) {
            helper.setGone(R.id.tv_time, false);
        }

    }

    /**
     * Shows the day count, e.g. days = 30 gives "30天", or hides the view when days is null.
     */
    private void convertDuration(BaseViewHolder helper, @NotNull Order item) {
        if (item.days != null) {
            helper.setText(R.id.tv_class_hour, String.format(Locale.getDefault(), "%d天", item.days))
                    .setGone(R.id.tv_class_hour, true);
        } else {
            helper.setGone(R.id.tv_class_hour, false);
        }

        String statusText = setCardStatus(helper, item);  // 先校验，再设置逻辑
        if (statusText == null) {
            String expireText = null;
            if (item.expire_date_ts != null) {
                // A formatting failure leaves expireText null, which is passed on like a missing date.
                try {
                    expireText = "到期日：" + DateUtils.formatSeconds(item.expire_date_ts, "yyyy-MM-dd");
                } catch (Exception e) {
                }
            }
            QuickAdapterUtil.setTextHintOrGone(helper, R.id.tv_expire_date, expireText);
        }
    }

    /**
     * Zero shows the fixed text "0课时", a positive count gets a leading plus before the formatted
     * count, and a negative count shows the formatter's output alone.
     */
    private void convertClassHour(BaseViewHolder helper, @NotNull Order item) {
        String lessonCount = DecimalFormatUtils.formatDoubleTrimmed(1, item.avl_lesson_count);
        if (item.avl_lesson_count == 0) {
            QuickAdapterUtil.setTextHintOrGone(helper, R.id.tv_class_hour, "0课时");
        } else if (item.avl_lesson_count > 0) {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_hour,
                    String.format(Locale.getDefault(), "+%s课时", lessonCount));
        } else if (item.avl_lesson_count < 0) {
            QuickAdapterUtil.setTextHintOrGone(helper, R.id.tv_class_hour,
                    String.format(Locale.getDefault(), "%s课时", lessonCount));
        }

        String statusText = setCardStatus(helper, item);
        if (statusText == null) {
            String expireText = null;
            if (item.expire_date_ts != null) {
                // Unlike convertDuration, a formatting failure here is logged and reported;
                // expireText stays null in both cases.
                try {
                    expireText = "有效期至：" + DateUtils.formatSeconds(item.expire_date_ts, "yyyy-MM-dd");
                } catch (Exception e) {  // 意外逻辑
                    Logger.e("意外逻辑");
                    ErrorReport.INSTANCE.reportUM(e);
                }
            }
            QuickAdapterUtil.setTextHintOrGone(helper, R.id.tv_expire_date, expireText);
        }
    }

    /**
     * 设置卡状态
     *
     * @return 返回状态
     */
    private String setCardStatus(BaseViewHolder helper, Order item) {
        // A null, paid or unrecognised status clears tv_expire_date and returns null. Unpaid and
        // cancelled write their label into that view and return it, which tells the caller to keep
        // the label instead of an expiry date.
        String retVal = null;
        if (item.status == null) {
            helper.setText(R.id.tv_expire_date, null);
        } else {
            if (item.status.equals(StudentOrder.PayStatus.PAID.key)) {
                helper.setText(R.id.tv_expire_date, null);
            } else if (item.status.equals(StudentOrder.PayStatus.UNPAID.key)) {
                helper.setText(R.id.tv_expire_date, StudentOrder.PayStatus.UNPAID.val);
                retVal = StudentOrder.PayStatus.UNPAID.val;
            } else if (item.status.equals(StudentOrder.PayStatus.CANCELLED.key)) {
                helper.setText(R.id.tv_expire_date, StudentOrder.PayStatus.CANCELLED.val);
                retVal = StudentOrder.PayStatus.CANCELLED.val;
            } else {
                helper.setText(R.id.tv_expire_date, null);
            }
        }
        return retVal;
    }

}
