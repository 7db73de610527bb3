/*
 * Shows a bottom popup listing one organization's courses so the user can pick one, with the
 * course matching the constructor's courseId shown as selected. onCreate runs initView before
 * initData, so the list, adapter and empty tip exist before the CourseApi response is handled on
 * the main thread. The popup and its adapter share one ArrayList, so appending to it and calling
 * notifyDataSetChanged refreshes the rows. A tapped row hands its Course to itemOnclickListner,
 * and the clear button hands it null; both then toggle the popup.
 */
package com.telrera.manban.ui.me.activity.sel_course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.bean.Courses;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import io.reactivex.android.schedulers.AndroidSchedulers;

// 底部选择科目 Dialog
public class BottomSelCoursePop extends BottomPopupView {

    /**
     * The same instance is handed to the adapter in initView, so changes made here are what the
     * adapter renders.
     */
    private ArrayList<Course> list;
    private RecyclerView recyclerView;
    private BottomSelCorseAdapter adapter;
    /**
     * Must be set through setItemOnclickListner before the user taps a row or the clear button,
     * because both call it without a check.
     */
    public ItemOnclickListner itemOnclickListner;

    private int orgId = -1;
    private int courseId = -1;
    private CourseApi courseApi;
    private TextView tv_empty_tip;

    /**
     * Only stores the ids and builds the API here, using the inherited retrofit; views are looked
     * up later in onCreate, once the layout exists.
     */
    public BottomSelCoursePop(@NotNull Context context, int orgId, int courseId) {
        super(context);
        this.orgId = orgId;
        this.courseId = courseId;
        courseApi = retrofit.create(CourseApi.class);
    }

    private void initData() {
        // The request runs on the io scheduler and delivers on the main thread, so onNext may
        // touch views; addDisposable registers the subscription with the base popup.
        addDisposable(courseApi.listCourses(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<Courses>() {
                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, null);
                    }

                    @Override
                    public void onNext(Courses courses) {
                        List<Course> lists = courses.courses;
                        // An empty result shows the tip and hides the list; otherwise the list is
                        // shown and the courses are marked and appended.
                        if ( lists.size() != 0 ){
                            tv_empty_tip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            for (Course course: lists){

                                // With courseId 7 and ids [3, 7, 9], only the course with id 7
                                // gets isSelect true; with the default -1, only a course whose id
                                // is -1 would match.
                                if (course.id == courseId){
                                    course.isSelect = true;

                                }

                            }
                            // Appends rather than replaces, so the rows come from whatever list
                            // held before plus this response.
                            list.addAll(lists);
                            adapter.notifyDataSetChanged();
                        }else {
                            tv_empty_tip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText("选择课程");
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        // A null argument tells the listener that no course is chosen; toggle then closes the
        // popup.
        findViewById(R.id.tvClear).setOnClickListener(view -> {
            itemOnclickListner.onClick(null);
            toggle();
        });

        recyclerView = findViewById(R.id.recyclerview);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BottomSelCorseAdapter(getContext(),list);
        recyclerView.setAdapter(adapter);
        // The row listener is installed through post, so it takes effect on a later main-loop
        // turn; it forwards the tapped course and then toggles the popup.
        recyclerView.post(() -> adapter.setMyItemOnlickListnerl(course -> {
            itemOnclickListner.onClick(course);
            toggle();
        }));

        // Looked up here so that onNext in initData can switch its visibility.
        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_course_popup;
    }

    @Override
    protected int getMaxHeight() {
        // When popupInfo.maxHeight is 0 the cap is 60% of the screen height, e.g. 2000 px gives 1200 px.
        // Any other value is used as is.
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * 0.6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // When dragging is enabled, no animator is supplied; otherwise the content view slides in
        // from the bottom over 100 ms.
        return popupInfo.enableDrag ? null : new com.lxj.xpopup.animator.TranslateAnimator(getPopupContentView(), 100, com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must come first, since initData's callbacks use list, adapter, recyclerView and
        // tv_empty_tip.
        initView();
        initData();
    }


    // recyclerView 适配器
    public static class BottomSelCorseAdapter extends RecyclerView.Adapter {
        /**
         * Not copied: it is the popup's own list, read on each getItemCount and bind.
         */
        private ArrayList<Course> list;
        private Context context;
        private final LayoutInflater layoutInflater;
        public MyItemOnlickListner myItemOnlickListner;

        public BottomSelCorseAdapter(Context context, ArrayList<Course> list) {
            this.context = context;
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_lv_course_for_bottomselcourse, parent, false);
            return new Vh(view);
        }

        public class Vh extends RecyclerView.ViewHolder {
            private final TextView tv_name;
            private final TextView tv_note;
            private final TextView tvShareTip;
            private final ImageView iv_selected;
            public Vh(@NonNull View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tvStudentContent1);
                tv_note = itemView.findViewById(R.id.tv_note);
                tvShareTip = itemView.findViewById(R.id.tvShareTip);
                iv_selected = itemView.findViewById(R.id.iv_selected);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is never
            // reused for a different position.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Vh vh = (Vh) holder;
            Course course = list.get(position);

            // 显示名字
            vh.tv_name.setText(course.name);
            // Shared courses show a tip label, and the selected course shows the check image; both
            // use View.GONE otherwise, so no space is left.
            if (course.shared){
                vh.tvShareTip.setVisibility(View.VISIBLE);
            }else {
                vh.tvShareTip.setVisibility(View.GONE);
            }

            if (course.isSelect){
                vh.iv_selected.setVisibility(View.VISIBLE);
            }else {
                vh.iv_selected.setVisibility(View.GONE);
            }

            // The lambda captures this position's course, so a tap reports that exact object,
            // including its isSelect flag.
            vh.itemView.setOnClickListener(v -> {
                   myItemOnlickListner.MyItemOnclick(course);
            });
        }

        public interface MyItemOnlickListner{
            void MyItemOnclick(Course course);
        }

        public void setMyItemOnlickListnerl(MyItemOnlickListner myItemOnlickListner){
            this.myItemOnlickListner = myItemOnlickListner;
        }
    }

    public void setItemOnclickListner(ItemOnclickListner itemOnclickListner) {
        this.itemOnclickListner = itemOnclickListner;
    }

    /**
     * The argument is the chosen Course, or null when the selection is cleared.
     */
    public interface ItemOnclickListner {
        void onClick( Course course);
    }
}
