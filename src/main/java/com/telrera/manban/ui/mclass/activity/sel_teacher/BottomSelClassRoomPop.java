/*
 * Shows a bottom popup that loads the classroom list and lets the user pick one classroom or clear
 * the choice. onCreate creates the classroom service and then runs initView, which wires the views
 * and builds the adapter over an empty list. It then runs initData, which fetches the list, marks
 * the room whose id equals the constructor's classRoomId, appends the rooms to the shared list and
 * sets the title from the response's view_config. Each row shows the room name with its learning
 * station, a conflict badge, and an optional note with a picture icon. Tapping a row sends its id
 * and name to the SelClassRoomOnClick callback, while Clear sends -1 and ""; both then call
 * toggle().
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassroomApi;
import com.telrera.manban.api.bean.base.EnumClassRoom;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;

import java.util.ArrayList;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AutoDispose")
public class BottomSelClassRoomPop extends BottomPopupView {



    private RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter; initData appends to it and then refreshes the adapter.
     */
    private ArrayList<ClassRoomBean.ClassRoom> classRoomBeans;
    private SelClassRoomPopAdapter adapter;
    private TextView tv_empty_tip;
    private ClassroomApi classroomApi;
    /**
     * Preselected room id; compared against each room's id when the list arrives.
     */
    private int classRoomId;
    private TextView tvTitle;

    public interface SelClassRoomOnClick {
        void setSelClassRoomOnClick(Integer classRoomId, String classAddress);
    }

    /**
     * Receives the chosen id and name; must be set before a row or Clear is tapped, since both
     * call it directly.
     */
    private SelClassRoomOnClick selClassRoomOnClick;

    public void setSelClassRoomOnClick(SelClassRoomOnClick we) {
        selClassRoomOnClick = we;
    }

    public BottomSelClassRoomPop(@NotNull Context context, int classRoomId) {
        super(context);
        this.classRoomId = classRoomId;


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_classroom_popup;
    }

    @Override
    protected int getMaxHeight() {
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return popupInfo.enableDrag ? null
                : new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created here rather than in the constructor, but still before initData, which uses it
        // immediately.
        this.classroomApi = retrofit.create(ClassroomApi.class);

        initView();
        initData();
    }

    private void initData() {
        // No loading layout is shown for this request, and errors are passed to the helper with no
        // view to update.
        addDisposable(
                classroomApi.getClassRoomList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResourceObserver<ClassRoomBean>() {
                            @Override
                            public void onError(Throwable e1) {
                                RequestUiUtils.handleRequestError(e1, null, null);
                            }

                            @Override
                            public void onNext(ClassRoomBean bean) {
                                // A null response and an empty classrooms list are handled the
                                // same way: the empty tip replaces the list.
                                if (bean == null || CollectionUtils.isEmpty(bean.classrooms)) {
                                    tv_empty_tip.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {

                                    tv_empty_tip.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    for (ClassRoomBean.ClassRoom room : bean.classrooms) {
                                        // Assigning the comparison result resets every room's
                                        // flag, so only rooms whose id equals classRoomId end up
                                        // checked.
                                        room.isSelect = classRoomId == room.id;
                                    }
                                    classRoomBeans.addAll(bean.classrooms);

                                }
                                // The adapter is attached only after the first response, so the
                                // RecyclerView has no adapter until then; in the empty case an
                                // empty adapter is attached.
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                if (bean.view_config != null) {
                                    if (tvTitle != null) {
                                        // If area_type equals the court key, the title uses
                                        // court's getStr(); any other value uses classroom's
                                        // getStr(), each after the same prefix.
                                        tvTitle.setText("选择" + (EnumClassRoom.court.getKey().equals(bean.view_config.area_type) ? EnumClassRoom.court.getStr() : EnumClassRoom.classroom.getStr()));
                                    }
                                } else {
                                    // Fixed title used when the response carries no view_config.
                                    tvTitle.setText("选择教室");
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }


    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener((view) -> {
            dismiss();
        });
        // Clear reports id -1 with an empty address through the same callback a row uses, then
        // calls toggle().
        findViewById(R.id.tvClear).setOnClickListener((view) -> {
            selClassRoomOnClick.setSelClassRoomOnClick(-1, "");
            toggle();
        });
        recyclerView = findViewById(R.id.rlv);
        classRoomBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The divider drawable is given the layout manager's orientation, which is vertical by
        // default, so dividers run between the stacked rows.
        recyclerView.addItemDecoration(
                DividerDecorationFactory.create(
                        getContext(),
                        linearLayoutManager.getOrientation(),
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelClassRoomPopAdapter(getContext(), classRoomBeans);
        // Set through post, so the adapter gets its listener on a later pass of the main thread's
        // queue; row taps are routed to MyItemOnClickListener.
        recyclerView.post(() -> adapter.setMyItemOnclick((classRoomId1, classAddress) -> {
            MyItemOnClickListener(classRoomId1, classAddress);
        }));
        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }

    /**
     * Forwards the tapped room's id and name to the popup's callback, then calls toggle().
     */
    private void MyItemOnClickListener(int classRoomId, String classAddress) {
        selClassRoomOnClick.setSelClassRoomOnClick(classRoomId, classAddress);

        toggle();

    }


    /**
     * Binds each classroom to a row showing its name, note, conflict badge and check mark, and
     * reports taps through myItemOnclick.
     */
    public static class SelClassRoomPopAdapter extends RecyclerView.Adapter {

        private ArrayList<ClassRoomBean.ClassRoom> classRoomBean;
        private final LayoutInflater layoutInflater;


        public interface MyItemOnclick {
            void MyItemOnClickListener(int classRoomId, String classAddress);
        }


        private Context context;

        public SelClassRoomPopAdapter(Context context, ArrayList<ClassRoomBean.ClassRoom> classRoomBean) {
            this.context = context;
            this.classRoomBean = classRoomBean;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return classRoomBean.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are only reused for the same
            // position.
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VhRlv(layoutInflater.inflate(R.layout.item_createclass_sel_classroom, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VhRlv vh = ((VhRlv) holder);
            ClassRoomBean.ClassRoom classRoom = classRoomBean.get(position);
            // For example, the name "A101" with the station "North" becomes "A101（North）", using
            // full-width parentheses; a null name leaves tv_name untouched.
            if (classRoom.name != null) {
                String name = classRoom.name;
                if (classRoom.learning_station != null) {
                    name = name + "（" + classRoom.learning_station.getName() + "）";
                }
                vh.tv_name.setText(name);
            }

            // When the conflict badge is shown, the note's maximum width drops from 300dp to 220dp
            // to leave room for it.
            if (classRoom.conflict) {
                vh.tv_classrooms_conflict.setVisibility(View.VISIBLE);
                vh.tv_note.setMaxWidth(DeviceUtils.dpToPx(context,220));
            } else {
                vh.tv_classrooms_conflict.setVisibility(View.GONE);
                vh.tv_note.setMaxWidth(DeviceUtils.dpToPx(context,300));
            }

            if (classRoom.note != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(classRoom.note);
                // With at least one attachment, two characters are appended after the note and
                // covered by a CenteredImageSpan, so an icon is drawn in their place; a
                // 5-character note gives a span from 5 to 7.
                if (classRoom.attachments.size() != 0) {
                    int i = spannableStringBuilder.length();
                    spannableStringBuilder.append("教室");
                    spannableStringBuilder.setSpan(new CenteredImageSpan(context, R.drawable.png_picture_black_w19_h15), i, i + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                vh.tv_note.setVisibility(View.VISIBLE);
                vh.tv_note.setText(spannableStringBuilder);
            } else {
                vh.tv_note.setVisibility(View.GONE);

            }
            // The check mark follows the isSelect flag set in initData.
            vh.iv_check.setVisibility(classRoom.isSelect ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener((view) -> {
                // Only the room's id and raw name are reported, not the station suffix or the
                // note.
                myItemOnclick.MyItemOnClickListener(classRoom.id, classRoom.name);

            });
        }

        public void setMyItemOnclick(MyItemOnclick myItemOnclick) {
            this.myItemOnclick = myItemOnclick;
        }

        /**
         * Set by the popup via setMyItemOnclick; row clicks call it with no fallback.
         */
        public MyItemOnclick myItemOnclick;

        public class VhRlv extends RecyclerView.ViewHolder {
            private final TextView tv_name;
            private final TextView tv_note;
            private final TextView tv_classrooms_conflict;
            private final ImageView iv_check;

            public VhRlv(@NonNull View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_class_name);
                tv_note = itemView.findViewById(R.id.tv_class_note);
                iv_check = itemView.findViewById(R.id.iv_check);
                tv_classrooms_conflict = itemView.findViewById(R.id.tv_classrooms_conflict);
            }
        }

    }
}
