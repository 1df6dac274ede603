package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The one message dialog of the app: a message and a button that closes it.
 */
public class MessageDialog {
    private static Dialog dialog;

    public static void showDialog(Context context, String message) {
        closeDialog();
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
