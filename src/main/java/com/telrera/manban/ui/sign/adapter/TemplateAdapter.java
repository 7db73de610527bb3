/*
 * Lists templates by title and content, and marks the row whose title matches the given template
 * string as selected.
 */
package com.telrera.manban.ui.sign.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Template;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

    /**
     * Title of the chosen template; stays null when the one-argument constructor is used.
     */
    private String template;


    public TemplateAdapter(@Nullable List<Template> data) {
        super(R.layout.item_lv_template, data);

    }
    public TemplateAdapter(@Nullable List<Template> data , String template) {
        this(data);
        this.template = template;
    }

    @Override
    protected void convert(BaseViewHolder helper, Template item) {
        helper.setText(com.telrera.manban.R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content);

        // TextUtils.equals treats two nulls as equal, and setSelected runs on every bind, so rows
        // that no longer match are cleared.
        helper.getView(com.telrera.manban.R.id.tv_title).setSelected(TextUtils.equals(item.title, template));
    }
}
