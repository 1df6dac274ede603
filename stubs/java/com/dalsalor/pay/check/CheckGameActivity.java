/*
 * Stand-in for the pay plugin's game check screen (see PayActivity): shows the discount recharge form.
 */
package com.dalsalor.pay.check;

import android.support.v4.app.Fragment;

import com.dalsalor.guardian.mvp.ui.fragment.DiscountChargeFragment;
import com.dalsalor.pay.PayActivity;

public class CheckGameActivity extends PayActivity {

    @Override
    protected Fragment newChargeFragment() {
        return new DiscountChargeFragment();
    }
}
