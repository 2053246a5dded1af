/*
 * Buys deals against the test server, screen by screen: a deal opens the submit screen, submitting
 * creates the order and starts the confirm screen, and paying there leads to the result screen.
 * The static helpers are shared steps. openSubmit waits for the count control, which marks the
 * deal as loaded, and submitAndConfirm waits for the payment info. payWithBalance taps the balance
 * option, taps pay and says yes. Tests check the screens, then ask the server directly through
 * serverOrder and money, so the outcome is checked beyond what the app shows.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.function.account.AccountRechargeActivity;
import com.pelsator.www.function.adress.ConsigneeList;
import com.pelsator.www.function.adress.ExpresesActivirty;
import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;
import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;
import unnamed.Product;

public class BuyTest extends ServerTestBase {

    /** The deal screen's buy button hands the deal to the submit screen, which loads it from the server. */
    static SubmitOrderActivity openSubmit(String dealId) {
        // Only the id is set; the submit screen fetches the rest of the deal.
        Product deal = new Product();
        deal.id = dealId;
        Intent intent = new Intent().putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // The count control exists only after the deal has loaded, so its presence marks the
        // screen ready.
        waitUntil(() -> SubmitOrderActivity.getGoodsNumCountView(submit) != null);
        return submit;
    }

    /** Submits the order and opens the confirm screen that the submit starts, with its payment list. */
    static ConfirmOrderActivity submitAndConfirm(SubmitOrderActivity submit) {
        submit.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent next = shadowOf(submit).getNextStartedActivity();
        // Fails at once if the submit starts any screen other than the confirm screen.
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        // Pay depends on the payment info, so the helper returns only once it has loaded.
        waitUntil(() -> ConfirmOrderActivity.getPaymentInfo(confirm) != null);
        return confirm;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order as the server holds it, asked the way the app asks. */
    static String serverOrder(String orderId) {
        // Uses the repository's token, so the server answers for the signed-in account.
        String token = DataRepository.getInstance(RuntimeEnvironment.getApplication()).getToken();
        return serverGet("/api.php?r=/order/info&token=" + token + "&order=" + orderId);
    }

    /** Pays the confirm screen's order with the account balance, answering yes to its question; returns the result screen's intent. */
    static Intent payWithBalance(ConfirmOrderActivity confirm) {
        // Turning on the balance option before tapping pay is what makes pay ask about paying from
        // the balance.
        confirm.findViewById(R.id.use_self_container).performClick();
        confirm.findViewById(R.id.pay).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用余额支付？", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result screen is started only after the server has taken the payment.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity();
    }

    /**
     * Asks a test-only endpoint for the user's balance and returns the raw JSON.
     */
    static String money(String user) {
        return serverGet("/test/balance?username=" + user);
    }

    @Test
    public void submitCreatesOrderOnServer() {
        signIn("demo", "123456");
        SubmitOrderActivity submit = openSubmit("101");
        // 168 each, the deal's 10 yuan coupon chosen first; two of them
        submit.findViewById(R.id.increase_goods_num).performClick();
        assertEquals("316元", text(submit, R.id.subtotal));

        ConfirmOrderActivity confirm = submitAndConfirm(submit);
        assertEquals("2", text(confirm, R.id.goods_num));
        assertEquals("316元", text(confirm, R.id.order_price));
        // The balance before anything is paid.
        assertEquals("500.00元", text(confirm, R.id.remaining_sum));
        String order = serverOrder(confirm.order.orderId);
        // The server holds the count of two, and the order is still waiting for payment.
        assertTrue(order, order.contains("\"productnum\":\"2\"") && order.contains("\"process\":\"WAIT_BUYER_PAY\""));
    }

    @Test
    public void payTappedBeforeThePaymentOptionsWaits() {
        signIn("demo", "123456");
        SubmitOrderActivity submit = openSubmit("101");
        submit.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        ActivityController<ConfirmOrderActivity> screen = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(submit).getNextStartedActivity());
        // The screen is built and pay is tapped while the tasks returned by tasksHeldDuring are
        // held back; only afterwards are they run on AsyncTask's thread pool, and the test passes
        // once the payment info still arrives.
        tasksHeldDuring(() -> screen.setup().get().findViewById(R.id.pay).performClick())
                .forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        waitUntil(() -> ConfirmOrderActivity.getPaymentInfo(screen.get()) != null);
    }

    @Test
    public void balancePaysOrder() {
        signIn("demo", "123456");
        ConfirmOrderActivity confirm = submitAndConfirm(openSubmit("101"));
        Intent paid = payWithBalance(confirm);
        // The balance covers the whole price, so nothing is left for another payment.
        assertEquals("0元", text(confirm, R.id.another_pay));
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        waitUntil(() -> result.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals("购买成功", text(result, R.id.label));
        // One item at 168 less the 10 yuan coupon is 158, and 500 - 158 = 342, both on the server
        // and on the account screen.
        assertTrue(money("demo").contains("\"money\":\"342.00\""));
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("342元", text(account, R.id.account_remain_money));
        assertTrue(serverOrder(confirm.order.orderId).contains("\"pay\":\"1\""));
    }

    @Test
    public void payResultOfflineSaysSo() {
        signIn("demo", "123456");
        ConfirmOrderActivity confirm = submitAndConfirm(openSubmit("101"));
        Intent paid = payWithBalance(confirm);
        // the device is offline when the result is asked for
        offline(() -> {
            PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
            // The result screen shows the network error toast and still keeps its container
            // visible.
            waitUntil(() -> result.getString(R.string.error_netover).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, result.findViewById(R.id.container).getVisibility());
        });
    }

    @Test
    public void alipayAnswersUnpaid() {
        signIn("demo", "123456");
        ConfirmOrderActivity confirm = submitAndConfirm(openSubmit("102"));
        // the first payment of the list, Alipay, is chosen
        confirm.findViewById(R.id.pay).performClick();
        // The payment reports a cancel: no result screen starts, the order stays unpaid with its
        // payment type recorded, and the balance is untouched.
        waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        String order = serverOrder(confirm.order.orderId);
        assertTrue(order, order.contains("\"pay\":\"0\"") && order.contains("\"paytype\":\"alipaymobile\""));
        assertTrue(money("demo").contains("\"money\":\"500.00\""));
    }

    @Test
    public void cashOnDeliveryNeedsAddressAndExpress() {
        signIn("demo", "123456");
        // Stores one address on the server so the list has a row to pick.
        DataRepository.getInstance(RuntimeEnvironment.getApplication()).saveAddress(Arrays.asList(
                new BasicNameValuePair("name", "张三"), new BasicNameValuePair("phone", "13800000000"),
                new BasicNameValuePair("province", "110000"), new BasicNameValuePair("city", "110100"),
                new BasicNameValuePair("country", "110101"), new BasicNameValuePair("address", "东长安街1号"),
                new BasicNameValuePair("zip", "100000")));
        ConfirmOrderActivity confirm = submitAndConfirm(openSubmit("105"));

        // Pay is refused with a toast until an address is chosen, and then again until an express
        // is chosen.
        confirm.findViewById(R.id.pay).performClick();
        assertEquals("未选择收货人，请选择收货人", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.consignee).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        ConsigneeList addresses = Robolectric.buildActivity(ConsigneeList.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        addresses.findViewById(R.id.use_address).performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Picking an address reloads the confirm screen under its progress dialog.
        waitUntil(() -> !confirm.progressDialog.isShowing());

        confirm.findViewById(R.id.pay).performClick();
        assertEquals("未选择配送方式，请选择配送方式", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.express).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        ExpresesActivirty express = Robolectric.buildActivity(ExpresesActivirty.class, choose).setup().get();
        ListView expressList = express.findViewById(R.id.list);
        waitUntil(() -> expressList.getAdapter() != null && expressList.getAdapter().getCount() == 2);
        expressList.performItemClick(null, 0, 0);
        express.findViewById(R.id.use_express).performClick();
        shadowOf(confirm).receiveResult(choose, shadowOf(express).getResultCode(), shadowOf(express).getResultIntent());
        // 49 and the first express, 12 for the first kilogram and 8 for the second
        assertEquals("69元", text(confirm, R.id.order_price));

        // Scans the payment rows for the one that shows the cash-on-delivery name; if several
        // matched, the last would be kept.
        android.widget.LinearLayout payments = confirm.findViewById(R.id.payment_list);
        View cod = null;
        for (int i = 0; i < payments.getChildCount(); i++) {
            if ("货到付款".equals(((TextView) payments.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                cod = payments.getChildAt(i);
            }
        }
        cod.performClick();
        confirm.findViewById(R.id.pay).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        // With cash on delivery no payment is taken: the result says to pay on receipt, and the
        // order goes straight to waiting for the seller to send it.
        assertEquals("下单成功,请在收货时付款", text(result, R.id.label));
        String order = serverOrder(confirm.order.orderId);
        assertTrue(order, order.contains("\"process\":\"WAIT_SELLER_SEND_GOODS\"") && order.contains("\"paytype\":\"cod\""));
    }

    @Test
    public void submitChecks() throws Exception {
        signIn("demo", "123456");
        SubmitOrderActivity submit = openSubmit("101");
        EditText count = SubmitOrderActivity.getGoodsNumCountView(submit).numberEdit;
        // Typing 9, above the per-order limit of 5, shows that limit and resets the count to 1.
        count.setText("9");
        assertEquals("最多只能购买5件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        // An empty count is left in the field but refused on submit, and no screen starts.
        count.setText("");
        submit.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(submit).getNextStartedActivity());

        // without a limit for one order, the stock (80) still bounds the count
        String unlimited = new org.json.JSONObject(serverGet("/test/copydeal?pid=103&oncemax=0"))
                .getJSONObject("data").getJSONArray("ids").getString(0);
        EditText many = SubmitOrderActivity.getGoodsNumCountView(openSubmit(unlimited)).numberEdit;
        many.setText("81");
        assertEquals("最多只能购买80件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", many.getText().toString());

        // the server refuses a deal for higher levels than the account's
        SubmitOrderActivity vip = openSubmit("108");
        // The level check is done by the server: the toast comes back after the submit's request,
        // and nothing is started.
        vip.findViewById(R.id.submit).performClick();
        waitUntil(() -> "您当前的用户等级不能够购买该产品！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    @Test
    public void rechargeOrderAnswersUnpaid() {
        signIn("demo", "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("500元", text(account, R.id.account_remain_money));
        // The balance row opens a dialog whose second item leads to the recharge screen.
        account.findViewById(R.id.account_remian_container).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.text)).setText("50");
        recharge.findViewById(R.id.recharge).performClick();
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        // pay, tapped before the payment options have come, waits for them
        ActivityController<ConfirmRechargeOrderActivity> screen = Robolectric.buildActivity(ConfirmRechargeOrderActivity.class,
                shadowOf(recharge).getNextStartedActivity());
        tasksHeldDuring(() -> screen.setup().get().findViewById(R.id.pay).performClick())
                .forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        ConfirmRechargeOrderActivity confirm = screen.get();
        // The recharge confirm screen shows the typed amount before its payments load.
        assertEquals("50元", text(confirm, R.id.price));
        waitUntil(() -> ConfirmRechargeOrderActivity.getPaymentList(confirm) != null);
        confirm.findViewById(R.id.pay).performClick();
        waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        String token = DataRepository.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // Asks the server to verify the recharge order by the shown number; the cancelled payment
        // leaves it failed and the balance at 500.
        String verify = serverGet("/api.php?r=/payment/verify&token=" + token + "&order=" + text(confirm, R.id.order_no));
        assertTrue(verify, verify.contains("TRADE_FAIL"));
        assertTrue(money("demo").contains("\"money\":\"500.00\""));
    }

    @Test
    public void guestOrdersWithPhoneCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without signing in, the start screen obtains a token for the guest, and the seccode
        // endpoint is asked about that token.
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> DataRepository.getInstance(app).getAuthToken() != null);
        String token = DataRepository.getInstance(app).getToken();
        SubmitOrderActivity submit = openSubmit("102");
        // a guest gives a phone and the code sent to it instead of signing in
        assertEquals(View.VISIBLE, submit.findViewById(R.id.quick_login_container).getVisibility());
        assertEquals("快捷下单", text(submit, R.id.submit));
        ((TextView) submit.findViewById(R.id.quick_phone)).setText("13812345678");
        // Polls the test endpoint until an image code exists for this token.
        waitUntil(() -> !serverGet("/test/seccode?token=" + token).contains("\"seccode\":null"));
        String seccode = new org.json.JSONObject(serverGet("/test/seccode?token=" + token)).getJSONObject("data").getString("seccode");
        ((TextView) submit.findViewById(R.id.verify_code)).setText(seccode);
        submit.findViewById(R.id.get_code).performClick();
        // The get-code button disables once a code has been sent, so the server's last code for
        // the phone can be read after that.
        waitUntil(() -> !submit.findViewById(R.id.get_code).isEnabled());
        String code = new org.json.JSONObject(serverGet("/test/lastcode?phone=13812345678")).getJSONObject("data").getString("code");
        ((TextView) submit.findViewById(R.id.edit_code)).setText(code);

        ConfirmOrderActivity confirm = submitAndConfirm(submit);
        // 29.9 is the price of one item of this deal.
        assertEquals("29.9元", text(confirm, R.id.order_price));
        String order = serverOrder(confirm.order.orderId);
        // The guest order is stored with the phone number as its user name.
        assertTrue(order, order.contains("\"username\":\"13812345678\""));
    }
}
