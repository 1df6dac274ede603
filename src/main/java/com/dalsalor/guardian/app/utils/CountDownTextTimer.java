package com.dalsalor.guardian.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" text: while it runs the text shows the seconds left and cannot be
 * clicked; at the end the original text comes back.
 */
public class CountDownTextTimer extends CountDownTimer {
    private TextView mTextView;
    private final CharSequence mText;

    public CountDownTextTimer(TextView textView, int millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        // The text is taken once, here. A text set after construction is lost when the countdown
        // finishes.
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setEnabled(false);
            // Whole seconds rounded down: 59,400 ms left shows "59s".
            mTextView.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (mTextView != null) {
            mTextView.setEnabled(true);
            mTextView.setText(mText);
        }
    }

    /** Stops the countdown and lets go of the view. */
    public void release() {
        // cancel does not call onFinish, so the view stays disabled and keeps the countdown text.
        cancel();
        mTextView = null;
    }
}
