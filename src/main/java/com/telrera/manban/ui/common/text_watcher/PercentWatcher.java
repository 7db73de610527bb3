/*
 * Keeps an EditText's text a percentage no greater than 100, with at most two decimals.
 * beforeTextChanged saves the text before each edit. onTextChanged checks the new text and then
 * restores the saved text, cuts extra decimals, puts "0" before a leading dot, or turns a run of
 * zeros into one. afterTextChanged drops a leading zero that is followed by a digit. Each
 * correction goes through setText with this watcher passed in, and then moves the cursor to the
 * end.
 */
package com.telrera.manban.ui.common.text_watcher;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 百分比 watcher
 * 最大值限制为 100，最多允许 2 位小数。
 */
public class PercentWatcher extends BaseTextWatcher {

    private EditText editText;
    /**
     * Text as it stood before the latest edit; it is put back when an edit pushes the value over
     * maxValue.
     */
    private String strBeforeChange;

    private final int maxValue = 100;

    /**
     * Applied to the field by the one-argument constructor; the two-argument constructor replaces
     * it with its own type.
     */
    private int inputType = InputType.TYPE_CLASS_NUMBER;

    public PercentWatcher(EditText et) {
        super();
        this.editText = et;
        et.setInputType(getDefInputType());
    }

    public PercentWatcher(EditText et, int inputTypeParam) {
        super();
        this.editText = et;
        this.inputType = inputTypeParam;
        et.setInputType(inputTypeParam);
    }


    @Override
    public void afterTextChanged(Editable editable) {
        String currentV = editable.toString();
        // Example: "05" becomes "5", while "0.5" is kept because its second character is the dot.
        if (currentV.length() > 1) {
            char firstChar = currentV.toCharArray()[0];
            char secondChart = currentV.toCharArray()[1];
            if (String.valueOf(firstChar).equals("0") && !String.valueOf(secondChart).equals(".")) {
                editable.replace(0, 1, "");
                setText(editText, this, editable.toString());
                editText.setSelection(editable.toString().length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
        //记录输入文字发生变化之前的内容
        if (charSequence != null) {
            strBeforeChange = charSequence.toString();
        }
    }

    public int getDefInputType() {
        return inputType;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // An empty field returns at once, so the user can clear it completely.
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        String strAfterChange = charSequence.toString();
        int indexOfDot = strAfterChange.indexOf('.');

        if (indexOfDot != -1) { // 如果有 "." 字符 ， 最多允许2位小数

            if (indexOfDot != 0) { // 首字符不能是 "."
                // Example: "12.345" has its dot at index 2, so 6 - 1 - 2 = 3 decimals, and
                // substring(0, 5) keeps "12.34".
                int afterdotNum = strAfterChange.length() - 1 - indexOfDot;
                // Example: "100.5" is over 100, so the text saved before the edit comes back.
                if (Double.parseDouble(strAfterChange) > maxValue) { // 不能大于最大值
                    setText(editText, this, strBeforeChange);
                    editText.setSelection(editText.getText().length());
                } else if (afterdotNum > 2) { //小数点后的 数量超过2个. 截取一下.
                    String substring = strAfterChange.substring(0, indexOfDot + 3);
                    setText(editText, this, substring);
                    editText.setSelection(editText.getText().length());
                }
            } else {
                // Example: typing "." into an empty field gives ".", which becomes "0.".
                String result = "0" + charSequence;
                setText(editText, this, result);
                editText.setSelection(editText.getText().length());
            }
        } else { //不存在 点
            double v = Double.parseDouble(strAfterChange);
            //首字符 0 ，后面还有其他数字 ， 去掉 高位 0
            if(v==0 && strAfterChange.length()>1){
                setText(editText, this, "0");
                editText.setSelection(editText.getText().length());
            }else if(v > maxValue){ // 不能大于最大值
                setText(editText, this, strBeforeChange);
                editText.setSelection(editText.getText().length());
            }

        }
    }

}
