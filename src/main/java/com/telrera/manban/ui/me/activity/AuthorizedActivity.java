/*
 * Shows one authorisation application and lets the organisation agree or refuse it. onCreate reads
 * the application id from the intent, creates OrgApi from the base retrofit, reads the current org
 * from the session and calls initData. initData fetches the details, which refreshUI renders and
 * caches in authorizedEntry. Agree or refuse clicks set the dialog title and, once an entry is
 * cached, show a confirmation dialog whose positive button posts an AuthorizedBody. A successful
 * reply updates the buttons through refreshUIWithAgreeOrRefused without fetching again.
 */
package com.telrera.manban.ui.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.AuthorizedApplication;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.me.entry.AuthorizedBody;
import com.telrera.manban.ui.me.entry.AuthorizedEntry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.ResourceObserver;

/**
 * A simple {@link BaseBackActivity}.
 */
public class AuthorizedActivity extends BaseBackActivity {

    @BindView(R.id.iv_user_header)
    ImageView iv_user_header;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @BindView(R.id.tv_btn_agree_authorized)
    TextView tv_btn_agree_authorized;
    @BindView(R.id.tv_btn_refused_authorized)
    TextView tv_btn_refused_authorized;
    @BindView(R.id.tv_authorized_desc)
    TextView tv_authorized_desc;

    /**
     * This is -1 when the "authorized_application" extra is missing; initData still requests with
     * it.
     */
    private int authorized_application_id;
    private OrgApi orgApi;
    private Org org;
    /**
     * Stays null until a details response with a non-null application arrives; the click handlers
     * check it, so agree or refuse taps before then do nothing.
     */
    private AuthorizedEntry authorizedEntry;

    public static void start(Context context, int authorized_application) {
        Intent intent = new Intent(context, AuthorizedActivity.class);
        intent.putExtra("authorized_application", authorized_application);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        authorized_application_id = getIntent().getIntExtra("authorized_application", -1);
        orgApi = retrofit.create(OrgApi.class);
        org = mSession.getCurOrg();
        initData();
    }

    @OnClick({R.id.tv_btn_agree_authorized, R.id.tv_btn_refused_authorized, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_agree_authorized:
                // title is read by agreeOrRefusedAuthorized when it builds the dialog, so it must
                // be assigned before that call.
                title="确认授权给满班客户经理访问？";
                if(authorizedEntry!=null && authorizedEntry.authorized_application!=null){
                    // Sends the id from the fetched entry, not authorized_application_id taken
                    // from the intent.
                    agreeOrRefusedAuthorized(authorizedEntry.authorized_application.id,"agreed");
                }
                break;
            case R.id.tv_btn_refused_authorized:
                title="确认拒绝给满班客户经理访问？";
                if(authorizedEntry!=null && authorizedEntry.authorized_application!=null){
                    agreeOrRefusedAuthorized(authorizedEntry.authorized_application.id,"refused");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Shared between the click handler and the dialog builder; its initial value is the same as
     * the agree prompt.
     */
    private String title="确认授权给满班客户经理访问？";

    private void agreeOrRefusedAuthorized(int authorized_application_id, String agreedOrRefuse) {
        // Nothing is sent until the positive button is pressed; the negative button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The body pairs the id with "agreed" or "refused", the same strings the
                    // refresh switches match on.
                    AuthorizedBody authorizedBody=new AuthorizedBody(authorized_application_id,agreedOrRefuse);
                    addDisposable(orgApi.agreedOrRefusedResult(authorizedBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ResourceObserver<AuthorizedEntry>() {
                                @Override
                                public void onError(Throwable e) {
                                    RequestUiUtils.handleRequestError(e, null, null);
                                }

                                @Override
                                public void onNext(AuthorizedEntry authorizedEntry) {
                                    // The reply's content is not used, and the UI follows the
                                    // locally chosen value. This parameter shadows the field, so
                                    // the cached entry is not replaced.
                                    refreshUIWithAgreeOrRefused(agreedOrRefuse);
                                }

                                @Override
                                public void onComplete() {

                                }

                            }));
                })
                .show();
    }

    private void initData() {
        // Runs once from onCreate. Every onNext re-renders, and errors are passed to
        // handleRequestError with null extra arguments.
        addDisposable(orgApi.getAuthorizedApplicationDetail(authorized_application_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<AuthorizedEntry>() {
                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, null);
                    }

                    @Override
                    public void onNext(AuthorizedEntry authorizedEntry) {
                        refreshUI(authorizedEntry);
                    }

                    @Override
                    public void onComplete() {

                    }

                }));
    }

    private void refreshUI(AuthorizedEntry authorizedEntry) {
        // A reply with no application leaves the screen and the cached entry unchanged, so the
        // agree and refuse taps stay inert.
        if(authorizedEntry.authorized_application==null)
            return;
        this.authorizedEntry=authorizedEntry;
        // Name and mobile are written only when a support user is present; otherwise the layout
        // text remains.
        if(authorizedEntry.authorized_application.support_user!=null){
            tv_user_name.setText(authorizedEntry.authorized_application.support_user.name);
            tv_user_mobile.setText(authorizedEntry.authorized_application.support_user.mobile);
        }
        // fromHtml wraps the validity period in a coloured font tag. For example, a period of 30
        // renders as the prefix text, then 30 in orange, then the minutes suffix.
        tv_authorized_desc.setText(Html.fromHtml("授权时长" + "<font color='#FF5722'>" +authorizedEntry.authorized_application.period_of_validity+"</font>"+"分钟，到期失效无权访问机构数据"));
        // "agreed" relabels and disables agree and hides refuse, "waiting" shows and enables both,
        // and "refused" hides agree and relabels and disables refuse. Any other value leaves the
        // buttons as they are.
        switch (authorizedEntry.authorized_application.result) {
            case "agreed":
                tv_btn_agree_authorized.setText("已同意");
                tv_btn_refused_authorized.setVisibility(View.GONE);
                tv_btn_agree_authorized.setClickable(false);
                break;
            case "waiting":
                tv_btn_agree_authorized.setVisibility(View.VISIBLE);
                tv_btn_refused_authorized.setVisibility(View.VISIBLE);
                tv_btn_agree_authorized.setClickable(true);
                tv_btn_refused_authorized.setClickable(true);
                break;
            case "refused":
                tv_btn_agree_authorized.setVisibility(View.GONE);
                tv_btn_refused_authorized.setText("已拒绝");
                tv_btn_refused_authorized.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same three cases as refreshUI, but is driven by the value the user just confirmed;
     * its agreed case also recolours the agree label.
     */
    final void refreshUIWithAgreeOrRefused(String agreedOrRefuse) {
        switch (agreedOrRefuse) {
            case "agreed":
                tv_btn_agree_authorized.setText("已同意");
                tv_btn_agree_authorized.setTextColor(getResources().getColor(R.color.colorFFF));
                tv_btn_refused_authorized.setVisibility(View.GONE);
                tv_btn_agree_authorized.setClickable(false);
                break;
            case "waiting":
                tv_btn_agree_authorized.setVisibility(View.VISIBLE);
                tv_btn_refused_authorized.setVisibility(View.VISIBLE);
                tv_btn_agree_authorized.setClickable(true);
                tv_btn_refused_authorized.setClickable(true);
                break;
            case "refused":
                tv_btn_agree_authorized.setVisibility(View.GONE);
                tv_btn_refused_authorized.setText("已拒绝");
                tv_btn_refused_authorized.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * BaseBackActivity inflates this layout, so the ButterKnife.bind call in onCreate finds these
     * views.
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_authorized;
    }
}
