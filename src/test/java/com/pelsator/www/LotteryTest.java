/*
 * Exercises the lottery, shake and one-yuan purchase features end to end: each test signs in,
 * drives real activities under Robolectric, and checks both the screens and the server. The
 * server's test routes expose the sent verification code, close a deal or report a balance. A flow
 * moves from screen to screen by taking the next started Intent and building the next activity
 * from it by hand. Network work runs in the background, so every check on loaded data first waits
 * with waitUntil.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.game.shake.ShakeRedActivity;
import com.pelsator.www.function.order.SubmitOrderActivity;
import com.pelsator.www.function.yungou.MyYungouActivity;
import com.pelsator.www.function.yungou.YungouResultActivity;
import com.pelsator.www.telbind.TelBingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DataRepository;

import unnamed.Product;

public class LotteryTest extends ServerTestBase {

    /**
     * Reads the current text of a TextView by id as a String, for equality checks against fixed
     * strings.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the server sent to the phone, read from its test route. */
    private static String sentCode(String phone) {
        // The server's test route answers with JSON holding the last code sent to this phone.
        String answer = serverGet("/test/lastcode?phone=" + phone);
        // Keeps only the digits of the prizecode field; if the pattern does not match, replaceAll
        // leaves the whole answer unchanged, so a later step would see the raw JSON.
        return answer.replaceAll(".*\"prizecode\":\"([0-9]*)\".*", "$1");
    }

    /** The lottery deal's buy button: the submit screen, then its button. */
    private static SubmitOrderActivity submitPrizeDeal() {
        // Only the id is set; 106 is the deal the server serves as the lottery deal, and the
        // screen loads the rest.
        Product deal = new Product();
        deal.id = "106";
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal)).setup().get();
        // The prize count row only becomes visible once the deal has loaded as a lottery deal, so
        // clicking submit earlier would act on an unloaded screen.
        waitUntil(() -> submit.findViewById(R.id.deal_num_prize).getVisibility() == android.view.View.VISIBLE);
        submit.findViewById(R.id.submit).performClick();
        return submit;
    }

    @Test
    public void drawNeedsVerifiedPhoneThenGivesNumber() {
        signIn("demo", "123456");
        SubmitOrderActivity submit = submitPrizeDeal();
        // The first submit, with no bound phone, must stop at a dialog asking to bind one.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请您先绑定手机号", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog button posted, which starts the binding
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent bindIntent = shadowOf(submit).getNextStartedActivity();
        TelBingActivity bind = Robolectric.buildActivity(TelBingActivity.class, bindIntent).setup().get();

        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900001111");
        bind.findViewById(R.id.get_code).performClick();
        // The code button disables itself once the send request is under way, the sign that the
        // server has issued a code to read back.
        waitUntil(() -> !bind.findViewById(R.id.get_code).isEnabled());
        String code = sentCode("13900001111");
        ((EditText) bind.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> TelBingActivity.getErrorDialog(bind).isShowing());
        assertEquals("无效的验证码", shadowOf(TelBingActivity.getErrorDialog(bind)).getMessage());

        ((EditText) bind.findViewById(R.id.edit_code)).setText(code);
        bind.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> TelBingActivity.getSuccessDialog(bind).isShowing());
        TelBingActivity.getSuccessDialog(bind).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Hands the binding screen's result back to the submit screen, as the platform would on
        // return, so it knows of the verified phone before the second submit.
        shadowOf(submit).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        // The second submit passes the phone check and starts the draw; the result screen is built
        // from the intent it starts.
        submit.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        PrizeResultActivity result = Robolectric.buildActivity(PrizeResultActivity.class,
                shadowOf(submit).getNextStartedActivity()).setup().get();
        assertEquals("iPad抽奖", text(result, R.id.title));
        // The first draw of this deal is numbered 100001.
        assertEquals("100001", text(result, R.id.number));

        // The detail link starts two activities, the prize list and then the main tabs, and they
        // are read back in that order.
        result.findViewById(R.id.deal_detail_info).performClick();
        assertEquals(PrizeListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainTabActivityb.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** A verified phone and one draw of the lottery deal, through the app's request layer. */
    private static void drawThroughApi(String phone) {
        // Goes through the app's request layer rather than the screens, so verification and the
        // draw happen without any UI.
        DataRepository repo = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("ok", repo.requestVerifyCode(phone).status);
        assertEquals("ok", repo.checkVerifyCode(phone, sentCode(phone)).status);
        // The draw's number comes back in the prize's color field.
        assertEquals("100001", repo.initPrize("106").prize.color);
    }

    private static LotteryResult openResult(PrizeListActivity list) {
        ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView().performItemClick(null, 1, 0);
        LotteryResult result = Robolectric.buildActivity(LotteryResult.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The loading view goes away once the result has arrived, so the checks after this see
        // loaded data.
        waitUntil(() -> result.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return result;
    }

    @Test
    public void prizeListShowsDrawAndItsResultOnceOpen() {
        signIn("demo", "123456");
        drawThroughApi("13900002222");
        PrizeListActivity list = Robolectric.buildActivity(PrizeListActivity.class).setup().get();
        // Waits for exactly the one draw made above to show up in the list.
        waitUntil(() -> PrizeListActivity.getRecordAdapter(list).getCount() == 1);
        View row = PrizeListActivity.getRecordAdapter(list).getView(0, null, null);
        assertEquals("抽奖号码: 100001", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("iPad抽奖", ((TextView) row.findViewById(R.id.status)).getText().toString());

        // Before the deal closes, the result screen shows a waiting label and hides the result
        // block.
        LotteryResult before = openResult(list);
        assertEquals("iPad抽奖", text(before, R.id.title));
        assertEquals("尚未开奖，请耐心等待", text(before, R.id.label));
        assertEquals(View.GONE, before.findViewById(R.id.result_container).getVisibility());

        // Closes the lottery deal on the server, which draws its winner; the single entry 100001
        // wins.
        serverGet("/test/closedeal?pid=106");
        // A fresh result screen is opened so it loads the closed state rather than the earlier
        // one.
        LotteryResult after = openResult(list);
        assertEquals(View.VISIBLE, after.findViewById(R.id.result_container).getVisibility());
        assertEquals("恭喜您，你中奖了！", text(after, R.id.lottery_result));
        assertEquals("100001", text(after, R.id.number));
        // Phone and name are shown masked: 13900002222 becomes 139****2222 and demo becomes d***o.
        assertEquals("139****2222", text(after, R.id.phone));
        assertEquals("d***o", text(after, R.id.name));
    }

    @Test
    public void shakeDrawsRedEnvelopeOncePerDay() {
        signIn("demo", "123456");
        // Registers an accelerometer with the shadow SensorManager before the activity is built,
        // so the screen has one to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeRedActivity shake = Robolectric.buildActivity(ShakeRedActivity.class).setup().get();

        shake(sensors);
        waitUntil(() -> ShakeRedActivity.getAlertDialog(shake).isShowing());
        String answer = shadowOf(ShakeRedActivity.getAlertDialog(shake)).getMessage().toString();
        // The win message carries the amount, captured as group 1.
        Matcher won = Pattern.compile("恭喜您摇到红包(.*)元，已存入账户余额").matcher(answer);
        assertTrue(answer, won.matches());
        // BigDecimal addition keeps the larger scale, so a win of 1.5 on the 500.00 starting
        // balance gives 501.50, matching the two-decimal money string the server reports.
        assertTrue(serverGet("/test/balance?username=demo").contains(
                "\"money\":\"" + new BigDecimal("500.00").add(new BigDecimal(won.group(1))) + "\""));

        // Closes the win dialog and idles the looper before shaking again.
        ShakeRedActivity.getAlertDialog(shake).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shake(sensors);
        waitUntil(() -> ShakeRedActivity.getAlertDialog(shake).isShowing());
        // A second shake on the same day is refused with a fixed message.
        assertEquals("今天的红包已经摇过了，明天再来吧", shadowOf(ShakeRedActivity.getAlertDialog(shake)).getMessage().toString());
    }

    /**
     * A phone held still, then jolted hard a tenth of a second later (the detector weighs the change by the time between).
     * Each sample waits out the detector's interval, which drops samples that follow the last one too closely.
     */
    private static void shake(SensorManager sensors) {
        // Each gap is 100 ms on both the Robolectric clock and real time.
        waitOutInterval();
        // At rest: only gravity on z.
        shadowOf(sensors).sendSensorEventToListeners(accelerometer(0f, 0f, 9.8f));
        waitOutInterval();
        // A jolt of 100 on every axis, far from the resting sample, arriving after a full 100 ms
        // gap.
        shadowOf(sensors).sendSensorEventToListeners(accelerometer(100f, 100f, 100f));
    }

    private static void waitOutInterval() {
        // Moves the Robolectric system clock and also sleeps 100 ms of real time, so code timing
        // with either clock sees the gap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the shake run with a shorter gap.
            throw new AssertionError(e);
        }
    }

    private static SensorEvent accelerometer(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Uses the accelerometer the test registered, so each event is addressed to the sensor the
        // screen listens to.
        return SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build();
    }

    /** Buys shares of the one-yuan deal and pays them from the balance, on the buying screens. */
    private static void buyYungou(int shares) {
        // 107 is the one-yuan deal; the number box sets how many shares are bought before
        // submitting and paying from the balance.
        SubmitOrderActivity submit = BuyTest.openSubmit("107");
        SubmitOrderActivity.getGoodsNumCountView(submit).numberEdit.setText(String.valueOf(shares));
        BuyTest.payWithBalance(BuyTest.submitAndConfirm(submit));
    }

    private static String row(MyYungouActivity mine) {
        View row = MyYungouActivity.getAdapter(mine).getView(0, null, null);
        // Joins the first row's amount, result and status texts with | so one assert checks all
        // three.
        return ((TextView) row.findViewById(R.id.amount)).getText() + "|" + ((TextView) row.findViewById(R.id.result)).getText()
                + "|" + ((TextView) row.findViewById(R.id.status)).getText();
    }

    private static YungouResultActivity openResult(MyYungouActivity mine) {
        ((PullToRefreshListView) mine.findViewById(R.id.order_list)).getRefreshableView().performItemClick(null, 1, 0);
        YungouResultActivity result = Robolectric.buildActivity(YungouResultActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // As with the lottery result, the loading view hides once data is in.
        waitUntil(() -> result.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return result;
    }

    @Test
    public void yungouListsPurchaseAndItsWinnerOnceFull() {
        signIn("demo", "123456");
        buyYungou(4);
        MyYungouActivity mine = Robolectric.buildActivity(MyYungouActivity.class).setup().get();
        waitUntil(() -> MyYungouActivity.getPage(mine).items.size() == 1);
        // Four of ten shares are taken, so six remain and no winner is drawn yet.
        assertEquals("已参与4人次|还需6人次|等待云购揭晓", row(mine));
        YungouResultActivity waiting = openResult(mine);
        assertEquals("1元云购：智能手表", text(waiting, R.id.title));
        assertEquals("等待云购揭晓", text(waiting, R.id.label));
        assertEquals(View.GONE, waiting.findViewById(R.id.result_container).getVisibility());

        // Buying the remaining six fills all ten shares (4 + 6 = 10), which draws the winner.
        buyYungou(6);
        // A new screen is built so the list reloads after the second purchase.
        MyYungouActivity full = Robolectric.buildActivity(MyYungouActivity.class).setup().get();
        // Both purchases of the same deal still show as a single row.
        waitUntil(() -> MyYungouActivity.getPage(full).items.size() == 1);
        assertEquals("已参与10人次|已达云购人次|云购已揭晓", row(full));
        YungouResultActivity drawn = openResult(full);
        assertEquals(View.VISIBLE, drawn.findViewById(R.id.result_container).getVisibility());
        assertEquals("恭喜您，你中奖了！", text(drawn, R.id.lottery_result));
        assertEquals("d***o", text(drawn, R.id.name));
        // The winner's phone is shown masked in the same way as in the lottery result.
        assertEquals("138****0000", text(drawn, R.id.phone));
        // The ten shares carry numbers 10000001 through 10000010; the regex accepts exactly those
        // ten, as the draw may pick any of them.
        assertTrue(text(drawn, R.id.number), text(drawn, R.id.number).matches("100000(0[1-9]|10)"));
    }
}
