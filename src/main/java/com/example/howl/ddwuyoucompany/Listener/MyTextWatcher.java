/*
 * Sets an EditText in italics while its trimmed text differs from beforeString and normal style
 * when it matches. After each edit, any differing value is passed to ChangeAfert.after, and an
 * empty field gets the hint "空".
 */
package com.example.howl.ddwuyoucompany.Listener;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class MyTextWatcher implements TextWatcher {

    private Context context;
    private EditText editText = null;
    /**
     * beforeString must be non-null, because equals is called on it.
     */
    private final String beforeString;
    private ChangeAfert changeAfert;

    public MyTextWatcher(Context context, EditText editText, String beforeString, ChangeAfert changeAfert) {
        this.context = context;
        this.editText = editText;
        this.beforeString = beforeString;
        this.changeAfert = changeAfert;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*
     * 内容改变时，与原字符串比较，有修改则设为倾斜
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both sides are compared trimmed, so adding only spaces to "abc" keeps the normal style.
        if (!(beforeString.equals(editText.getText().toString().trim()))) {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));//倾斜 ，表示内容有修改

        } else {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
    }


    /*
     * 内容改变后，有修改则设为倾斜并回调，内容为空时显示提示
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!(beforeString.equals(editText.getText().toString().trim()))) {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));//倾斜 ，表示内容有修改
            // The callback fires only while the text differs, so editing back to the original
            // value reports nothing.
            changeAfert.after(editText.getText().toString().trim());
        } else {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
        // Whitespace-only text also counts as empty here, but Android shows the hint only when the
        // text is truly empty.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setHint("空");
        }

    }

    public interface ChangeAfert {
        void after(String string);
    }
}
