package com.dalsalor.guardian.standins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Billing stand-ins answer unpaid unless a test says otherwise; permission requests answer as the user did. */
@RunWith(RobolectricTestRunner.class)
public class BillingAndPermissionStandInsTest {

    public static class PayingActivity extends FragmentActivity {
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void alipayIsUnpaidUnlessATestSetsTheNextAnswer() {
        PayingActivity activity = Robolectric.buildActivity(PayingActivity.class).setup().get();
        assertEquals("6001", new PayTask(activity).payV2("order", true).get("resultStatus"));
        PayTask.setTestResult("9000");
        assertEquals("9000", new PayTask(activity).payV2("order", true).get("resultStatus"));
        assertEquals("6001", new PayTask(activity).payV2("order", true).get("resultStatus"));
    }

    @Test
    public void heepayAnswersFailedThroughOnActivityResult() {
        PayingActivity activity = Robolectric.buildActivity(PayingActivity.class).setup().get();
        HeepayPlugin.pay(activity, "token,agent,order,30");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4128, activity.resultCode);
        assertEquals("-1", activity.data.getStringExtra("respCode"));

        HeepayPlugin.setTestResult("01");
        HeepayPlugin.pay(activity, "token,agent,order,30");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01", activity.data.getStringExtra("respCode"));
    }

    @Test
    public void permissionRequestEmitsTheUsersAnswer() {
        PayingActivity activity = Robolectric.buildActivity(PayingActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        new RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE).subscribe(answers::add);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE).subscribe(answers::add);
        assertEquals(true, answers.get(1));
    }
}
