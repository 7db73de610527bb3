/*
 * Shows a full-screen text popup. The constructor inflates the layout, binds tvContent through
 * ButterKnife and wraps the view in a focusable PopupWindow that closes when any part of the view
 * is tapped. Call init to set the text before show, which places the window at the top-left origin
 * of the anchor's window.
 */
package com.telrera.manban.ui.student.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

public class StudentBirthdayNotifyContentPopup {

    private final PopupWindow studentBirthdayNotifyContentPop;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public StudentBirthdayNotifyContentPopup(Activity activity) {
        View view = DeviceUtils.inflateView(activity, R.layout.layout_student_birthday_notify_content_popup);
        ButterKnife.bind(this, view);
        // The -1 values are MATCH_PARENT for width and height, so the tappable view covers the
        // whole window, and true makes the popup focusable.
        studentBirthdayNotifyContentPop = new PopupWindow(view, -1, -1, true);
        studentBirthdayNotifyContentPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setOnClickListener(v -> studentBirthdayNotifyContentPop.dismiss());
    }

    public void init(String body) {
        tvContent.setText(body);
    }

    public void show(View anchor) {
        if (studentBirthdayNotifyContentPop != null) {
            studentBirthdayNotifyContentPop.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
