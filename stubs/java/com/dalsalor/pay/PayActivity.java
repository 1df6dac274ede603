/*
 * Stand-in for the host part of the pay plugin (com.dalsalor.pay), whose plugin loader is not rebuilt: the app
 * starts these activities by class name. Each one places the charge screen its intent is for, handing it the
 * intent's extras (the game, or the goods) as arguments, and hands a payment answer that reaches it through
 * onActivityResult (Heepay's) on to that screen. PayActivity shows the post-charge order form.
 */
package com.dalsalor.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalsalor.guardian.mvp.ui.fragment.PostChargeFragment;

public class PayActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = newChargeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    protected Fragment newChargeFragment() {
        return new PostChargeFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
