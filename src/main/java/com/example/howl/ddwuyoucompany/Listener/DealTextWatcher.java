/*
 * Shows a toast whenever a text change leaves both weight fields filled and the number in
 * editTextMao below the one in editTextPi.
 */
package com.example.howl.ddwuyoucompany.Listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.howl.ddwuyoucompany.utils.ToastUtil;

public class DealTextWatcher implements TextWatcher {
    private Context context;
    private EditText editTextPi = null;
    private EditText editTextMao = null;

    public DealTextWatcher(Context context, EditText editTextPi, EditText editTextMao) {
        this.context = context;
        this.editTextPi = editTextPi;
        this.editTextMao = editTextMao;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        try {

            // Both fields must be non-empty, so typing into either field alone never warns.
            if (!TextUtils.isEmpty(editTextPi.getText().toString()) && !TextUtils.isEmpty(editTextMao.getText().toString())) {
                // The comparison is strict: Mao 10 with Pi 12 warns, but 12 with 12 passes.
                if (Double.parseDouble(editTextMao.getText().toString()) < Double.parseDouble(editTextPi.getText().toString())) {
                    ToastUtil.show(context, "毛重必须大于皮重！");

                }
            }


        } catch (Exception e) {

        }


    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
