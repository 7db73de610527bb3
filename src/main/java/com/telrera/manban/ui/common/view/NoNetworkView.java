/*
 * Full-screen error state that covers two cases, no network and HTTP 404, and starts out
 * invisible. onNoNetwork shows it, picks the icon and texts, and sets the action's click handler.
 * onHasNetwork hides it again. For no network, a click goes to an explicit NoNetworkListener if
 * one is set, and otherwise to the Context if it implements the interface. For 404, a click opens
 * MainActivity instead.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ui.MainActivity;

public class NoNetworkView extends FrameLayout {

    private static final String TAG = "NoNetworkView";

    @BindView(R.id.tv_description)
    TextView mNoNetworkTextView;


    @BindView(R.id.tv_action)
    TextView mTvAction;

    @BindView(R.id.iv_no_wifi)
    ImageView ivNoWifi;

    @BindView(R.id.iv_not_found)
    ImageView ivNotFound;

    private NoNetworkListener mNoNetworkListener;

    /**
     * Callback for a reload request from the no-network action.
     */
    public interface NoNetworkListener {
        void onReload();
    }

    public NoNetworkView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        init();
    }

    public NoNetworkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }


    /**
     * Inflation must come before ButterKnife.bind, which looks up the bound child views. INVISIBLE
     * still keeps the view's layout space, unlike GONE.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_no_network, this);
        ButterKnife.bind(this);

        setVisibility(INVISIBLE);
    }

    /**
     * The explicit listener takes priority. If it is null and the Context does not implement
     * NoNetworkListener, the click does nothing.
     */
    protected void onClickNoNet(View view) {
        Context context = getContext();
        if (mNoNetworkListener != null) {
            mNoNetworkListener.onReload();
        } else if (context instanceof NoNetworkListener) {
            ((NoNetworkListener) context).onReload();
        }
    }

    public void onHasNetwork() {
        setVisibility(INVISIBLE);
    }

    /**
     * Each call sets the visibility of both icons, so repeated calls with different flags switch
     * cleanly between the two states.
     */
    public void onNoNetwork(boolean isHttp404) {
        setVisibility(VISIBLE);

        // 404 显示返回首页
        if (isHttp404) {
            ivNotFound.setVisibility(VISIBLE);
            ivNoWifi.setVisibility(GONE);
            mNoNetworkTextView.setText(R.string.http_not_found);
            mTvAction.setText("返回首页");
        } else {
            ivNoWifi.setVisibility(VISIBLE);
            ivNotFound.setVisibility(GONE);
            mNoNetworkTextView.setText(R.string.no_network);
            mTvAction.setText("点击刷新");
        }

        //设置点击事件
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHttp404) {
                    MainActivity.start(view.getContext());
                } else {
                    onClickNoNet(view);
                }
            }
        });
    }


    /**
     * Passing null removes the listener, which brings back the fallback to the hosting Context.
     */
    public void setNoNetworkListener(@Nullable NoNetworkListener noNetworkListener) {
        mNoNetworkListener = noNetworkListener;
    }
}
