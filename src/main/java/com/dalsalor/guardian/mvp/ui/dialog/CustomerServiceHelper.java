/*
 * One shared instance builds a fresh alert on each call from the contacts it is given. The dial
 * button hands the number to the phone's dialler, and the close button only dismisses the alert.
 */
package com.dalsalor.guardian.mvp.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;

/**
 * Shows the platform's customer-service contacts, with a button that dials its phone.
 */
public class CustomerServiceHelper {
    /**
     * Holds no state, so one eagerly created instance serves every caller.
     */
    private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    public static CustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    public void showCustomerService(final Activity activity, final UserServiceResult.DataBean service) {
        new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("客服QQ：" + service.getQq() + "\n客服电话：" + service.getPhone())
                .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialler with the number filled in and does not
                        // place the call. The number is the same one shown in the message.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service.getPhone())));
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
