/*
 * Binds the two views of UseRulesActivity by id after the base binding has bound its own, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * unbind nulls this class's fields before the base unbind runs.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class UseRulesActivity_ViewBinding extends BaseUseRulesActivity_ViewBinding {
    private UseRulesActivity target;

    @UiThread
    public UseRulesActivity_ViewBinding(UseRulesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseRulesActivity_ViewBinding(UseRulesActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvAddClass = Utils.findRequiredViewAsType(source, R.id.tv_add_class, "field 'tvAddClass'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UseRulesActivity target = this.target;
        // target is cleared first, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvAddClass = null;
        target.recyclerView = null;

        super.unbind();
    }
}
