/*
 * Keeps at most one loading dialog in a static field. Showing a new one first dismisses the old
 * one, and closing clears the field, so isDialogShowing then reports false.
 */
package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the app: a spinner and a message, which the back key does not close.
 */
public class LoadingDialog {
    /**
     * The dialog keeps its context, and this field holds it until closeDialog runs.
     */
    private static Dialog dialog;

    public static void showDialog(Context context, String message) {
        closeDialog();
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // A null or empty message falls back to the default loading text.
        text.setText(TextUtils.isEmpty(message) ? "加载中…" : message);
        content.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
