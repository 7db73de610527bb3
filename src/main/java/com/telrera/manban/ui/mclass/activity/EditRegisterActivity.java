/*
 * Edits one purchase record (BuyInfo) for the caller and returns it. start() wraps the record and
 * its list position into the intent, and getDataFromNet() unwraps them to fill the four fields.
 * The save click builds a new BuyInfo from the fields and sends it back with the same position
 * under the same extra keys, so the caller can replace the row it opened.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.filter.DecimalDigitsFilter;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.view.CommonEditItem;

import org.parceler.Parcels;

public class EditRegisterActivity extends BaseCancelActivity {
    @BindView(R.id.cei_lesson_count)
    CommonEditItem ceiLessonCount;
    @BindView(R.id.cei_price)
    CommonEditItem ceiPrice;
    @BindView(R.id.cei_used_lesson_count)
    CommonEditItem ceiUsedLessonCount;
    @BindView(R.id.et_note)
    EditText etNote;

    private int position;

    /**
     * Opened for a result with request code 13. The "buyifo" and "position" keys are read back
     * here and reused in the result, so all three places must spell them the same way.
     */
    public static void start(Activity activity, BuyInfo buyInfo, int position) {
        Intent intent = new Intent(activity, EditRegisterActivity.class);
        intent.putExtra("buyifo", Parcels.wrap(buyInfo));
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 13);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        super.initView();

        ceiPrice.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        ceiLessonCount.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        ceiPrice.initEditText();
        ceiLessonCount.initEditText();

        ceiUsedLessonCount.initEditText();
        etNote.setSelection(etNote.length());


        // Lesson count and price each get their own DecimalDigitsFilter, with 1 and 2 as
        // arguments. The used lesson count gets neither a filter nor the decimal input type.
        InputFilter[] inputFilters = {new DecimalDigitsFilter(1)};
        InputFilter[] inputFilters2 = {new DecimalDigitsFilter(2)};
        ceiLessonCount.setFilters(inputFilters);
        ceiPrice.setFilters(inputFilters2);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_register;
    }

    @Override
    protected void getDataFromNet() {

        // A missing position gives -1, which is passed back unchanged on save.
        position = getIntent().getIntExtra("position", -1);
        BuyInfo buyInfo = Parcels.unwrap(getIntent().getParcelableExtra("buyifo"));
        if (buyInfo != null) {

            // lesson_count is written every time, while price and used_lesson_count are shown only
            // when non-null, so absent values leave their fields blank.
            ceiLessonCount.setRightText(String.valueOf(buyInfo.lesson_count));

            if (buyInfo.price != null) {
                ceiPrice.setRightText(String.valueOf(buyInfo.price));
            }

            if (buyInfo.used_lesson_count != null) {
                ceiUsedLessonCount.setRightText(String.valueOf(buyInfo.used_lesson_count));
            }

            ViewTextUtils.setTextOrEmpty(etNote, buyInfo.note);
        }

    }


    @OnClick(R.id.tv_save)
    public void onClick() {
        String lessonCount = ceiLessonCount.getText();
        // Lesson count is the only required field. When it is empty, a toast is shown and no
        // result is set, so the screen stays open.
        if (TextUtils.isEmpty(lessonCount)) {
            ToastUtils2.show("请填写课时数！", this);
            return;
        }

        BuyInfo buyInfo = new BuyInfo(Double.parseDouble(lessonCount));

        String price = ceiPrice.getText();
        String usedLessonCount = ceiUsedLessonCount.getText();
        String note = etNote.getText().toString();

        // Each optional field left blank keeps whatever the BuyInfo constructor set, because the
        // record is built fresh rather than copied from the one passed in.
        if (!TextUtils.isEmpty(price)) {
            buyInfo.price = Double.parseDouble(price);
        }

        if (!TextUtils.isEmpty(note)) {
            buyInfo.note = note;
        }

        if (!TextUtils.isEmpty(usedLessonCount)) {
            buyInfo.used_lesson_count = Double.parseDouble(usedLessonCount);
        }

        // The incoming intent is reused as the result, with both extras overwritten by the edited
        // values.
        Intent intent = getIntent();
        intent.putExtra("position", position);
        intent.putExtra("buyifo", Parcels.wrap(buyInfo));
        setResult(Activity.RESULT_OK, intent);
        finish();

    }
}
