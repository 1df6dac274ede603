/*
 * Shows the signed-in user's nickname, phone and whether a security password is set, and routes
 * taps to the editing screens or to logout. The fields are refilled in onResume from
 * GuardianApplication.getUserInfo(). A missing user closes the screen. Logging out clears the
 * stored "user" string and finishes.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;

/**
 * The signed-in user's profile: the nickname (changed on NickNameActivity), the phone, the security
 * password (changed on ChangePayPwdActivity, or first set on SetPayPwdActivity), and logging out.
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // One listener serves all four views, and onClick tells them apart by id.
        for (int id : new int[]{R.id.top_back_btn, R.id.account_nickname_lay, R.id.account_paypwd_lay, R.id.account_logout_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so values changed on another screen appear
        // when this one comes back into view. If no user is returned, the screen closes before any
        // field is set.
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.account_nickname_tv)).setText(user.getNickname());
        ((TextView) findViewById(R.id.account_phone_tv)).setText(user.getPhone());
        ((TextView) findViewById(R.id.account_paypwd_tv)).setText(hasPayPassword(user) ? "修改" : "未设置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_nickname_lay:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
            case R.id.account_paypwd_lay:
                // The user is read again at tap time. If there is none, hasPayPassword is false
                // and the set-password screen opens with "operate" set to "is_setpaypwd".
                if (hasPayPassword(GuardianApplication.getUserInfo())) {
                    startActivity(new Intent(this, ChangePayPwdActivity.class));
                } else {
                    startActivity(new Intent(this, SetPayPwdActivity.class).putExtra("operate", "is_setpaypwd"));
                }
                break;
            case R.id.account_logout_btn:
                SpUtils.putString(this, "user", "");
                finish();
                break;
            // Only the back button reaches default, since it is the one remaining id given this
            // listener in onCreate.
            default:
                finish();
                break;
        }
    }

    private static boolean hasPayPassword(UserDataBean user) {
        // A password counts as set only when getPaypwd() is exactly "1". A null value, any other
        // value, or a null user all read as not set.
        return user != null && "1".equals(user.getPaypwd());
    }
}
