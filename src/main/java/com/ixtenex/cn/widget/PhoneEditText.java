/*
 * Phone number input that regroups its text as 3-4-4 after every edit, so spaces must be removed
 * before the value is used.
 */
package com.ixtenex.cn.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtenex.cn.util.CardUtils;

/**
 * 手机号输入框：输入时自动按 3-4-4 加空格，取值时用 CardUtils.removeSpaces 去掉
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1381" gives "138 1", and deleting back to "138 " gives "138",
                // because the spaces are rebuilt from the digits alone.
                String formatted = CardUtils.formatPhoneNumber(s.toString());
                // Replacing the text calls this again, but then nothing differs and it stops.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }
}
