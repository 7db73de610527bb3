/*
 * Shows a bottom popup that lists where a student's consumption on a lesson was drawn from.
 * onCreate creates the SignApi, sets up the views and then requests the income recognition details
 * for the lessonId and studentId given to the constructor. When the response arrives on the main
 * thread, a new SignDetailPopAdapter is installed. That adapter renders one title row naming the
 * card type, then one sentence per recognition record. The popup is limited to half the screen
 * height unless a max height is configured.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import android.annotation.SuppressLint;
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
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import java.math.BigDecimal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"AutoDispose", "ViewConstructor"})
public class BottomSignDetailPop extends BottomPopupView {
    // The lesson and student ids are fixed at construction and are the only inputs to the details
    // request.
    private int lessonId;
    private RecyclerView recyclerView;
    private SignApi signApi;
    private int studentId;

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sign_detail_popup;
    }

    public BottomSignDetailPop(@NotNull Context context, int studentId, int lessonId) {
        super(context);
        this.studentId = studentId;
        this.lessonId = lessonId;
    }

    // The request runs on the IO scheduler and delivers on the main thread, so onNext may touch
    // the RecyclerView. Registering the observer through addDisposable ties its lifetime to the
    // popup. Errors are passed to RequestUiUtils with null for both of the extra arguments.
    private void initData() {
        addDisposable(this.signApi.getIncomeRecognitionDetails(this.lessonId, this.studentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResourceObserver<IncomeRecognitionDetailsBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                RequestUiUtils.handleRequestError(e, null, null);
            }

            @Override
            public void onNext(IncomeRecognitionDetailsBean incomeRecognitionDetailsBean) {
                BottomSignDetailPop bottomSignDetailPop = BottomSignDetailPop.this;
                // A fresh adapter is created for each response instead of reusing the old one, so
                // each emission replaces the whole list.
                RecyclerView.Adapter signDetailPopAdapter = new SignDetailPopAdapter(bottomSignDetailPop.getContext(), incomeRecognitionDetailsBean);
                BottomSignDetailPop.this.recyclerView.setAdapter(signDetailPopAdapter);
                signDetailPopAdapter.notifyDataSetChanged();
            }
        }));
    }

    // Row 0 is the title and rows 1 to n map to income_recognitions entries 0 to n-1. With three
    // records, getItemCount gives 4 and row 3 shows entry 2.
    public class SignDetailPopAdapter extends RecyclerView.Adapter {
        private IncomeRecognitionDetailsBean incomes;
        private final LayoutInflater layoutInflater;
        private Context context = null;
        private int VIEW_TYPE_TITLE = 0;
        private int VIEW_TYPE_RLV = 1;

        public SignDetailPopAdapter(Context context, IncomeRecognitionDetailsBean incomeRecognitionDetailsBean) {
            this.context = context;
            this.incomes = incomeRecognitionDetailsBean;
            this.layoutInflater = LayoutInflater.from(context);
        }

        // one title row followed by one row per income recognition
        @Override
        public int getItemCount() {
            return this.incomes.income_recognitions.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? this.VIEW_TYPE_TITLE : this.VIEW_TYPE_RLV;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == this.VIEW_TYPE_TITLE) {
                VhTitle vhTitle = (VhTitle) holder;
                // When the card type has no name, the method returns without calling setText, so
                // the title keeps whatever text the layout or a recycled holder already held.
                String cardTypeName = this.incomes.student_card.card_type.name;
                if (cardTypeName == null) {
                    return;
                }
                vhTitle.tv_title.setText("来自「" + cardTypeName + "」的如下课时包：");
                return;
            }
            VhRlv vhRlv = (VhRlv) holder;
            // The shift of one skips the title row.
            IncomeRecognitionDetailsBean.IncomeRecognitions incomeRecognitions = this.incomes.income_recognitions.get(position - 1);
            // create_time is given in seconds and is formatted as a Chinese year-month-day date.
            String createDate = DateUtils.formatSeconds(incomeRecognitions.order_rights.create_time, "yyyy年MM月dd日");
            String sourceType = incomeRecognitions.order_rights.source_type;
            String sourceDesc;
            // A source type that is not recognised produces an empty label, so the sentence reads
            // straight from the date to "的".
            switch (sourceType) {
                case "student_order_item":
                    sourceDesc = "购买";
                    break;
                case "import":
                    sourceDesc = "导入";
                    break;
                case "free":
                    sourceDesc = "赠送";
                    break;
                case "move_in":
                    sourceDesc = "转入";
                    break;
                default:
                    sourceDesc = "";
                    break;
            }
            // Class-hour rights report their lesson count. Any other category is treated as stored
            // value and reports its yuan amount. The category check is repeated below to choose
            // the matching unit words.
            String rightsCount = incomeRecognitions.order_rights.category.equals("class_hour") ? incomeRecognitions.order_rights.lesson_count : incomeRecognitions.order_rights.yuan;
            String recgTime = DateUtils.formatSeconds(incomeRecognitions.recg_time, "yyyy-MM-dd HH:mm:ss");
            boolean isClassHour = incomeRecognitions.order_rights.category.equals("class_hour");
            String rightsUnit = "课时";
            String consumedUnit;
            if (isClassHour) {
                consumedUnit = "课时";
            } else {
                rightsUnit = "储值额";
                consumedUnit = "元储值";
            }
            // The sentence is assembled as: date, source, quantity and unit, then price, consumed
            // amount and confirmed amount, and finally the recognition time.
            StringBuilder content = new StringBuilder().append("- 从").append(createDate).append(sourceDesc).append("的").append(rightsCount).append(rightsUnit).append("(价格");
            // amounts are stored in cents
            BigDecimal priceCents = incomeRecognitions.order_rights_amount;
            // Dividing by 100 always terminates, so no rounding mode is needed. For example, 12345
            // becomes 123.45, and a null amount prints "0".
            content.append(priceCents != null ? priceCents.divide(new BigDecimal("100")) : "0").append("元)中消耗");
            BigDecimal consumedCount = incomeRecognitions.count;
            // The consumed count is passed to DecimalFormatUtils.formatDecimalRoundedHalfUp with 2
            // as its first argument. A null count prints "0".
            content.append(consumedCount != null ? DecimalFormatUtils.formatDecimalRoundedHalfUp(2, consumedCount) : "0").append(consumedUnit).append("，确认金额");
            BigDecimal amountCents = incomeRecognitions.amount;
            vhRlv.tvContent.setText(content.append(amountCents != null ? amountCents.divide(new BigDecimal("100")) : "0").append("元,确认时间为").append(recgTime).toString());
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The view type from getItemViewType selects the layout, so a title holder is only
            // ever bound at position 0.
            if (viewType == this.VIEW_TYPE_TITLE) {
                return new VhTitle(this.layoutInflater.inflate(R.layout.item_sign_detail_title, viewGroup, false));
            }
            return new VhRlv(this.layoutInflater.inflate(R.layout.item_sign_detail_rlv, viewGroup, false));
        }

        public class VhRlv extends RecyclerView.ViewHolder {
            private final TextView tvContent;

            public VhRlv(@NonNull View view) {
                super(view);
                this.tvContent = (TextView) view.findViewById(R.id.tv_content);
            }
        }

        public class VhTitle extends RecyclerView.ViewHolder {
            private final TextView tv_title;

            public VhTitle(@NonNull View view) {
                super(view);
                this.tv_title = (TextView) view.findViewById(R.id.tv_title);
            }
        }
    }

    // The header's return icon dismisses the popup, and the "known" button calls toggle().
    private void initView() {
        ((TextView) findViewById(R.id.llBottomTitle).findViewById(R.id.tvBottomTitle)).setText("消耗自哪里");
        ((ImageView) findViewById(R.id.llBottomTitle).findViewById(R.id.ivBottomReturn)).setOnClickListener(view -> dismiss());
        ((TextView) findViewById(R.id.tv_known)).setOnClickListener(view -> toggle());
        // The recyclerView must be assigned here before initData subscribes, because onNext sets
        // the adapter on it.
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.addItemDecoration(DecorationUtils.createDivider(getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        this.recyclerView.setLayoutManager(linearLayoutManager);
    }

    // without a configured max height the popup takes at most half of the screen
    @Override
    protected int getMaxHeight() {
        int maxHeight = this.popupInfo.maxHeight;
        // For example, on a 2000-pixel screen with a maxHeight of 0, the result is 1000.
        return maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * 0.5d) : maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Returning null when drag is enabled leaves the animation to the base popup's drag
        // handling. Otherwise, the content view slides in from the bottom.
        if (this.popupInfo.enableDrag) {
            return null;
        }
        return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        // The retrofit instance is read only after super.onCreate, and the views are initialised
        // before data is requested.
        super.onCreate();
        this.signApi = this.retrofit.create(SignApi.class);
        initView();
        initData();
    }
}
