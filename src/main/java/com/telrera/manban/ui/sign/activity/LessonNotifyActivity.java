/*
 * Sends a lesson-time notice to a set of students using a text template the user picks. onCreate
 * builds both API clients, sets up the avatar and template lists from the start intent, then loads
 * the templates for the lesson's time range. Tapping a template records selectPos, and choosing
 * recipients on SelectReceiverActivity replaces the shown count, avatars and ids. Send requires a
 * template and falls back to all students from the intent when ids is empty.
 */
package com.telrera.manban.ui.sign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.NotifyApi;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.sign.adapter.AvatarAdapter;
import com.telrera.manban.ui.sign.adapter.TemplateAdapter;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class LessonNotifyActivity extends BaseBackActivity {

    @BindView(R.id.recyclerAvatar)
    RecyclerView recyclerAvatar;
    @BindView(R.id.tv_student_num)
    TextView tvStudentNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Index into templateList of the chosen template; -1 means none is chosen yet.
     */
    private int selectPos = -1;
    private TemplateAdapter templateAdapter;
    private List<Template> templateList = new ArrayList<>();
    private int lessonId;
    private LessonApi lessonApi;
    private NotifyApi notifyApi;
    private ArrayList<Student> students = new ArrayList<>();
    private AvatarAdapter avatarAdapter;
    /**
     * Comma-joined recipient ids; null until getIds has seen at least one student.
     */
    private String ids;

    @Override
    protected int layoutId() {
        return R.layout.activity_choose_template;
    }


    /**
     * Puts the lesson, class, time range and Parceler-wrapped students into the intent for getData
     * and handleStudents.
     */
    public static void start(Context context, int lessonId, int classId, String startTime, String endTime, @NonNull ArrayList<Student> students) {
        Intent intent = new Intent(context, LessonNotifyActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("class_id", classId);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("students", Parcels.wrap(students));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            List<Student> tempStus = Parcels.unwrap(data.getParcelableExtra("students"));
            if (tempStus != null) {
                // Formats the count in the Chinese locale, e.g. three students give "3人".
                tvStudentNum.setText(String.format(Locale.CHINA, "%d人", tempStus.size()));
                avatarAdapter.refresh(tempStus);
                getIds(tempStus);
                // Every original student is unmarked, then marked again if its id appears in the
                // returned list; the cost is one pass over the returned list per student.
                for (Student temp : students) {
                    temp.isSelected = false;
                    for (Student student : tempStus) {
                        if (temp.id == student.id) {
                            temp.isSelected = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lessonApi = retrofit.create(LessonApi.class);
        notifyApi = retrofit.create(NotifyApi.class);
        // initView must run first: it creates templateAdapter, which the template request's
        // callback updates.
        initView();
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        // Missing extras become -1 and are sent as they are.
        lessonId = intent.getIntExtra("lesson_id", -1);
        int classId = intent.getIntExtra("class_id", -1);
        String startTime = intent.getStringExtra("start_time");
        String endTime = intent.getStringExtra("end_time");
        getDataFromNet(lessonId, classId, startTime, endTime);
    }

    private void getDataFromNet(int lessonId, int classId, String startTime, String endTime) {
        addDisposable(notifyApi.getLessonTimeNotifyTemplates(String.valueOf(lessonId), classId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The list is refilled in place because the adapter holds this same list
                    // instance.
                    templateList.clear();
                    templateList.addAll(result.templates);
                    templateAdapter.notifyDataSetChanged();
                }, RequestUiUtils::postErrorEvent));
    }

    private void getIds(List<Student> students) {
        StringBuilder sb = new StringBuilder();
        for (Student student : students) {
            sb.append(",");
            sb.append(student.id);
        }
        // Students 3 and 7 give ",3,7", then "3,7"; an empty list gives null.
        ids = sb.length() > 0 ? sb.toString().substring(1) : null;
    }

    private void initView() {
        recyclerAvatar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Creates avatarAdapter, which onActivityResult later refreshes.
        handleStudents(getIntent());
        templateAdapter = new TemplateAdapter(templateList);
        recyclerView.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the tapped title and unmarks the previous one when its view holder is still
            // attached; tapping the chosen row again changes nothing, so a choice cannot be
            // cleared.
            if (selectPos != position) {
                view.findViewById(R.id.tv_title).setSelected(true);
                if (selectPos != -1 && recyclerView.findViewHolderForAdapterPosition(selectPos) != null)
                    recyclerView.findViewHolderForAdapterPosition(selectPos).itemView.findViewById(R.id.tv_title).setSelected(false);
                selectPos = position;
            }
        });
    }

    private void handleStudents(Intent intent) {
        List<Student> tempStus = Parcels.unwrap(intent.getParcelableExtra("students"));

        // A null or empty list leaves students empty, and the count shows "0人".
        if (tempStus != null && tempStus.size() > 0)
            students.addAll(tempStus);
        tvStudentNum.setText(String.format(Locale.CHINA, "%d人", students.size()));
        avatarAdapter = new AvatarAdapter(R.layout.item_lv_avatar, students, 30);

        recyclerAvatar.setAdapter(avatarAdapter);
    }


    @OnClick({R.id.iv_back, R.id.tv_send, R.id.ll_select_students})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //发送上课时间通知
            case R.id.tv_send:
                notifyLessonTime();
                break;
            case R.id.ll_select_students:
                // Passes the current list so the selection screen can start from it.
                SelectReceiverActivity.startForResult(this, students);
                break;
        }
    }

    private void notifyLessonTime() {
        // A template must be chosen before sending.
        if (selectPos == -1) {
            ToastUtils2.show("请选择合适的短信模板！", this);
            return;
        }
        // With no recipients chosen yet, or an empty selection returned, ids is rebuilt from all
        // students.
        if (TextUtils.isEmpty(ids)) {
            getIds(students);
        }

        // The request sends the template's name, not its position.
        String name = templateList.get(selectPos).name;
        addDisposable(lessonApi.notifyLessonTime(lessonId, ids, name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On success the screen returns RESULT_OK and closes; errors are posted
                    // through RequestUiUtils.
                    ToastUtils2.show("发送成功！", this);
                    setResult(RESULT_OK);
                    finish();
                }, RequestUiUtils::postErrorEvent));
    }

}
