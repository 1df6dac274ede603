/*
 * One shared, stateless instance shows the agreement from string resources in a fresh alert on
 * each call. Its single button only closes the alert, and nothing records that it was read.
 */
package com.dalsalor.guardian.mvp.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalsalor.guardian.R;

/** The recharge agreement that a purchase accepts. */
public class RechargeAgreementHelper {
    private static final RechargeAgreementHelper INSTANCE = new RechargeAgreementHelper();

    public static RechargeAgreementHelper getInstance() {
        return INSTANCE;
    }

    public void showAgreement(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.recharge_agreement_title)
                .setMessage(R.string.recharge_agreement)
                .setPositiveButton(R.string.recharge_agreement_ok, null)
                .show();
    }
}
