/*
 * Shows a bottom sheet listing learning stations fetched from the server, with the station whose
 * id was passed to the constructor shown as checked. onCreate runs three steps in this order: it
 * creates the ClassroomApi from the inherited retrofit, builds the views and an empty list shared
 * with the nested adapter, then starts the request. The order matters because initData needs both
 * the API and the views. A row tap or the Clear button reports the choice through
 * SelLearningStationOnClick and closes the sheet with toggle.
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
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStations;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AutoDispose")
public class BottomSelLearningStationPop extends BottomPopupView {
    private RecyclerView recyclerView;
    private SelLearningStationPopAdapter adapter;
    /**
     * Shared by reference with the adapter; each response is appended to it, and then the adapter
     * is told to redraw.
     */
    private ArrayList<LearningStation> learningStations;

    private SelLearningStationOnClick selLearningStationOnClick;
    //选中教学点ID
    private final int learningStationId;
    private TextView tv_empty_tip;
    /**
     * Null until onCreate assigns it, so initData must not run earlier.
     */
    private ClassroomApi classroomApi;

    public interface SelLearningStationOnClick {
        /**
         * Receives the chosen id and name; Clear sends -1 and an empty string.
         */
        void setSelLearningStationOnClick(Integer learningStationId,String learningStationName);
    }

    /**
     * learningStationId is the current choice; it is used only to set each station's selected flag
     * when the list arrives.
     */
    public BottomSelLearningStationPop(@NotNull Context context, int learningStationId) {
        super(context);
        this.learningStationId = learningStationId;
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("选择教学点");
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismiss());

        TextView tvClear = findViewById(R.id.tvClear);
        tvClear.setOnClickListener(
                v -> {
                    // Clearing reports -1, boxed to Integer by the interface, with an empty name,
                    // then closes the sheet.
                    selLearningStationOnClick.setSelLearningStationOnClick(-1, "");
                    toggle();
                }
        );
        recyclerView = findViewById(R.id.recyclerView);
        learningStations = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 添加分割线
        recyclerView.addItemDecoration(
                DividerDecorationFactory.createDivider(
                        getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        );
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelLearningStationPopAdapter(getContext(), learningStations);
        // The row listener is attached in a posted runnable, so it is set after initView returns,
        // not during it.
        recyclerView.post(() -> {
            adapter.setMyItemOnclick(this::MyItemOnClickListener);
        });
        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }

    /**
     * Passes the tapped station's id and name on to the caller and closes the sheet.
     */
    private void MyItemOnClickListener(int learningStationId, String learningStationName) {
        selLearningStationOnClick.setSelLearningStationOnClick(learningStationId, learningStationName);
        toggle();
    }


    /**
     * Fetches all learning stations on an IO thread and updates the views on the main thread; the
     * subscription is handed to addDisposable. It runs once, from onCreate.
     */
    private void initData() {
        addDisposable(
                classroomApi.getLearningStations()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<LearningStations>() {
                            @Override
                            public void onNext(LearningStations learningStations1) {
                                // A null response or an empty station list hides the list and
                                // shows the empty tip.
                                if (learningStations1 == null || CollectionUtils.isEmpty(learningStations1.getLearning_stations())) {
                                    tv_empty_tip.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    tv_empty_tip.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    for (LearningStation learningStation : learningStations1.getLearning_stations()) {
                                        // Only the station whose id equals learningStationId is
                                        // flagged; with id 3, station 3 is checked and every other
                                        // station is cleared.
                                        learningStation.setSelect(learningStationId == learningStation.getId());
                                    }
                                    learningStations.addAll(learningStations1.getLearning_stations());
                                }
                                // Because the adapter is attached here, rows bind only once data
                                // or the empty state has arrived.
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // On failure, the shared handler reports the error and the list
                                // stays as it was.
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
        return R.layout.layout_bottom_sel_learning_station_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created before initView and initData because initData calls it immediately.
        classroomApi = retrofit.create(ClassroomApi.class);
        initView();
        initData();
    }

    @Override
    protected int getMaxHeight() {
        // A maxHeight of 0 means unset, so the sheet is limited to 60% of the screen height, for
        // example 1200 px on a 2000 px screen.
        return popupInfo.maxHeight == 0 ?
                (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Drag mode supplies no animator; otherwise the content slides up from the bottom over 100
        // ms.
        if (popupInfo.enableDrag) return null;
        else return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }


    /**
     * Binds each LearningStation to the shared classroom row layout, leaving that layout's
     * conflict view untouched, and forwards taps to myItemOnclick.
     */
    static public class SelLearningStationPopAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<LearningStation> learningStations;
        private final LayoutInflater layoutInflater;
        public MyItemOnclick myItemOnclick;

        public interface MyItemOnclick {
            void MyItemOnClickListener(int classRoomId, String classRoomName);
        }

        public SelLearningStationPopAdapter(Context context, ArrayList<LearningStation> learningStations) {
            this.context = context;
            this.learningStations = learningStations;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return learningStations.size();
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

            public VhRlv(@NonNull View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_class_name);
                tv_note = itemView.findViewById(R.id.tv_class_note);
                iv_check = itemView.findViewById(R.id.iv_check);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VhRlv vhRlv = (VhRlv) holder;
            final LearningStation learningStation = learningStations.get(position);
            // A null name leaves the recycled text view as it was.
            if (learningStation.getName() != null) {
                vhRlv.tv_name.setText(learningStation.getName());
            }

            if (learningStation.getAddress() != null) {
                // An empty address hides the note, just as a null address does.
                if (learningStation.getAddress().length() > 0) {
                    vhRlv.tv_note.setVisibility(View.VISIBLE);
                    // With attachments, the icon span covers the three characters 教学点 appended
                    // after the address; for a 10-character address, it spans 10 to 13.
                    if (learningStation.getAttachments() != null && learningStation.getAttachments().size() != 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        int index = learningStation.getAddress().length();
                        builder.append(learningStation.getAddress())
                                .append("教学点");
                        // 创建带有图标的Span
                        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, R.drawable.png_picture_black_w19_h15);
                        builder.setSpan(centeredImageSpan, index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        vhRlv.tv_note.setText(builder);
                    } else {
                        vhRlv.tv_note.setText(learningStation.getAddress());
                    }
                } else {
                    vhRlv.tv_note.setVisibility(View.GONE);
                }
            } else {
                vhRlv.tv_note.setVisibility(View.GONE);
            }

            // 是否选中
            if (learningStation.isSelect()) {
                vhRlv.iv_check.setVisibility(View.VISIBLE);
            } else {
                vhRlv.iv_check.setVisibility(View.GONE);
            }
            vhRlv.itemView.setOnClickListener(
                    v -> {
                        // Reports the bound station's id and name; the name may be null.
                        myItemOnclick.MyItemOnClickListener(learningStation.getId(), learningStation.getName());
                    }
            );
        }

        public void setMyItemOnclick(MyItemOnclick myItemOnclick) {
            this.myItemOnclick = myItemOnclick;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so holders are reused only
            // at the same position.
            return position;
        }
    }

    /**
     * Must be set before any tap on a row or Clear, because both call it directly.
     */
    public void setSelLearningStationOnClick(SelLearningStationOnClick selLearningStationOnClick) {
        this.selLearningStationOnClick = selLearningStationOnClick;
    }
}
