/*
 * Lets the user pick one registration from a list fetched for a class and student, then either
 * links it on the server or hands it back to the caller. The launcher passes class_id, student_id
 * and optionally cs_id in the intent, and getData copies the first two into fields. getDataFromNet
 * fills regs, and item clicks keep at most one entry selected through lastPos. On confirm, a cs_id
 * other than -1 calls addRelated, which finishes with RESULT_OK once the server replies. Otherwise
 * the chosen registration is wrapped in a BuyInfo under the extra "buyifo" and returned at once.
 */
package com.telrera.manban.ui.mclass.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Register;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.api.body.CS_REG_IDQRUERY;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.mclass.adapter.RelatedClassAdapter;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * @describe 关联另一个报名
 */
public class RelatedRegsitrationActivity extends BaseCancelActivity {

    @BindView(R.id.recycler_View)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;


    /**
     * Read from the intent in getData; each is -1 when its extra is absent.
     */
    private int classId,studentId;

    /**
     * The list handed to the adapter; rows are added here and then the adapter is notified so they
     * appear.
     */
    private List<Register> regs = new ArrayList<>();
    private RelatedClassAdapter adapter;
    /**
     * Index of the single selected row, or -1 before any pick; onClick refuses to confirm while it
     * is -1.
     */
    private int lastPos = -1;

    @Override
    protected int layoutId() {
        return R.layout.activity_related_regsitration;
    }

    @Override
    protected void getData() {
        classId = getIntent().getIntExtra("class_id",-1);
        studentId = getIntent().getIntExtra("student_id", -1);
    }

    @Override
    protected void initData() {
        adapter = new RelatedClassAdapter(regs);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // getDataFromNet runs right after initData, from the base call order.

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the row that is already selected does nothing, so a selection cannot be
            // cleared by tapping it again.
            if (position == lastPos) {
                return;
            }
            // The new row is marked before the old one is cleared, and with lastPos at -1 there is
            // nothing to clear. Example: picking row 2 after row 0 sets row 2 true, row 0 false
            // and lastPos to 2.
            regs.get(position).selected = true;
            if(lastPos != -1)
                regs.get(lastPos).selected = false;

            lastPos = position;
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 获取关联报名
     */
    @Override
    protected void getDataFromNet() {
        // The request runs on the io scheduler and its result is handled on the main thread
        // because the handler touches views; the subscription is registered through addDisposable.
        addDisposable(retrofit.create(StudentApi.class).showRelatedRegs(classId, studentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Rows are appended, not replaced, and the empty label is shown only when the
                    // response has no entries.
                    if (!CollectionUtils3.isEmpty(response.regs)) {
                        regs.addAll(response.regs);
                        tvEmpty.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }, RequestUiUtils::postErrorEvent));
    }

    @OnClick(R.id.tv_ok)
    public void onClick() {
        // A selection is required first; without one a toast asks the user to choose a
        // registration.
        if (lastPos == -1) {
            ToastUtils2.show("请选择关联的报名！",this);
            return;
        }
        if (CollectionUtils3.isEmpty(regs)) {
            finish();
        } else {
            // -1 means the launcher used the four-argument startForResult, so the choice is
            // returned to the caller instead of being linked on the server.
            int csId = getIntent().getIntExtra("cs_id",-1);


            Register reg = regs.get(lastPos);
            if(csId != -1){
                addRelated(csId,reg.id);
            }else{
                BuyInfo buyInfo = new BuyInfo(studentId
                        , reg.id
                        , reg.general_desc
                        , reg.full_title);

                // The launching intent is reused as the result, so the caller gets back class_id,
                // student_id and cs_id along with the wrapped BuyInfo.
                Intent intent = getIntent();
                intent.putExtra("buyifo", Parcels.wrap(buyInfo));
                setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    /**
     * Sends csId with the chosen registration id. Only on success does it toast, set RESULT_OK and
     * close; errors go to postErrorEvent and the screen stays open.
     */
    private void addRelated(int csId, int reg_id) {
        addDisposable(retrofit.create(StudentApi.class).addRelatedRegister(new CS_REG_IDQRUERY(csId, reg_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ToastUtils2.show("关联成功！", RelatedRegsitrationActivity.this);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * The fifth argument is stored as cs_id, and passing -1 selects the return-only path in
     * onClick. The screen slides in from the bottom, with no animation for the caller leaving.
     */
    public static void startForResult(Activity activity, int reqId
            , int org_id,int student_id,int buyFor_oc_id) {
        Intent intent = new Intent(activity, RelatedRegsitrationActivity.class);
        intent.putExtra("class_id", org_id);
        intent.putExtra("student_id", student_id);
        intent.putExtra("cs_id", buyFor_oc_id);
        activity.startActivityForResult(intent,reqId);
        activity.overridePendingTransition(R.anim.slide_bottom_in,0);
    }

    /**
     * Return-only variant: cs_id is -1, so confirming hands back a BuyInfo instead of calling the
     * server.
     */
    public static void startForResult(Activity activity, int reqId
            , int org_id,int student_id) {
        startForResult(activity,reqId,org_id,student_id,-1);
    }

}
