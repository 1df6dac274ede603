/*
 * Offers two ways to show a message. One is an instance built with a title and a listener, whose
 * confirm tap only calls the listener and leaves dismissing to it. The other is the static calls,
 * which keep one plain alert in a static field and replace any alert already shown.
 */
package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The one message dialog of the app: a message and a button that closes it; or, made with its listener,
 * a title, a message and a confirm button that hands the dialog to the listener.
 */
public class MessageDialog extends Dialog {
    /**
     * Used only by the static methods. It never refers to an instance made with the constructor,
     * so isDialogShowing and closeDialog ignore those.
     */
    private static Dialog dialog;

    public interface OnConfirmListener {
        void onClick(Dialog dialog);
    }

    public MessageDialog(Context context, int themeResId, String title, String message, final OnConfirmListener listener) {
        super(context, themeResId);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        content.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, 24, 0, 24);
        content.addView(messageView);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xFFFF8A00);
        // The dialog does not dismiss itself here; the listener receives it and decides whether to
        // close it.
        confirm.setOnClickListener(v -> listener.onClick(this));
        content.addView(confirm);
        setContentView(content);
    }

    public static void showDialog(Context context, String message) {
        closeDialog();
        // The null button listener lets AlertDialog close itself on tap. The field still holds the
        // dismissed dialog afterwards, which isDialogShowing reports as not showing.
        dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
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
