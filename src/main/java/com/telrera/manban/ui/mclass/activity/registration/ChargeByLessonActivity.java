/*
 * Collects a lesson-based purchase for a student and returns it as a BuyInfo in the result intent.
 * The purchase holds a lesson count, an optional expiry date, used lessons, the amount received
 * and a note. startForResult passes the student id and, when editing, an existing BuyInfo. getData
 * reads these, initView sets the input filters, and initData wires the validity switch and date
 * picker, then fills the fields from any existing BuyInfo. save checks the required fields, builds
 * a new BuyInfo and finishes with RESULT_OK.
 */
package com.telrera.manban.ui.mclass.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.inputfilter.CashierInputFilter;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;

import org.parceler.Parcels;

/**
 * Description：按课次充值
 */
public class ChargeByLessonActivity extends BaseCancelActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_lessonCount)
    EditText etLessonCount;
    @BindView(R.id.switch_validity)
    SwitchButton switchValidity;
    @BindView(R.id.cli_expire_date)
    CommonListItem cliExpireDate;
    @BindView(R.id.cei_used_lesson_count)
    CommonEditItem ceiUsedLessonCount;
    @BindView(R.id.cei_price)
    CommonEditItem ceiPrice;
    @BindView(R.id.et_note)
    EditText etNote;


    private int studentId;
    /**
     * Set by the date picker callback or from edit data, and passed to BuyInfo only while the
     * validity switch is on.
     */
    private String expireDate;
    private BuyInfo buyInfo;

    private TimePickerView datePicker;

    private void initDatePicker() {
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setLineSpacingMultiplier(4.5f);
        datePicker.setSubmitText("保存");
        datePicker.setTitle("课时到期时间");
        datePicker.setOnTimeSelectListener(date -> {
            expireDate = DateUtils.formatIsoDate(date);
            cliExpireDate.setRightText(expireDate);         //设置显示到期时间
        });
    }

    public static void startForResult(Activity context, int studentId, BuyInfo buyInfo, int REQ_CODE) {
        Intent intent = new Intent(context, ChargeByLessonActivity.class);
        intent.putExtra("student_id", studentId);
        // Parceler-wrapped under the "buyifo" key, which getData reads and save writes back for
        // the caller.
        intent.putExtra("buyifo", Parcels.wrap(buyInfo));
        context.startActivityForResult(intent, REQ_CODE);
    }


    /**
     * 得到需要继承了BaseActivity的类中需要的数据
     */
    @Override
    protected void getData() {
        // Falls back to -1 when the extra is missing.
        studentId = getIntent().getIntExtra("student_id", -1);

        buyInfo = Parcels.unwrap(getIntent().getParcelableExtra("buyifo"));//不为null则是编辑
    }

    @Override
    protected void initData() {
        // Turning the switch on shows the date row and opens the picker; turning it off only hides
        // the row, and a date already in expireDate stays there but is not saved.
        switchValidity.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                cliExpireDate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    ViewUtils.hideKeyboard(view);
                    datePicker.show();
                }
            }
        });
        // The picker is created before the edit branch below, which calls setTime on it and sets
        // the switch that opens it.
        initDatePicker();

        if (buyInfo != null) {//编辑 回传过来的值
            // Shown through the one-decimal formatter, with the cursor placed at the end of the
            // text.
            etLessonCount.setText(DecimalFormatUtils.formatDoubleOneDecimal(buyInfo.lesson_count));
            etLessonCount.setSelection(etLessonCount.length());

            if (!TextUtils.isEmpty(buyInfo.expire_date)) {//有到期时间
                switchValidity.setChecked(true);
                expireDate = buyInfo.expire_date;
                cliExpireDate.setVisibility(View.VISIBLE);
                cliExpireDate.setRightText(buyInfo.expire_date);
                datePicker.setTime(DateUtils.parseDayStartToDate(buyInfo.expire_date));
            }

            Double usedLessonCount = buyInfo.used_lesson_count;
            if (usedLessonCount != null) {
                ceiUsedLessonCount.setRightText(DecimalFormatUtils.formatDoubleOneDecimal(usedLessonCount));
            }

            Double price = buyInfo.price;
            if (price != null) {
                // Unlike the counts, the price is shown with Double.toString, so 100.0 appears as
                // "100.0".
                ceiPrice.setRightText(price.toString());
            }

            if (!TextUtils.isEmpty(buyInfo.note)) {
                etNote.setText(buyInfo.note);
            }
        }

    }

    @Override
    protected void initView() {
        // Separate arrays give the two count fields one shared CashierInputFilter(1) and the price
        // a CashierInputFilter(2).
        InputFilter[] filters = new InputFilter[1];
        InputFilter[] priceFilters = new InputFilter[1];
        filters[0] = new CashierInputFilter(1);
        priceFilters[0] = new CashierInputFilter(2);

        etLessonCount.setFilters(filters);
        ceiUsedLessonCount.setFilters(filters);         //已消耗
        ceiPrice.setFilters(priceFilters);              //实收
    }


    @OnClick({R.id.cli_expire_date,
            R.id.tv_ok})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cli_expire_date:
                datePicker.show();
                break;

            case R.id.tv_ok:
                save();
                break;
        }
    }

    /**
     * Checks run in order: a lesson count is required, then an expiry date is required only while
     * the switch is on. Used lessons, price and note are optional and become null when empty.
     */
    public void save() {
        String lesson_count = etLessonCount.getText().toString();
        if (TextUtils.isEmpty(lesson_count)) {
            ToastUtils2.showMessage("请填写课时数！", this);
        } else {
            // Checks the row's shown text rather than expireDate; the picker callback and the edit
            // branch always set both together.
            if (switchValidity.isChecked() && TextUtils.isEmpty(cliExpireDate.getText())) {
                ToastUtils2.showMessage("请输入到期时间", this);
            } else {
                // Double.parseDouble throws NumberFormatException on text such as "." alone, so
                // the input filters must keep these fields parseable.
                Double realPrice = TextUtils.isEmpty(ceiPrice.getText()) ? null : Double.parseDouble(ceiPrice.getText());    //实收
                Double usedLesson = TextUtils.isEmpty(ceiUsedLessonCount.getText()) ? null : Double.parseDouble(ceiUsedLessonCount.getText());   //已消耗
                Double lessonCount = Double.parseDouble(lesson_count);
                String note = !TextUtils.isEmpty(etNote.getText()) ? etNote.getText().toString() : null;        //备注

                BuyInfo buyInfo = new BuyInfo(studentId, switchValidity.isChecked() ? expireDate : null, lessonCount, usedLesson, realPrice, note);
                // The result reuses the launching intent, so student_id travels back along with
                // the new BuyInfo.
                Intent intent = getIntent();
                intent.putExtra("buyifo", Parcels.wrap(buyInfo));
                setResult(RESULT_OK, intent);
                finish();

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
        return R.layout.activity_charge_by_lesson;
    }
}
