/*
 * Stand-in for the pay plugin's goods purchase screen (see PayActivity): shows the direct goods purchase form.
 */
package com.dalsalor.pay.charge.goods;

import android.support.v4.app.Fragment;

import com.dalsalor.guardian.mvp.ui.fragment.GoodsChargeFragment;
import com.dalsalor.pay.PayActivity;

public class GoodsChargeActivity extends PayActivity {

    @Override
    protected Fragment newChargeFragment() {
        return new GoodsChargeFragment();
    }
}
