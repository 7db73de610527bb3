/*
 * Collects a term purchase for a student and returns it as a BuyInfo. The user picks a month,
 * quarter, half-year, year or custom-days card, plus an amount received and a note. initView
 * builds the five-entry card list, preselects the entry that matches an edited BuyInfo's duration
 * and creates the grid adapter. initData sets up the date picker and the item-click handling.
 * lastPos, the selected index, is shared by the click handler, the adapter's convert and save. The
 * expiry that is shown and saved comes from the selected card unless the user picks a date.
 */
package com.telrera.manban.ui.mclass.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.CardTime;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.inputfilter.CashierInputFilter;
import com.telrera.manban.ui.common.view.CommonEditItem;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Description：按期充值
 */
public class ChargeByTimeActivity extends BaseCancelActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_View)
    RecyclerView recyclerView;
    @BindView(R.id.tv_expire_time)
    TextView tvExpireTime;
    @BindView(R.id.cei_price)
    CommonEditItem ceiPrice;
    @BindView(R.id.et_note)
    EditText etNote;


    private CardTimeAdapter adapter;
    /**
     * Extra key for the renewal flag; when it is true, getData switches the title to the renewal
     * text.
     */
    private static final String IS_RENEW = "is_renew";
    private int studentId;
    private BuyInfo buyInfo;
    private TimePickerView datePicker;
    /**
     * The expiry date picked by hand, saved in place of the selected card's own date; null while
     * that date applies, and again once a card or its days are chosen.
     */
    private String expireDate;

    List<CardTime> list = new ArrayList<>();
    /**
     * Index in list of the selected card; it starts at 0, the month card.
     */
    int lastPos = 0;

    public static void startForResult(Activity context, int studentId, BuyInfo buyInfo, int REQ_CODE, boolean isRenew) {
        Intent intent = new Intent(context, ChargeByTimeActivity.class);
        intent.putExtra("student_id", studentId);
        intent.putExtra("buyifo", Parcels.wrap(buyInfo));
        intent.putExtra(IS_RENEW, isRenew);
        context.startActivityForResult(intent, REQ_CODE);
    }


    /**
     * 得到需要继承了BaseActivity的类中需要的数据
     */
    @Override
    protected void getData() {
        // Falls back to -1 when the extra is missing.
        studentId = getIntent().getIntExtra("student_id", -1);
        boolean isRenew = getIntent().getBooleanExtra(IS_RENEW, false);

        buyInfo = Parcels.unwrap(getIntent().getParcelableExtra("buyifo"));//不为null则是编辑

        if (isRenew) {
            tvTitle.setText("按期续费信息");
        }
    }

    @Override
    protected void initData() {


        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setLineSpacingMultiplier(4.5f);
        datePicker.setSubmitText("保存");
        datePicker.setTitle("修改预计到期时间");
        datePicker.setOnTimeSelectListener(date -> {
            expireDate = DateUtils.formatIsoDate(date);
            tvExpireTime.setText("预计到期时间为：" + expireDate);
        });


        // Clicking another entry moves lastPos and redraws every item, because convert reads the
        // selection from lastPos.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != lastPos) {
                lastPos = position;
                this.adapter.notifyDataSetChanged();
            }

            //选择其他 弹出键盘 ，输入天数
            if (position == list.size() - 1) {
                // The watcher on the custom days field is kept as a tag under the same id and
                // removed before a new one is added, so repeated clicks don't stack watchers.
                EditText editText = view.findViewById(R.id.et_other_days);
                ViewUtils.showKeyboard(editText);
                Object oldWatcher = editText.getTag(R.id.et_other_days);
                if (oldWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field sets the custom duration to 0. A number sets it and
                        // clears any picked date so the shown expiry follows it; typing "45", for
                        // example, gives duration 45. Integer.parseInt throws on text that is not
                        // plain digits.
                        String dayCount = s.toString();
                        if (TextUtils.isEmpty(dayCount)) {
                            list.get(position).duration = 0;

                        } else {
                            list.get(position).duration = Integer.parseInt(dayCount);
                            expireDate = null;
                            tvExpireTime.setText(list.get(lastPos).getExpireDateStr());
                        }
                    }
                };
                editText.addTextChangedListener(watcher);
                editText.setTag(R.id.et_other_days, watcher);
            } else {
                ViewUtils.hideKeyboard(tvExpireTime);
            }

            // Every click drops a hand-picked date and shows the selected card's own expiry.
            expireDate = null;
            tvExpireTime.setText(list.get(lastPos).getExpireDateStr());

        });

    }

    @Override
    protected void initView() {
        ceiPrice.setFilters(new InputFilter[]{new CashierInputFilter(2)});

        // A three-column grid with 20dp spacing between items.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, ViewUtils.dpToPx(ChargeByTimeActivity.this, 20), true));

        // The custom entry must stay last, since the click handler and the edit match below treat
        // list.size() - 1 as it; its duration starts at 0.
        list.add(new CardTime("月卡", 30));
        list.add(new CardTime("季卡", 90));
        list.add(new CardTime("半年卡", 180));
        list.add(new CardTime("年卡", 365));
        list.add(new CardTime("其他", 0));

        if (buyInfo != null) {
            int i = 0;
            // Finds the card whose duration equals the saved one. For example, 90 selects the
            // quarter card at index 1, while 45 matches none and falls to the custom entry with
            // duration 45; a saved 0 matches the custom entry itself at index 4.
            for (; i < list.size(); i++) {
                if (list.get(i).duration == buyInfo.duration) {
                    lastPos = i;
                    break;
                }
            }
            if (i >= list.size()) {//没有匹配的卡类型，则是其他天数
                lastPos = list.size() - 1;
                list.get(list.size() - 1).duration = buyInfo.duration;
            }

            Double price = buyInfo.price;
            if (price != null) {
                ceiPrice.setRightText(DecimalFormatUtils.formatDoubleTwoDecimals(price));
            }

            if (!TextUtils.isEmpty(buyInfo.note)) {
                etNote.setText(buyInfo.note);
            }
        }
        // Runs after lastPos has been settled, so the first expiry shown matches the preselected
        // card.
        tvExpireTime.setText(list.get(lastPos).getExpireDateStr());
        adapter = new CardTimeAdapter(list);
        recyclerView.setAdapter(adapter);
    }


    @OnClick({R.id.tv_modify_expire,
            R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_expire:
                datePicker.show();
                break;
            case R.id.tv_ok:
                save();
                break;
        }
    }

    public void save() {

        Double realPrice = TextUtils.isEmpty(ceiPrice.getText()) ? null : Double.parseDouble(ceiPrice.getText());    //实收
        String note = !TextUtils.isEmpty(etNote.getText()) ? etNote.getText().toString() : null;        //备注

        // Nothing is required here: an empty price or note becomes null, and a custom entry left
        // empty is saved with duration 0.
        CardTime cardTime = list.get(lastPos);
        // The saved duration comes from the selected card, and so does the date unless one was picked.
        BuyInfo buyInfo = new BuyInfo(studentId, expireDate != null ? expireDate : cardTime.expire_date(), cardTime.duration, realPrice, note);
        // The result reuses the launching intent, so its other extras go back along with the new
        // BuyInfo.
        Intent intent = getIntent();
        intent.putExtra("buyifo", Parcels.wrap(buyInfo));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The layout for each item follows its type: 0 is a fixed card and 1 is the custom-days entry
     * with its input field.
     */
    class CardTimeAdapter extends BaseMultiItemQuickAdapter<CardTime, BaseViewHolder> {

        public CardTimeAdapter(List<CardTime> list) {
            super(list);

            addItemType(0, R.layout.item_lv_card_time);
            addItemType(1, R.layout.item_lv_card_other);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardTime item) {

            // Selection is read from lastPos when each item is bound, which is why the click
            // handler redraws the whole list.
            boolean isSel = helper.getLayoutPosition() == lastPos;

            helper.getView(R.id.rootView).setSelected(isSel);

            switch (helper.getItemViewType()) {
                case 0:     //月、季、半年、年
                    helper.getView(R.id.tv_title).setSelected(isSel);
                    helper.getView(R.id.tv_duration).setSelected(isSel);
                    helper
                            .setText(R.id.tv_title, item.title)
                            .setText(R.id.tv_duration, item.duration + "天");
                    break;

                case 1:     //其他天数
                    helper.getView(R.id.tv_other).setSelected(isSel);

                    // A duration of 0 shows as an empty field rather than "0".
                    helper.setText(R.id.et_other_days, item.duration != 0 ? item.duration + "" : "");

                    // The days field is visible only while the entry is selected, and the label
                    // switches between "|天" and "其他" with it.
                    helper
                            .setGone(R.id.et_other_days, isSel)
                            .setText(R.id.tv_other, isSel ? "|天" : "其他");

                    // Binding the custom entry while it is unselected resets its duration to 0, so
                    // switching away and back brings up an empty field.
                    if (!isSel) {
                        item.duration = 0;
                    }

                    break;
            }
        }

    }

    /**
     * 得到布局的id
     *
     * @return 布局的id
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_charge_by_time;
    }
}
