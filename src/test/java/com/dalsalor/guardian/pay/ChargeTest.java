/*
 * Builds the pay plugin's charge activities directly from hand-made intents, with a logged-in user
 * and the test server behind them. Each test types into the forms and advances the main looper
 * past the screens' delays. It then checks the computed price, the saving, the validation toasts
 * and the order left on the server. That order keeps status 0 once the payment reports failure.
 */
package com.dalsalor.guardian.pay;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.pay.PayActivity;
import com.dalsalor.pay.charge.goods.GoodsChargeActivity;
import com.dalsalor.pay.check.CheckGameActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The pay plugin's charge screens, in their host stand-ins, with the intents the app starts them with. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Before
    public void logIn() throws Exception {
        TestSupport.logIn();
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task due within the given time, which is how the screens' delayed
        // steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types a game account and lets the screen's 1.5 s pause pass. */
    private static void typeAccount(Activity activity, String account) {
        type(activity, R.id.et_pay_account, account);
        // 1500 ms covers the pause the screen takes after typing before it acts on the account.
        idleFor(1500);
    }

    private JsonObject lastOrder() {
        // The newest order the test server holds; with no order yet the index is -1 and get
        // throws.
        return support.server().orders().get(support.server().orders().size() - 1).getAsJsonObject();
    }

    @Test
    public void discountRechargeChecksTheAccountPricesTheAmountAndEndsUnpaid() throws Exception {
        Intent intent = new Intent().putExtra("gameId", "302").putExtra("pid", "1").putExtra("platformName", "TT")
                .putExtra("gameName", "龙城霸业").putExtra("firstDiscount", "0.8").putExtra("refillDiscount", "0.9");
        Activity charge = Robolectric.buildActivity(CheckGameActivity.class, intent).setup().get();
        // Discount extras are shown times ten, so 0.8 becomes "8.0折" and 0.9 becomes "9.0折".
        assertEquals("8.0折", text(charge, R.id.tv_first_discount));
        assertEquals("9.0折", text(charge, R.id.tv_refill_discount));
        idleFor(100);
        // The hint naming the minimum amount of 10 is awaited rather than read at once.
        waitFor(() -> ((TextView) charge.findViewById(R.id.et_amount)).getHint().toString().equals("请输入充值金额(大于等于10)"));

        typeAccount(charge, "drago");
        // Sleeping lets work off the main thread post its result for "drago", and idle then runs
        // it; the discount row must stay GONE afterwards.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, charge.findViewById(R.id.rl_discount).getVisibility());

        typeAccount(charge, "nobody1");
        waitForToast("该账号不存在");

        // A known account fills the amount with 100, locks the field and applies the first-charge
        // rate 8. That gives 100 × 0.8 = 80.00元 to pay and 100 − 80 = 20.0元 saved.
        typeAccount(charge, "dragon01");
        waitFor(() -> text(charge, R.id.et_amount).equals("100"));
        assertEquals("8", text(charge, R.id.tv_first));
        assertFalse(charge.findViewById(R.id.et_amount).isFocusable());
        assertEquals("80.00元", text(charge, R.id.tv_amount));
        assertEquals("为您节省20.0元", text(charge, R.id.tv_recharge_economize));
        assertEquals("TT首充券仅限当日使用", text(charge, R.id.tv_platform_tips));

        click(charge.findViewById(R.id.btn_pay));
        waitForToast("支付失败");
        // The order holds the discounted amount rather than the face value, and status 0 because
        // it was never paid.
        assertEquals("80.00", lastOrder().get("amount").getAsString());
        assertEquals(0, lastOrder().get("status").getAsInt());
    }

    @Test
    public void discountRechargeOfAGameWithoutAPlatformAsksForTheOneAccountsDiscount() throws Exception {
        // Without pid or platformName, the account check ends in the not-supported toast.
        Intent intent = new Intent().putExtra("gameId", "302").putExtra("gameName", "龙城霸业");
        Activity charge = Robolectric.buildActivity(CheckGameActivity.class, intent).setup().get();
        idleFor(100);
        typeAccount(charge, "dragon01");
        waitForToast("该游戏暂不支持充值");
    }

    @Test
    public void postChargeOrderRefusesAnEmptyRequiredFieldThenEndsUnpaidThroughHeepay() throws Exception {
        // isFromCheckPage, together with the account, server and qq extras, prefills the form, as
        // the three checks below show.
        Intent intent = new Intent().putExtra("isFromCheckPage", true).putExtra("gameId", "303").putExtra("pid", "8")
                .putExtra("platformName", "渠道服").putExtra("gameName", "剑影江湖").putExtra("input_account", "sword01")
                .putExtra("server", "二区").putExtra("qq", "12345");
        Activity charge = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        idleFor(100);
        assertEquals("sword01", text(charge, R.id.et_pay_account));
        assertEquals("二区", text(charge, R.id.et_td_server));
        assertEquals("12345", text(charge, R.id.et_td_qq));
        // After the 1.5 s pause, the discount row appears with rate 8.5.
        idleFor(1500);
        waitFor(() -> charge.findViewById(R.id.rl_discount).getVisibility() == View.VISIBLE);
        assertEquals("8.5", text(charge, R.id.tv_first));

        // 100 at 8.5 costs 85.00元 and saves 15.0元.
        type(charge, R.id.et_amount, "100");
        assertEquals("85.00元", text(charge, R.id.tv_amount));
        assertEquals("为您节省15.0元", text(charge, R.id.tv_recharge_economize));
        // Required fields are checked in order, password before role name, with one toast per
        // attempt.
        click(charge.findViewById(R.id.btn_pay));
        waitForToast("游戏密码不能为空");
        type(charge, R.id.et_pay_td_password, "secret");
        click(charge.findViewById(R.id.btn_pay));
        waitForToast("角色名不能为空");

        type(charge, R.id.et_td_rolename, "剑客");
        // Switches to the WeChat option before the third attempt.
        click(charge.findViewById(R.id.rb_pay_wechat));
        click(charge.findViewById(R.id.btn_pay));
        waitForToast("支付失败");
        assertEquals("85.00", lastOrder().get("amount").getAsString());
        // The typed role name is sent along with the order.
        assertEquals("剑客", lastOrder().get("rolename").getAsString());
        assertEquals(0, lastOrder().get("status").getAsInt());
    }

    @Test
    public void goodsPurchaseKeepsTheQuantityWithinTheStockAndEndsUnpaid() throws Exception {
        // Stock is 5, the price is 120 per unit, and 10元 = 100元宝 means 10 coins per yuan, so one
        // unit shows 120 × 10 = 1200 coins.
        Intent intent = new Intent().putExtra("goodstype", "1").putExtra("goodsId", "510").putExtra("pid", "100")
                .putExtra("gameName", "龙城霸业").putExtra("platformName", "装备礼包10").putExtra("stock", "5")
                .putExtra("goodsmoney", "120").putExtra("server", "二区").putExtra("exchange_money", 10)
                .putExtra("exchange_unit", "元宝").putExtra("exchange_ratio", 100);
        Activity charge = Robolectric.buildActivity(GoodsChargeActivity.class, intent).setup().get();
        assertEquals("库存数量为：5", text(charge, R.id.tv_goods_tips));
        assertEquals("装备礼包10", text(charge, R.id.tv_goods_name_final));
        assertEquals("10元 = 100元宝", text(charge, R.id.tv_goods_place));
        assertEquals("  ( 元宝数量：1200 ) ", text(charge, R.id.tv_goods_coin_number_final));

        // Two increases from 1 give 3 units, so 3 × 120 = 360.0元.
        click(charge.findViewById(R.id.btn_amount_increase));
        click(charge.findViewById(R.id.btn_amount_increase));
        assertEquals("3", text(charge, R.id.tv_goods_number_final));
        assertEquals("360.0元", text(charge, R.id.tv_goods_sum_final));
        // Typing 9 is clamped to the stock of 5, giving 5 × 120 = 600.0元 and 600 × 10 = 6000
        // coins.
        type(charge, R.id.et_amount_count, "9");
        assertEquals("5", text(charge, R.id.et_amount_count));
        assertEquals("600.0元", text(charge, R.id.tv_goods_sum_final));
        assertEquals("  ( 元宝数量：6000 ) ", text(charge, R.id.tv_goods_coin_number_final));

        // The agreement row opens an alert dialog, which is dismissed so the form can be used
        // again.
        click(charge.findViewById(R.id.recharge_read_layout2));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        idleFor(100);
        assertEquals("二区", text(charge, R.id.et_goods_service));
        // Only the role name is refused here; once it is typed, the order carries 600.00 and goods
        // id 510.
        click(charge.findViewById(R.id.btn_pay));
        waitForToast("角色名不能为空");
        type(charge, R.id.et_goods_rolename, "战士");
        click(charge.findViewById(R.id.btn_pay));
        waitForToast("支付失败");
        assertEquals("600.00", lastOrder().get("amount").getAsString());
        assertEquals("510", lastOrder().get("goodsid").getAsString());
    }
}
