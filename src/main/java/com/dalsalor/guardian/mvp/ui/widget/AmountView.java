/*
 * Keeps the chosen quantity in amount, which only afterTextChanged updates. The buttons write the
 * neighbouring number into the field, and the resulting text change clamps and reports it. A tap
 * and typing therefore take the same path, and the listener hears each accepted value.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsalor.guardian.R;

/**
 * A quantity: "-" and "+" beside a number that can also be typed, from 1 up to the stock.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    /**
     * Changes only when non-empty text is parsed, so it can differ from the field's starting text
     * until the first edit.
     */
    private int amount = 1;
    private int min_amount = 1;
    /** No limit until a stock is set. */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener mListener;
    private final EditText etAmount;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.et_amount_count);
        findViewById(R.id.btn_amount_decrease).setOnClickListener(this);
        findViewById(R.id.btn_amount_increase).setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    /** The stock: the most that can be chosen. */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /** The least that can be chosen with "-". */
    public void setMin_Amount(int min_amount) {
        this.min_amount = min_amount;
    }

    /** The quantity as typed. */
    public Editable getText() {
        return etAmount.getText();
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each tap steps by one within min_amount and goods_storage. For example, with a stock of
        // 5 and an amount of 5, the + tap does nothing.
        if (v.getId() == R.id.btn_amount_decrease && amount > min_amount) {
            etAmount.setText(String.valueOf(amount - 1));
        } else if (v.getId() == R.id.btn_amount_increase && amount < goods_storage) {
            etAmount.setText(String.valueOf(amount + 1));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        int typed = Integer.parseInt(s.toString());
        // A value above the stock is replaced by the stock, which runs this method again with the
        // stock as its text. Typing 25 against a stock of 10 ends at 10, and the listener hears 10
        // on that second pass. Values below min_amount are not raised here.
        if (typed > goods_storage) {
            etAmount.setText(String.valueOf(goods_storage));
            return;
        }
        amount = typed;
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
