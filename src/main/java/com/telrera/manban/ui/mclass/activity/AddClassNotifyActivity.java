/*
 * Confirms adding a list of students to a class and can also send them a notification through a
 * chosen template. The caller passes in the students and the class id. getDataFromIntent turns
 * these into an AddToClassQuery and the header text, and initData shows the students in a
 * horizontal avatar list and wires up the notify switch. Turning the switch on opens the template
 * picker, and the picked template is kept in template. Confirming calls add2Class, which fills in
 * the notify fields, posts the query and finishes with RESULT_OK on success.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.AddToClassQuery;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class AddClassNotifyActivity extends BaseBackActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonListItem cliTemplate;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;


    private NameAvatarAdapter adapter;
    /**
     * Request body, built once in getDataFromIntent; add2Class only adds the notify fields before
     * sending it.
     */
    private AddToClassQuery query;
    private StudentApi studentApi;
    private ArrayList<Student> students;

    private int classId;
    /**
     * Stays null until a picker result with RESULT_OK arrives; add2Class reads its name whenever
     * the switch is on.
     */
    private Template template;
    /**
     * Holds the buyInfo of each student whose buyInfo is not null and is sent as buy_info, so it
     * can be shorter than student_ids: for three students of which one has buyInfo, student_ids
     * has three entries and buy_info has one.
     */
    private List<BuyInfo> buyInfo = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_add_class_notify;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 10 counts as a chosen template; any other
        // result, including a cancelled picker, turns the switch back off.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            template = Parcels.unwrap(data.getParcelableExtra("template"));
            cliTemplate.setVisibility(View.VISIBLE);
            // The template row becomes visible and shows the chosen title as its hint.
            cliTemplate.setRightTextHint(template.title);
        }else{
            switchButton.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before getDataFromIntent writes the count text, and
        // students must be read before initData hands them to the adapter.
        ButterKnife.bind(this);
        // StudentApi is created from the inherited retrofit instance; only add2Class uses it.
        studentApi = retrofit.create(StudentApi.class);
        getDataFromIntent();
        initData();
    }

    private void add2Class() {
        int isNotify = switchButton.isChecked() ? 1 : 0;
        // notify is 1 or 0, taken from the switch state at the moment of confirming; notify_name
        // is set only when notifying, and it comes from the template's name, not the title shown
        // on screen.
        query.notify = isNotify;
        if (isNotify == 1) {
            query.notify_name = template.name;
        }
        // The request runs on the io scheduler and its result is handled on the main thread; the
        // subscription is registered through addDisposable, and any error goes to
        // RequestUiUtils.postErrorEvent rather than to this screen.
        addDisposable(studentApi.addStudentToClass(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EmptyResult>() {
            @Override
            public void accept(EmptyResult result) throws Exception {
                ToastUtils2.showToast("加入成功！", AddClassNotifyActivity.this);
                // On success the caller gets RESULT_OK with no data, and this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        }, RequestUiUtils::postErrorEvent));
    }

    private void getDataFromIntent() {
        query = new AddToClassQuery();
        Intent intent = getIntent();
        // If the extra is missing, students is null and is replaced by an empty list; the header
        // then shows 0 and the query carries no student ids.
        students = (ArrayList<Student>) Parcels.unwrap(intent.getParcelableExtra("students"));
        if (students == null) {
            students = new ArrayList<>();
        }

        // classId falls back to -1 when the caller gave no class_id.
        classId = intent.getIntExtra("class_id", -1);

        // Locale.CHINA fixes how the count is formatted, whatever the device locale is.
        tvStudentCount.setText(String.format(Locale.CHINA, "确认将如下%d名学员加入班级", students.size()));


        query.class_id = classId;
        List<Integer> sIds = new ArrayList<>();
        for (Student student : students) {
            sIds.add(student.id);
            if (student.buyInfo != null) {
                buyInfo.add(student.buyInfo);
            }
        }
        query.buy_info = buyInfo;
        query.student_ids = sIds;

    }

    /**
     * 去通知模板页面
     */
    private void goToNotifyTemplateActivity() {
        // Passes the class id and the title of the template chosen so far, or null if none is
        // chosen yet.
        String title = null;
        if (template == null) {
            title = null;
        } else {
            title = template.title;
        }
        SelectTemplateActivity.startForResult(this, classId, title, false);
    }


    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new NameAvatarAdapter(students);
        recyclerView.setAdapter(adapter);

        // Turning the switch on opens the picker, and the template row stays hidden until a
        // template comes back; turning it off hides the row.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                goToNotifyTemplateActivity();
            } else {
                cliTemplate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callers start this screen with request code 10 and get RESULT_OK once the students have been
     * added; the list is wrapped with Parcels because getDataFromIntent unwraps it the same way.
     */
    public static void startForResult(Activity activity, ArrayList<Student> students, int classId) {
        Intent intent = new Intent(activity, AddClassNotifyActivity.class);
        intent.putExtra("students", Parcels.wrap(students));
        intent.putExtra("class_id", classId);
        activity.startActivityForResult(intent, 10);
    }


    /**
     * Back closes the screen without setting a result; OK submits the query.
     */
    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                add2Class();
                break;
        }
    }


    /**
     * Shows each Student as a name and avatar cell in the horizontal list.
     */
    private class NameAvatarAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

        NameAvatarAdapter(@Nullable List<Student> data) {
            super(R.layout.item_lv_name_avatar, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Student item) {
            // The left spacer is hidden only for the first cell, so the row starts flush and each
            // later cell is set apart by its spacer.
            helper.setText(R.id.tv_name, item.name).setGone(R.id.space_left, helper.getLayoutPosition() == 0
            );

            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            ImageLoader2.loadImageSimple(iv_avatar, item.avatar_uri);
        }
    }
}
