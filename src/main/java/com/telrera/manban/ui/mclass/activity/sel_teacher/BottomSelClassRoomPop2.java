/*
 * Shows a bottom sheet that lets the user pick one classroom from a server list, with the room
 * whose id was passed to the constructor shown as checked. onCreate builds the views and an empty
 * list that is shared with the nested adapter. The server response fills that list, attaches the
 * adapter and sets the sheet's title. Nothing is fetched on creation: the caller must call
 * getConflictClassRooms after onCreate, because its callback writes to those views. A row tap or
 * the Clear button reports the choice through SelClassRoomOnClick and then closes the sheet with
 * toggle.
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
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.EnumClassRoom;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AutoDispose")
public class BottomSelClassRoomPop2 extends BottomPopupView {

    private TextView tvTitle;// 标题
    private RecyclerView recyclerView;
    private SelClassRoomPopAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it starts empty in initView and only
     * grows, because each response is appended to it.
     */
    private ArrayList<ClassRoomBean.ClassRoom> classRooms;

    /**
     * Receives the chosen id and name; it is null until setSelClassRoomOnClick is called, and
     * every selection path calls it directly.
     */
    private SelClassRoomOnClick selClassRoomOnClick;
    //选中教室ID
    private final int classRoomId;

    private TextView tv_empty_tip;
    /**
     * Built from the inherited retrofit instance in the constructor, so it exists before onCreate
     * runs.
     */
    private final StudentApi studentApi;

    public interface SelClassRoomOnClick {
        void setSelClassRoomOnClick(int classRoomId, String classRoomName);
    }

    /**
     * classRoomId is the currently chosen room; passing an id that no returned room has leaves
     * every row unchecked.
     */
    public BottomSelClassRoomPop2(@NotNull Context context, int classRoomId) {
        super(context);
        this.classRoomId = classRoomId;
        studentApi = retrofit.create(StudentApi.class);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("选择教室");
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismiss());

        TextView tvClear = findViewById(R.id.tvClear);
        tvClear.setOnClickListener(
                v -> {
                    // Clearing reports id -1 and an empty name, then toggle closes the open sheet.
                    selClassRoomOnClick.setSelClassRoomOnClick(-1, "");
                    toggle();
                }
        );
        recyclerView = findViewById(R.id.recyclerView);
        classRooms = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 添加分割线
        recyclerView.addItemDecoration(
                DividerDecorationFactory.createDivider(
                        getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        );
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter stores this same list rather than a copy, so rows appear by adding to
        // classRooms and calling notifyDataSetChanged.
        adapter = new SelClassRoomPopAdapter(getContext(), classRooms);
        // The row click listener is installed in a posted runnable, so it is attached after
        // initView returns rather than during it.
        recyclerView.post(() -> {
            adapter.setMyItemOnclick(this::MyItemOnClickListener);
        });

        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }

    /**
     * Forwards a tapped row's id and name to the caller and closes the sheet.
     */
    private void MyItemOnClickListener(int classRoomId, String classRoomName) {
        selClassRoomOnClick.setSelClassRoomOnClick(classRoomId, classRoomName);
        toggle();
    }

    /**
     * Requests classrooms for postPack on an IO thread and handles the result on the main thread;
     * the subscription is registered through addDisposable. Call this only after onCreate, because
     * the callback uses tvTitle, recyclerView and tv_empty_tip, which initView sets.
     */
    public void getConflictClassRooms(PostPack postPack) {
        addDisposable(
                studentApi.getConflictClassrooms(postPack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribeWith(new DisposableObserver<ClassRoomBean>() {
                            @Override
                            public void onNext(@org.jetbrains.annotations.NotNull ClassRoomBean classRoomBean) {
                                // A null or empty list shows the empty tip instead of the list.
                                // The adapter is still attached below, and rooms kept in
                                // classRooms from an earlier response remain there.
                                if (classRoomBean.classrooms == null || CollectionUtils.isEmpty(classRoomBean.classrooms)) {
                                    tv_empty_tip.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    tv_empty_tip.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    for (ClassRoomBean.ClassRoom classRoom : classRoomBean.classrooms) {
                                        // Marks only rooms whose id equals classRoomId; for
                                        // example, with classRoomId 7 the room with id 7 gets the
                                        // check and all others are cleared.
                                        classRoom.isSelect = classRoomId == classRoom.id;
                                    }
                                    // Appended, not replaced: a second call adds its rooms after
                                    // those from the first.
                                    classRooms.addAll(classRoomBean.classrooms);
                                }
                                // Because the adapter is set here and not in initView, no row is
                                // bound before the first response arrives.
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // 动态修改 场馆标题
                                if (classRoomBean.view_config != null) {
                                    if (tvTitle != null) {
                                        // 将enum与服务器中的字段对应
                                        EnumClassRoom classRoom = EnumClassRoom.court.getKey().equals(classRoomBean.view_config.area_type) ? EnumClassRoom.court : EnumClassRoom.classroom;
                                        tvTitle.setText("选择" + classRoom.getStr());
                                    }
                                } else {
                                    // Without view_config, the title reverts to the default
                                    // classroom label.
                                    tvTitle.setText("选择教室");
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // Errors go to the shared request handler, and the list and title
                                // are left as they were.
                                RequestUiUtils.handleRequestError(ex, null, null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_classroom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxHeight() {
        // A maxHeight of 0 means none was set, so the sheet is capped at 60% of the screen height:
        // a 2000 px screen gives 1200 px.
        return popupInfo.maxHeight == 0 ?
                (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // With dragging enabled, no animator is returned; otherwise the content slides in from the
        // bottom over 100 ms.
        if (popupInfo.enableDrag) return null;
        else return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }


    /**
     * Renders each ClassRoom as a row with its name, note, conflict tag and check mark, and passes
     * taps to myItemOnclick, which must be set before any row is clicked.
     */
    static public class SelClassRoomPopAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final ArrayList<ClassRoomBean.ClassRoom> classRooms;
        private final LayoutInflater layoutInflater;
        public MyItemOnclick myItemOnclick;

        public interface MyItemOnclick {
            void MyItemOnClickListener(int classRoomId, String classRoomName);
        }

        public SelClassRoomPopAdapter(Context context, ArrayList<ClassRoomBean.ClassRoom> classRooms) {
            this.context = context;
            this.classRooms = classRooms;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return classRooms.size();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_createclass_sel_classroom, parent, false);
            return new VhRlv(view);
        }


        public class VhRlv extends RecyclerView.ViewHolder {
            // 姓名、备注、勾选状态
            private final TextView tv_name;
            private final TextView tv_note;
            private final ImageView iv_check;
            private final TextView tv_classrooms_conflict;

            public VhRlv(@NonNull View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_class_name);
                tv_note = itemView.findViewById(R.id.tv_class_note);
                iv_check = itemView.findViewById(R.id.iv_check);
                tv_classrooms_conflict = itemView.findViewById(R.id.tv_classrooms_conflict);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VhRlv vhRlv = (VhRlv) holder;
            final ClassRoomBean.ClassRoom classRoom = classRooms.get(position);
            if (classRoom.name != null) {
                String name = classRoom.name;
                if(classRoom.learning_station != null){
                    // The learning station's name is appended in full-width parentheses, so Room A
                    // with station North shows Room A（North）. A null room name leaves the recycled
                    // text view as it was.
                    name = name + String.format("（%s）",classRoom.learning_station.getName());
                }
                vhRlv.tv_name.setText(name);
            }

            // Conflicting rooms show the conflict tag and narrow the note to 220 dp; all other
            // rooms get 300 dp.
            if (classRoom.conflict) {
                // 冲突
                vhRlv.tv_classrooms_conflict.setVisibility(View.VISIBLE);
                vhRlv.tv_note.setMaxWidth(DeviceUtils.dpToPx(context, 220));
            } else {
                // 正常
                vhRlv.tv_classrooms_conflict.setVisibility(View.GONE);
                vhRlv.tv_note.setMaxWidth(DeviceUtils.dpToPx(context, 300));
            }

            if (classRoom.note != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(classRoom.note);
                // attachments is read whenever note is non-null, so it must not be null then. The
                // icon span covers the two characters 教室 appended after the note; for a
                // 7-character note, the span runs from 7 to 9.
                if (classRoom.attachments.size() != 0) { // 有教室图片
                    int index = builder.length();
                    builder.append("教室");
                    // 创建带有图标的Span
                    CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, R.drawable.png_picture_black_w19_h15);
                    builder.setSpan(centeredImageSpan, index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                vhRlv.tv_note.setVisibility(View.VISIBLE);
                vhRlv.tv_note.setText(builder);
            } else {
                vhRlv.tv_note.setVisibility(View.GONE);
            }

            // 是否选中
            if (classRoom.isSelect) {
                vhRlv.iv_check.setVisibility(View.VISIBLE);
            } else {
                vhRlv.iv_check.setVisibility(View.GONE);
            }
            vhRlv.itemView.setOnClickListener(
                    v -> {
                        // Reports the bound room's id and name; the name may be null.
                        myItemOnclick.MyItemOnClickListener(classRoom.id, classRoom.name);
                    }
            );
        }

        public void setMyItemOnclick(SelClassRoomPopAdapter.MyItemOnclick myItemOnclick) {
            this.myItemOnclick = myItemOnclick;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so holders are reused only
            // at the same position, and onCreateViewHolder ignores viewType.
            return position;
        }
    }

    /**
     * Must be called before the user taps a row or Clear, because both invoke this callback
     * directly.
     */
    public void setSelClassRoomOnClick(SelClassRoomOnClick selClassRoomOnClick) {
        this.selClassRoomOnClick = selClassRoomOnClick;
    }
}
