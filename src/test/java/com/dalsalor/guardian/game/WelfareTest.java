/*
 * Tests the welfare application screen, CommitRebateActivity, opened from the game page's welfare
 * button or built directly with game extras. The first test fills the account, picks a recharge
 * day on a popup calendar, enters a server, is refused for a missing role, then submits and finds
 * the new record in the rebate list. The second checks a game whose first welfare covers a date
 * range: that option is preselected and its range is shown. `day` walks the calendar's view tree
 * to find a day's cell, and the main looper is advanced by set amounts of time so the screen's
 * delayed work runs.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.popup;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.dalsalor.guardian.mvp.ui.activity.RebateListActivity;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Applying for a game's welfare from its page: account, recharge date on the calendar, role and server. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * Gives each test a fresh TestSupport fixture, whose server holds the submitted rebates.
     */
    @Rule
    public final TestSupport support = new TestSupport();

    /** The day's cell of the month the calendar shows. */
    private static View day(View calendar, String day) {
        // A match must be an enabled CheckedTextView with exactly that text, so disabled cells
        // showing the same number are skipped.
        if (calendar instanceof CheckedTextView && ((CheckedTextView) calendar).getText().toString().equals(day)
                && calendar.isEnabled()) {
            return calendar;
        }
        // Depth-first over the children in order, returning the first match. The loop condition
        // also stops at views that are not groups, so a leaf with no match falls through to null.
        for (int i = 0; calendar instanceof ViewGroup && i < ((ViewGroup) calendar).getChildCount(); i++) {
            View found = day(((ViewGroup) calendar).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void appliesWithAVerifiedAccountAndARechargeDateAndRefusesAMissingRole() throws Exception {
        TestSupport.logIn();
        click(GamePage.open().findViewById(R.id.flayout_gameinfo1).findViewById(R.id.btn_welfare));
        // The screen is built from the intent the welfare button started, so it gets the extras
        // the page sent.
        final CommitRebateActivity apply = Robolectric.buildActivity(CommitRebateActivity.class, nextStarted()).setup().get();
        // The tips show only once the welfare details have loaded.
        waitFor(() -> apply.findViewById(R.id.tv_rebate_tips).getVisibility() == View.VISIBLE);
        assertEquals("星海征途", text(apply, R.id.tv_game_name));
        assertEquals("该福利需充值满50元才能申请", text(apply, R.id.tv_rebate_tips));

        type(apply, R.id.et_rebate_account, "hero01");
        // Lets 1.6 seconds of main-looper time pass, so the screen's delayed handling of the typed
        // account runs before the date is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        click(apply.findViewById(R.id.ll_choice_time));
        MaterialCalendarView calendar = popup().getContentView().findViewById(R.id.calendarView);
        // The month argument here is zero-based: the time field below shows the next month number.
        // Idling afterwards redraws the calendar at that month before its cells are searched.
        calendar.setCurrentDate(CalendarDay.from(2026, 11, 1));
        shadowOf(Looper.getMainLooper()).idle();
        click(day(calendar, "1"));
        // Choosing the day fetches the recharge total for it, which arrives asynchronously.
        waitFor(() -> "98元".equals(text(apply, R.id.tv_pay_money)));
        assertEquals("2026-12-01", text(apply, R.id.tv_rebate_time));

        type(apply, R.id.et_rebate_service, "一区");
        // With account, date and server but no role, submit is refused with a toast.
        click(apply.findViewById(R.id.btn_rebate_commit));
        waitForToast("请输入角色名称");

        type(apply, R.id.et_rebate_role, "星之骑士");
        // Lets one more second of main-looper time pass before the second submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(apply.findViewById(R.id.btn_rebate_commit));
        waitForToast("申请已提交，请等待审核");
        // Index 2: the server already held two rebates, so this application is the third record.
        JsonObject sent = support.server().gameRecords("rebates").get(2).getAsJsonObject();
        assertEquals("2026-12-01", sent.get("time").getAsString());
        assertEquals("星之骑士", sent.get("nickname").getAsString());

        // the application is one of the rebate records
        RebateListActivity records = Robolectric.buildActivity(RebateListActivity.class, nextStarted()).setup().get();
        // The records screen is built from the intent started after submitting. It lists three
        // rows, with the new one last; the total shows as "98.00" there, against "98元" on the
        // form.
        RecyclerView list = GamePage.list(records.getWindow().getDecorView(), R.id.rcv_message, 3);
        View applied = GamePage.row(list, 2);
        assertEquals("星海征途  hero01", text(applied, R.id.tv_record_game));
        assertEquals("98.00", text(applied, R.id.tv_record_money));
        assertEquals("审核中", text(applied, R.id.tv_record_status));
    }

    @Test
    public void aRangeWelfareListedFirstShowsItsRangeAndTheSingleOneOnItsButton() throws Exception {
        TestSupport.logIn();
        final CommitRebateActivity apply = Robolectric.buildActivity(CommitRebateActivity.class,
                new Intent().putExtra("gameName", "像素农场").putExtra("gameId", "305")).setup().get();
        // Game 305 lists a range welfare first, so the range is shown and charge2 is checked
        // without any click.
        waitFor(() -> "2026-01-01 - 2027-12-31".equals(text(apply, R.id.tv_rebate_time)));
        assertTrue(((RadioButton) apply.findViewById(R.id.rb_rebate_charge2)).isChecked());
        assertEquals("该福利需充值满100元才能申请", text(apply, R.id.tv_rebate_tips));

        // Switching to the other option shows the date chooser and hides the recharge tips.
        click(apply.findViewById(R.id.rb_rebate_charge1));
        assertTrue(((RadioButton) apply.findViewById(R.id.rb_rebate_charge1)).isChecked());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_choice_time).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.tv_rebate_tips).getVisibility());
    }
}
