package com.dalsalor.guardian.mvp.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * A cash award: its amount (title) and what it is for; its button (true) copies the amount.
 */
public class CopyDialog extends AwardDialog {

    public CopyDialog(Context context, int themeResId, String title, String clues, ConfirmDialogListener listener) {
        // Null content hides the message line. The relabel must follow super, which builds the
        // layout.
        super(context, themeResId, title, clues, null, listener);
        ((TextView) findViewById(R.id.btn_award_ok)).setText("复制");
    }
}
