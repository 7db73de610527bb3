/*
 * A RecyclerView adapter for stock in and out records. Each row shows an in/out label, a quantity
 * followed by the unit, a ￥ amount, and the handler's name and/or the handling time. Tapping a row
 * reports the label text and the record id to the listener. The adapter reads the list it was
 * given, so the caller must notify it after changing that list. Each row hides any piece whose
 * source fields are null.
 */
package com.telrera.manban.ui.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.student.entrys.StockInOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SundryDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private Activity activity;
    private ArrayList<StockInOut> stocks;
    private final LayoutInflater layoutInflater;
    /**
     * Appended to every quantity shown; for example, count 5 with unit "个" gives "+5个" for an "in"
     * record.
     */
    private String unit;
    /**
     * Must be set before any row can be tapped, because the row click calls it with no null check.
     */
    public MyitemOnclickLisener myitemOnclickLisener;

    public void setMyitemOnclickLisener(MyitemOnclickLisener myitemOnclickLisener) {
        this.myitemOnclickLisener = myitemOnclickLisener;
    }

    public interface MyitemOnclickLisener {
        /**
         * tvName receives the label text currently shown on the row, not a student or item name.
         */
        void myOnClick(String tvName, int id);
    }

    public SundryDetailAdapter(Context context, Activity activity, ArrayList<StockInOut> stocks, String unit) {
        this.context = context;
        this.activity = activity;
        this.unit = unit;
        this.stocks = stocks;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        StockInOut stockInOut = stocks.get(position);
        // A null type hides the label. "in" adds a plus sign to the count, "out" shows the count
        // unchanged, and any other type leaves the row's label and count text as they were.
        if (stockInOut.type != null) {
            vh.tv_stock_in_or_out.setVisibility(View.VISIBLE);
            switch (stockInOut.type) {
                case "in":
                    vh.tv_stock_in_or_out.setText("入库");
                    if (stockInOut.count != null) {
                        vh.tv_count.setVisibility(View.VISIBLE);
                        vh.tv_count.setText("+" + stockInOut.count + unit);
                    } else vh.tv_count.setVisibility(View.GONE);
                    break;
                case "out":
                    vh.tv_stock_in_or_out.setText("出库");
                    if (stockInOut.count != null) {
                        vh.tv_count.setVisibility(View.VISIBLE);
                        vh.tv_count.setText(stockInOut.count + unit);
                    } else vh.tv_count.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else
            vh.tv_stock_in_or_out.setVisibility(View.GONE);
        // The amount text comes from toPriceFormatStrFromCent2Yuan(true, null) and is prefixed
        // with ￥.
        if (stockInOut.amount != null) {
            vh.tv_ammount.setVisibility(View.VISIBLE);
            vh.tv_ammount.setText("￥" + stockInOut.amount.toPriceFormatStrFromCent2Yuan(true, null));
        } else
            vh.tv_ammount.setVisibility(View.GONE);
        // handle_time is multiplied by 1000 to get milliseconds; for example, 60 becomes 60000. It
        // is formatted in the device's default time zone. With both a user and a time, the two are
        // joined by three tabs; with only one, just that one is shown.
        if (stockInOut.handle_user != null && stockInOut.handle_time != null) {
            vh.tv_stock_detail.setVisibility(View.VISIBLE);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stockInOut.handle_time.longValue() * 1000L));
            String detail = stockInOut.handle_user.name + "\t\t\t" + time;
            vh.tv_stock_detail.setText(detail);
        } else if (stockInOut.handle_user != null) {
            vh.tv_stock_detail.setVisibility(View.VISIBLE);
            vh.tv_stock_detail.setText(stockInOut.handle_user.name);
        } else if (stockInOut.handle_time != null) {
            vh.tv_stock_detail.setVisibility(View.VISIBLE);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stockInOut.handle_time.longValue() * 1000L));
            vh.tv_stock_detail.setText(time);
        } else vh.tv_stock_detail.setVisibility(View.GONE);

        // Set again on every bind so the click captures this position's record and not a recycled
        // row's old one.
        vh.itemView.setOnClickListener(v ->
                myitemOnclickLisener.myOnClick(vh.tv_stock_in_or_out.getText().toString(), stockInOut.id)
        );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies the layout params and the
        // RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_rlv_sundry_detail, parent, false);
        return new Vh(view);
    }

    /**
     * Caches the row's four text views so binding does not repeat the findViewById lookups.
     */
    public class Vh extends RecyclerView.ViewHolder {
        private final TextView tv_stock_in_or_out, tv_stock_detail, tv_count, tv_ammount;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_stock_in_or_out = itemView.findViewById(R.id.tv_stock_in_or_out);
            tv_stock_detail = itemView.findViewById(R.id.tv_stock_detail);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_ammount = itemView.findViewById(R.id.tv_ammount);
        }
    }
}
