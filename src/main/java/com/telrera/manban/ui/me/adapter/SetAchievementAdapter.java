package com.telrera.manban.ui.me.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user_old.Owner;

import java.math.BigDecimal;
import java.util.List;

/**
 * The owners of an achievement, each with a delete button and a share in percent. In average mode
 * the shares are set for all at once (setOwnerPercent) and can't be edited; in custom mode each
 * share is typed in and written back to its owner.
 */
public class SetAchievementAdapter extends BaseQuickAdapter<Owner, BaseViewHolder> {

    private boolean custom;

    public SetAchievementAdapter(@Nullable List<Owner> data) {
        super(R.layout.item_lv_set_achievement, data);
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
        notifyDataSetChanged();
    }

    /** Gives every owner the same share. */
    public void setOwnerPercent(BigDecimal percent) {
        for (Owner owner : getData()) {
            owner.percent = percent;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Owner item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.addOnClickListener(R.id.ivDelBtn);

        EditText etPercent = helper.getView(R.id.et_percent);
        // A recycled row still carries the watcher of the owner it showed before.
        Object oldWatcher = etPercent.getTag();
        if (oldWatcher instanceof TextWatcher) {
            etPercent.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etPercent.setText(item.percent == null ? "" : item.percent.stripTrailingZeros().toPlainString());
        etPercent.setEnabled(custom);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable text leaves the share unset, which the confirm button rejects.
                try {
                    item.percent = s.length() == 0 ? null : new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    item.percent = null;
                }
            }
        };
        etPercent.addTextChangedListener(watcher);
        etPercent.setTag(watcher);
    }
}
