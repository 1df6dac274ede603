/*
 * Builds its layout in code from a version-check result: a title with the version name, the
 * release notes, then two text buttons. Both buttons call the listener before dismissing, so the
 * listener sees the dialog still open.
 */
package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalor.guardian.mvp.model.entity.VersionResult;

/**
 * Offers the newest version of the app: its name and what it brings; "update" opens its download address,
 * "later" closes the dialog. The listener hears the answer (true: update now).
 */
public class UpdateDialog extends Dialog {

    public interface OnUpdateClickListener {
        void onClick(Dialog dialog, boolean updateNow);
    }

    public UpdateDialog(final Context context, int themeResId, VersionResult result, final OnUpdateClickListener listener) {
        super(context, themeResId);
        // The result must carry data. The version is read once here, and the update tap uses it
        // later for the download address.
        final VersionResult.DataBean version = result.getData();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText("发现新版本 " + version.getVersion_name());
        title.setTextSize(18);
        content.addView(title);
        TextView message = new TextView(context);
        message.setText(version.getContent());
        message.setPadding(0, 24, 0, 24);
        content.addView(message);
        TextView update = new TextView(context);
        update.setText("立即更新");
        update.setTextColor(0xFFFF8A00);
        update.setPadding(0, 12, 0, 12);
        update.setOnClickListener(v -> {
            // ACTION_VIEW lets the system choose an app to open the address. The activity is
            // started before the listener hears true.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
            listener.onClick(this, true);
            dismiss();
        });
        content.addView(update);
        TextView later = new TextView(context);
        later.setText("以后再说");
        later.setPadding(0, 12, 0, 0);
        later.setOnClickListener(v -> {
            // Choosing later only tells the listener false; nothing here records the choice.
            listener.onClick(this, false);
            dismiss();
        });
        content.addView(later);
        setContentView(content);
    }
}
