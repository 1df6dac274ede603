package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * An award: its amount (title), what it is for (clues) and, when there is one, the message a share of it
 * posts; the answer (true: share) goes to the listener, and the dialog closes.
 */
public class AwardDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onClick(Dialog dialog, boolean isYesOrNo);
    }

    public AwardDialog(Context context, int themeResId, String title, String clues, String content,
                       final ConfirmDialogListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_award);
        ((TextView) findViewById(R.id.tv_award_money)).setText(title);
        ((TextView) findViewById(R.id.tv_award_clues)).setText(clues);
        ((TextView) findViewById(R.id.tv_award_message)).setText(content);
        // Only null hides the message; an empty string leaves a blank line showing.
        findViewById(R.id.tv_award_message).setVisibility(content == null ? View.GONE : View.VISIBLE);
        // The dialog closes before the listener runs, so the listener receives an already
        // dismissed dialog and may open another. A null listener throws on tap.
        findViewById(R.id.btn_award_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onClick(this, false);
        });
        findViewById(R.id.btn_award_ok).setOnClickListener(v -> {
            dismiss();
            listener.onClick(this, true);
        });
    }
}
