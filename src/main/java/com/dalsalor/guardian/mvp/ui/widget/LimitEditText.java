/*
 * Filters every edit of the field so that only letters, digits, underscores and spaces get in;
 * Character.isLetterOrDigit counts Chinese ideographs as letters.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * An input that takes only letters, digits, Chinese characters and underscores, as a nickname may hold.
 */
public class LimitEditText extends AppCompatEditText {
    private static final InputFilter NAME_CHARACTERS = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == ' ') {
                kept.append(c);
            }
        }
        // Returning null keeps the inserted text as it is; otherwise the kept characters replace
        // it, so pasting "a-b c" inserts "ab c".
        return kept.length() == end - start ? null : kept;
    };

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{NAME_CHARACTERS});
    }
}
