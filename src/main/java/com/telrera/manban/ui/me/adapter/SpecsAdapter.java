/*
 * Renders package specs as rows whose detail lines depend on the category string passed to the
 * constructor. The class_hour, duration and fee categories each fill the shared tv_class_hour,
 * tv_expire_days and tv_free_ask_for_leave_count views from different fields, and any other or
 * empty category skips them. Every row shows the price line. The delete icon and the row root are
 * registered as click targets, so the host handles taps through the adapter's child click
 * listener.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.ext.utils.DecimalFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SpecsAdapter extends BaseQuickAdapter<Spec, BaseViewHolder> {

    /**
     * Set once in the constructor; it picks which branch of convert runs for every row.
     */
    private String category;

    public SpecsAdapter(int layoutResId, @Nullable List<Spec> data, @NotNull String category) {
        super(layoutResId, data);
        this.category = category;
    }

    @Override
    protected void convert(BaseViewHolder helper, Spec item) {
        if (item == null) return;
        // Clicks on these views go to the adapter's child click listener rather than to its item
        // click listener.
        helper.addOnClickListener(R.id.iv_del, R.id.llRoot);
        // An empty or null category skips straight to the price line.
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("class_hour")) {
                if (item.class_hour != null) {
                    String classHour = String.format(Locale.getDefault(), "%s课时",
                            DecimalFormatUtils.formatDecimalRoundedHalfUp(2, item.class_hour));
                    // A null free_count appends nothing; otherwise the base hours text is followed
                    // by a 送…课时 bonus with the same two-decimal half-up formatting.
                    if (item.free_count != null) {
                        classHour = classHour + String.format(Locale.getDefault(), "送%s课时",
                                DecimalFormatUtils.formatDecimalRoundedHalfUp(2, item.free_count));
                    }
                    helper.setText(R.id.tv_class_hour, classHour)
                            .setGone(R.id.tv_class_hour, true);
                } else {
                    helper.setGone(R.id.tv_class_hour, false);
                }

                if (item.expire_days != null) {
                    helper.setText(R.id.tv_expire_days, String.format(Locale.getDefault(),
                            "有效期%d天", item.expire_days))
                            .setGone(R.id.tv_expire_days, true);
                } else {
                    helper.setGone(R.id.tv_expire_days, false);
                }

                if (item.free_ask_for_leave_count != null) {
                    helper.setText(R.id.tv_free_ask_for_leave_count, String.format(Locale.getDefault(),
                            "可请假%d次", item.free_ask_for_leave_count))
                            .setGone(R.id.tv_free_ask_for_leave_count, true);
                } else {
                    helper.setGone(R.id.tv_free_ask_for_leave_count, false);
                }

            } else if (category.equals("duration")) {
                if (item.days != null) {
                    String days = String.format(Locale.getDefault(), "%d天", item.days);
                    // compareTo ignores scale, so a free count of 0 or 0.00 is dropped here.
                    if (item.free_count != null && item.free_count.compareTo(BigDecimal.ZERO) != 0) {
                        // BigDecimal.toString is used unformatted, so 30 days with free_count 5
                        // reads 30天送5天, while 5.0 would read 送5.0天.
                        days = days + String.format(Locale.getDefault(), "送%s天", item.free_count.toString());
                    }
                    helper.setText(R.id.tv_class_hour, days)
                            .setGone(R.id.tv_class_hour, true);
                } else {
                    helper.setGone(R.id.tv_class_hour, false);
                }
                // Duration rows never show an expiry, whatever expire_days holds, and this branch
                // leaves the leave-count view as it was.
                helper.setGone(R.id.tv_expire_days, false);

            } else if (category.equals("fee")) {
                if (item.yuan != null) {
                    // The headline amount is price, not yuan; yuan only gates the line and
                    // supplies the bonus.
                    String yuan = String.format(Locale.getDefault(), "储值%s元",
                            DecimalFormatUtils.formatDecimalRoundedHalfUp(2, item.price));
                    // The bonus appears only when the difference is non-zero in value, whatever
                    // its scale.
                    if (item.yuan.subtract(item.price).compareTo(BigDecimal.ZERO) != 0) {
                        // With price 100 and yuan 120, the difference of 20 is appended as the 送…元
                        // bonus.
                        yuan = yuan + String.format(Locale.getDefault(), "送%s元",
                                DecimalFormatUtils.formatDecimalRoundedHalfUp(2,
                                        item.yuan.subtract(item.price)));
                    }
                    helper.setText(R.id.tv_class_hour, yuan)
                            .setGone(R.id.tv_class_hour, true);
                } else {
                    helper.setGone(R.id.tv_class_hour, false);
                }
                if (item.expire_days != null) {
                    helper.setText(R.id.tv_expire_days, String.format(Locale.getDefault(),
                            "有效期%d天", item.expire_days))
                            .setGone(R.id.tv_expire_days, true);
                } else {
                    helper.setGone(R.id.tv_expire_days, false);
                }

                if (item.free_ask_for_leave_count != null) {
                    helper.setText(R.id.tv_free_ask_for_leave_count, String.format(Locale.getDefault(),
                            "可请假%d次", item.free_ask_for_leave_count))
                            .setGone(R.id.tv_free_ask_for_leave_count, true);
                } else {
                    helper.setGone(R.id.tv_free_ask_for_leave_count, false);
                }
            }
        }

        if (item.price != null) {
            // The price is truncated rather than rounded: 12.349 becomes 12.34 and 5 becomes 5.00,
            // so the row reads ￥12.34.
            String priceText = item.price.setScale(2, RoundingMode.DOWN).toPlainString();
            helper.setText(R.id.tv_price, String.format(Locale.getDefault(), "￥%s", priceText))
                    .setGone(R.id.tv_price, true);
        } else {
            helper.setGone(R.id.tv_price, false);
        }
    }
}
