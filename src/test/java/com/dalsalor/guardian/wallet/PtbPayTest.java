/*
 * Tests the platform-coin top-up screen along both payment routes, each ending unpaid. Each test
 * signs in, grants READ_PHONE_STATE and opens the screen, and every payment is pressed through
 * payNow. The Alipay route uses the 50 preset. The WeChat route types 30 and first fails because
 * the WeChat app is missing; once com.tencent.mm is installed, it reaches the payment and fails
 * there.
 */
package com.dalsalor.guardian.wallet;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Platform-coin top-up: the payment services stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PtbPayTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private PtbPayActivity pay;

    @Before
    public void openSignedIn() throws Exception {
        TestSupport.logIn();
        // The permission is granted before the activity is built, so the screen's setup already
        // finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        pay = Robolectric.buildActivity(PtbPayActivity.class, new Intent()).setup().get();
    }

    /** The pay button takes one click a second. */
    private void payNow() throws Exception {
        // 1001 ms is just over the one-second gap. The wait comes before every press, including
        // the first, so no press is dropped.
        Thread.sleep(1001);
        click(pay.findViewById(R.id.btn_pay));
    }

    @Test
    public void paysAPresetAmountByAlipayWhichAnswersUnpaid() throws Exception {
        // The screen opens on 100.00 and on the signed-in phone number.
        assertEquals("100.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(TestSupport.SEEDED_PHONE, ((TextView) pay.findViewById(R.id.tv_account)).getText().toString());
        click(pay.findViewById(R.id.tv_money_50));
        assertEquals("50", ((EditText) pay.findViewById(R.id.et_money)).getText().toString());
        assertTrue(pay.findViewById(R.id.tv_money_50).isSelected());

        payNow();
        // PayTask.payV2 answers resultStatus 6001 unless setTestResult was called first. This test
        // never calls it, so the failed-payment toast follows.
        waitForToast("支付失败");
    }

    @Test
    public void paysATypedAmountByWechatThroughHeepayWhichAnswersUnpaid() throws Exception {
        click(pay.findViewById(R.id.rl_wx));
        ((EditText) pay.findViewById(R.id.et_money)).setText("30");
        payNow();
        waitForToast("请先安装微信客户端");

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        payNow();
        waitForToast("支付失败");
    }
}
