package com.telrera.manban.ui.reactnative.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrera.manban.R;

/**
 * The loading popup RN pages show while media are compressed and uploaded: a progress bar and a
 * message, which may be set before or after the popup is shown.
 */
public class LoadingPopupView extends CenterPopupView {
    private String loadingMsg;
    private TextView tipView;

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_loading_dialog_app;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tipView = findViewById(R.id.tv_loading_tip);
        showMsg();
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
        showMsg();
    }

    private void showMsg() {
        if (tipView != null && loadingMsg != null) {
            tipView.setText(loadingMsg);
        }
    }
}
