/*
 * Lists a student's course cards for one stream and lets the user bind one of them to that stream,
 * returning the chosen card to the caller. Callers start it for a result with a stream id and
 * either a student name or a parcelled Student; when both are present, the Student's name wins.
 * getDataFromNet loads the cards, placing bindable ones above a header followed by the cards that
 * cannot be bound. Tapping a bindable card opens a confirm dialog whose positive button posts the
 * bind; on success it sets RESULT_OK with the card under "card_type" and finishes.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.StreamID_StuCardID;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.me.adapter.CardTypeForBindAdapter;
import com.telrera.manban.ui.me.sectionEntries.StudentCardEntry;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class SelectCardTypeForBindActivity extends BaseRefreshActivity2<StudentCardEntry> {

    private CardApi cardApi;

    private View spaceHeader;

    /**
     * Starts as the caller's stream id (-1 if absent) and is replaced by the stream_id of each
     * loaded response; the bind request uses the current value.
     */
    private int streamID;

    private String studentName;

    private Student student;

    public static void startForResult(Activity lastContext, int streamID, String studentName, int REQ_SEL_CARD_TYPE) {
        Intent intent = new Intent(lastContext, SelectCardTypeForBindActivity.class);
        intent.putExtra("stream_id", streamID);
        intent.putExtra("student_name", studentName);
        lastContext.startActivityForResult(intent, REQ_SEL_CARD_TYPE);
    }

    public static void startForResult(Activity lastContext, int streamID, Student student,int REQ_SEL_CARD_TYPE) {
        Intent intent = new Intent(lastContext, SelectCardTypeForBindActivity.class);
        intent.putExtra("stream_id", streamID);
        intent.putExtra("student",Parcels.wrap(student));
        lastContext.startActivityForResult(intent, REQ_SEL_CARD_TYPE);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sel_card_type_for_bind;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new CardTypeForBindAdapter(list);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent sourceIntent = getIntent();
        streamID = sourceIntent.getIntExtra("stream_id", -1);
        // Only the Student overload of startForResult puts this extra; otherwise the unwrapped
        // value is expected to be null and the plain name extra is read instead.
        student = Parcels.unwrap(sourceIntent.getParcelableExtra("student"));

        if (student != null) {
            studentName = student.name;
        } else {
            studentName = sourceIntent.getStringExtra("student_name");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(SelectCardTypeForBindActivity.this);
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration2(DeviceUtils.dpToPx(this, 12)));
            View emptyView = DeviceUtils.inflateTextView(SelectCardTypeForBindActivity.this,
                    R.layout.layout_tip_empty_magnifier, R.id.tip_image_view, "此学员当前无可用课卡");
            adapter.setEmptyView(emptyView);
            // The empty view is attached now but kept off, so nothing empty shows while loading;
            // it is turned on only when a load ends with an empty list.
            adapter.isUseEmpty(false);
        }

        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));
        // Built once and attached or removed in getDataFromNet depending on the loaded data.
        spaceHeader = DeviceUtils.createMatchWidthViewDp(this, 8, R.color.transparent);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> {
            // Positions past the end of the data list are ignored.
            if (position >= list.size()) {
                return;
            }

            StudentCardEntry entry = list.get(position);

            // Header entries and entries without a card do nothing when tapped.
            if (!entry.isHeader && entry.t != null) {
                if (!entry.t.can_bind) {
                    // A card that cannot be bound shows its reason instead, or an empty toast when
                    // the reason is null.
                    ToastUtils3.showToast(entry.t.can_not_bind_msg == null ? "" : entry.t.can_not_bind_msg);
                    return;
                }
                // Created once and reused; the negative button only dismisses it.
                if (doAndLoadingDialogFragment == null) {
                    doAndLoadingDialogFragment = new DoAndLoadingDialogFragment()
                            .setMsg(doAndLoadingQuestion)
                            .setNegativeClick(getString(com.telrera.manban.R.string.cancel), (dialogFragment, button, progressBar, tipTextView) -> {
                                dialogFragment.dismiss();
                            });
                }
                // The isAdded check keeps a quick second tap from showing the dialog twice. The
                // positive click is reset on every show, so it always captures the card that was
                // just tapped.
                if (!doAndLoadingDialogFragment.isAdded()) {
                    doAndLoadingDialogFragment.setLoadingTipText(doAndLoadingQuestion);
                    doAndLoadingDialogFragment.setLoadingBarVisible(View.GONE);
                    doAndLoadingDialogFragment.setAttitudeBtnVisibility(View.VISIBLE);
                    doAndLoadingDialogFragment.setPositiveClick(getString(com.telrera.manban.R.string.ok), (dialogFragment, button, progressBar, tipTextView) -> {
                        tipTextView.setText("正在提交数据 · · ·");
                        progressBar.setVisibility(View.VISIBLE);
                        dialogFragment.setAttitudeBtnVisibility(View.GONE);

                        // orgId comes from the base class, and streamID may already be the
                        // server's stream_id from the last load.
                        addDisposable(cardApi.stuCardBindStream(new StreamID_StuCardID(this.orgId, this.streamID, entry.t.id))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(baseResult -> {
                                    // The third callback dismisses the dialog once the request
                                    // completes, both after success and after a failure reported
                                    // inside the result.
                                    if (baseResult.toastError()) {
                                        ProgressLayoutKt.hideLoading(progressRoot);
                                    } else {
                                        // Returns the caller's own intent with the bound card
                                        // added under "card_type".
                                        setResult(RESULT_OK, getIntent().putExtra("card_type", Parcels.wrap(entry.t)));
                                        finish();
                                    }
                                }, throwable -> {
                                    // A thrown error does not complete the stream, so the dialog
                                    // is dismissed here before the error is shown.
                                    dialogFragment.dismiss();
                                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                                }, dialogFragment::dismiss));
                    });
                    doAndLoadingDialogFragment.show(getFragmentManager(), "tip bind class pack");
                }
            }
        });
        // The loading layout stays until a successful load hides it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content);
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(cardApi.getAllCardForStreamBind(orgId, streamID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentCards -> {
                    // A null response returns before the refresh indicator stops or the loading
                    // layout hides.
                    if (studentCards == null) {
                        return;
                    }
                    streamID = studentCards.stream_id;
                    boolean hasLoadData = false;
                    boolean needSpaceHeader = false;
                    // If the response has no cards, the list is not cleared, so entries from an
                    // earlier load stay.
                    if (!CollectionUtils.isEmpty(studentCards.student_cards)) {
                        list.clear();
                        for (StudentCard studentCard : studentCards.student_cards) {
                            // Before the first unbindable card, bindable cards are appended in
                            // order. The first unbindable card appends the header and then itself.
                            // After that, bindable cards are inserted at the top and unbindable
                            // ones are appended. For example, A ok, B no, C ok, D no gives C, A,
                            // header, B, D.
                            if (needSpaceHeader) {
                                if (studentCard.can_bind) {
                                    list.add(0, new StudentCardEntry(studentCard));
                                    hasLoadData = true;
                                } else {
                                    list.add(new StudentCardEntry(studentCard));
                                }
                            } else {
                                if (studentCard.can_bind) {
                                    list.add(new StudentCardEntry(studentCard));
                                    hasLoadData = true;
                                } else {
                                    list.add(new StudentCardEntry(true, "以下课卡不可关联"));
                                    list.add(new StudentCardEntry(studentCard));
                                    needSpaceHeader = true;
                                }
                            }
                        }
                    }

                    // The spacer header is dropped only when no card is bindable and the server
                    // sent a no_relate_msg; otherwise it is attached once.
                    if (!hasLoadData && !TextUtils.isEmpty(studentCards.no_relate_msg)) {
                        if (spaceHeader.getParent() != null) {
                            adapter.removeHeaderView(spaceHeader);
                        }
                    } else {
                        if (spaceHeader.getParent() == null) {
                            adapter.addHeaderView(spaceHeader);
                        }
                    }

                    refreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    ProgressLayoutKt.hideLoading(progressRoot);
                    // 只有配置成功后才可以使用空布局
                    if (list.isEmpty()) {
                        adapter.isUseEmpty(true);
                    }
                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot)));
    }

    @Override
    protected void initData() {
        // Both getDataFromNet and the bind click use cardApi, so they rely on this having run
        // first.
        cardApi = retrofit.create(CardApi.class);
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText("选择要关联的学员课卡");
        }
    }

    /**
     * doAndLoadingDialogFragment 是否关联 下的 春问题的提示文字
     */
    private final String doAndLoadingQuestion = "是否关联此课卡？";

    private DoAndLoadingDialogFragment doAndLoadingDialogFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode != RESULT_OK) return;
        switch (requestCode){
            // Request code 55 reloads the cards; 36 passes the returned data to this screen's
            // caller and finishes.
            case 55:
                this.getDataFromNet();
                break;
            case 36:
                this.setResult(RESULT_OK,data);
                finish();
                break;
        }
    }
}
