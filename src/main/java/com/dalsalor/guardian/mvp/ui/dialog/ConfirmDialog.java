package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells a player who downloads a game for the first time that its gift packs wait on the game's page;
 * its button hands the answer to the listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ConfirmDialog(Context context, int themeResId, final ConfirmListener listener) {
        super(context, themeResId);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding values are pixels, so the spacing changes with screen density.
        content.setPadding(48, 48, 48, 48);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(context);
        message.setText("下载游戏后，可在游戏详情的礼包栏目领取新手礼包");
        content.addView(message);
        TextView confirm = new TextView(context);
        confirm.setText("知道了");
        confirm.setPadding(0, 36, 0, 0);
        confirm.setTextColor(0xFFFF8A00);
        // The button never closes the dialog and always reports true, so the listener has to
        // dismiss it. The back key still cancels it without telling the listener.
        confirm.setOnClickListener(v -> listener.onClick(this, true));
        content.addView(confirm);
        setContentView(content);
    }
}
