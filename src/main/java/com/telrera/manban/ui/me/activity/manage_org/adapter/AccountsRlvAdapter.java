/*
 * Shows a list of accounts in a RecyclerView. Each row shows the name, greyed and suffixed when
 * the account is blocked, plus the account number when one is present. Row taps go to the
 * MyItemOnclickLisener set through setMyItemOnclickLisener, which must be set before any row is
 * tapped. The adapter keeps the list it was given, not a copy.
 */
package com.telrera.manban.ui.me.activity.manage_org.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean;

import java.util.ArrayList;

public class AccountsRlvAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private ArrayList<AccountsBean.Account> accounts;

    public AccountsRlvAdapter(Context context, Activity activity, ArrayList<AccountsBean.Account> accounts) {
        this.context = context;
        this.activity = activity;
        this.accounts = accounts;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so changes to it must be followed by a notify
        // call to show up.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        AccountsBean.Account account = accounts.get(position);
        // A blocked row gets the suffix and the grey color. Other rows get back the default colors
        // saved in Vh, which matters because a recycled holder may still carry the grey.
        if (account.blocked) {
            vh.tv_account_name.setText(account.name + "（停用）");
            vh.tv_account_name.setTextColor(activity.getResources().getColor(R.color.colorC3C3C3));
        } else {
            vh.tv_account_name.setText(account.name);
            vh.tv_account_name.setTextColor(vh.default_name_colors);
        }
        // The number line is hidden when account_number is null or "", so rows with no number show
        // only the name.
        if (!TextUtils.isEmpty(account.account_number)) {
            vh.tv_account_desc.setVisibility(View.VISIBLE);
            vh.tv_account_desc.setText(account.account_number);
        } else {
            vh.tv_account_desc.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row reports the position and blocked
        // state of the account it now shows.
        vh.itemView.setOnClickListener(view -> myItemOnclickLisener.myItemOnclick(position, account.blocked));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 构造item的布局和vh
        View view = layoutInflater.inflate(R.layout.item_rlv_accounts, viewGroup, false);
        Vh vh = new Vh(view);
        return vh;
    }

    public void setMyItemOnclickLisener(MyItemOnclickLisener lisener) {
        myItemOnclickLisener = lisener;
    }

    /**
     * ifForbidden receives the account's blocked flag.
     */
    public interface MyItemOnclickLisener {
        void myItemOnclick(int position, boolean ifForbidden);
    }

    public MyItemOnclickLisener myItemOnclickLisener;

    public class Vh extends RecyclerView.ViewHolder {
        private final TextView tv_account_name;
        private final TextView tv_account_desc;
        /**
         * Read in the constructor, before any bind changes the color, so this holds the layout's
         * own name colors.
         */
        private final ColorStateList default_name_colors;

        public Vh(@NonNull View view) {
            super(view);
            tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
            tv_account_desc = (TextView) view.findViewById(R.id.tv_account_desc);
            default_name_colors = tv_account_name.getTextColors();
        }
    }
}
