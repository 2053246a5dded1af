/*
 * Robolectric tests that drive the account screens against the test server of ServerTestBase:
 * login, registration, password reset and change, recharge, check-in, logout and phone binding.
 * Each test checks both what the screens show and what the server holds, read through member info
 * with the app's token. Most tests begin with startApp, which waits for a session token, or with
 * signIn. A screen that another screen opens is built from that screen's next started intent, so
 * the intent's extras arrive as the app would pass them. The server's /test routes supply SMS and
 * picture codes, and reset a session or set a balance. Results that arrive asynchronously, such as
 * toasts, finishing screens and dialogs, are awaited with waitUntil.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsator.www.function.account.EmailRegisterActivity;
import com.pelsator.www.function.account.FindPasswordActivity;
import com.pelsator.www.function.account.QuickPhoneLoginActivity;
import com.pelsator.www.function.account.UserModifyPassword;
import com.pelsator.www.telbind.OrderPhoneBindActivity;
import com.pelsator.www.telbind.TelBingActivity;

import desire.Web2Java;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheHolder;
import unnamed.DataRepository;

public class AccountTest extends ServerTestBase {

    /**
     * DataRepository and CacheHolder are looked up with this application throughout the class, so
     * the screens and the checks share one repository and one cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The start screen gets the session token, as when the app opens. */
    private void startApp() {
        // setup takes the start screen through creation to the resumed state. The token comes back
        // asynchronously, so the wait makes sure that token() and memberInfo() have a session
        // before any test step uses them.
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> DataRepository.getInstance(app).getAuthToken() != null);
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as EditText; any other view
     * throws ClassCastException.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The code the server sent to a phone (its test route stands for the SMS). */
    private static String smsCode(String phone) throws Exception {
        // The route answers with {"data":{"code":...}}; org.json throws JSONException if either
        // key is absent.
        return new JSONObject(serverGet("/test/lastcode?phone=" + phone)).getJSONObject("data").getString("code");
    }

    private String token() {
        return DataRepository.getInstance(app).getAuthToken();
    }

    /** The picture code that the screen shows, read once the loader has shown it (it may fetch the picture twice). */
    private String shownSeccode(Activity screen) throws Exception {
        // The loader may fetch the picture twice, and each fetch can change the code. The method
        // waits until the view has no pending load before asking the server for the code tied to
        // the current session token.
        ImageView image = screen.findViewById(R.id.image);
        waitUntil(() -> ImageLoader.getInstance().getLoadingUriForView(image) == null);
        return new JSONObject(serverGet("/test/seccode?token=" + token())).getJSONObject("data").getString("seccode");
    }

    /** The signed-in account as the server holds it for the app's session. */
    private JSONObject memberInfo() throws Exception {
        // Uses the app's own token, so it sees exactly the session the app holds; after logout the
        // answer carries errcode client.login.no instead of data.
        return new JSONObject(serverGet("/api.php?r=/member/info&token=" + DataRepository.getInstance(app).getAuthToken()));
    }

    private LoginActivity login(String user, String password) {
        // Each call builds a new LoginActivity and returns right after the click, without waiting,
        // so the caller must wait for a toast or for the screen to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, user);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog has no public getter for its message, so the shadow supplies it.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void login() throws Exception {
        startApp();
        LoginActivity login = login("demo", "123456");
        waitUntil(login::isFinishing);
        // A finished login reports RESULT_OK to whichever screen started it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("demo", CacheHolder.get(app).name);
        assertEquals("demo", memberInfo().getJSONObject("data").getString("name"));
        // The account is kept on the device (tg_account), where the memory cache reads it again.
        CacheHolder.clear();
        assertEquals("demo", CacheHolder.get(app).name);
    }

    @Test
    public void loginWhoseProfileFailsCanBeRetried() throws Exception {
        startApp();
        LoginActivity login = login("demo", "123456");
        // the login is answered, then the session ends before the profile is read
        CountDownLatch answered = new CountDownLatch(1);
        // Tasks on SERIAL_EXECUTOR run one at a time in order, so once this runnable counts down,
        // every task queued before it, including the login request, has run. Resetting the server
        // at that point makes the profile request that follows fail.
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        serverGet("/test/reset");
        // After the failure the screen must be usable again: button enabled, spinner hidden,
        // activity still open.
        waitUntil(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        startApp();
        LoginActivity empty = login("demo", "");
        // This toast is checked without waiting, which shows the empty password is refused on the
        // device before any request is sent.
        assertEquals(app.getString(R.string.error_320), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        LoginActivity wrong = login("demo", "654321");
        waitUntil(() -> "登录时密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertTrue(wrong.findViewById(R.id.btn_login).isEnabled());
        // A refused login leaves no account in the cache.
        assertNull(CacheHolder.get(app));
    }

    @Test
    public void register() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title bar's right button on the login screen opens registration.
        login.titleBar.rightButton.performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.edit_phone, "13712345678");
        // The picture code must be typed before the SMS code is requested.
        type(reg, R.id.verify_code, shownSeccode(reg));
        reg.findViewById(R.id.get_code).performClick();
        // A disabled get_code button shows that the code request has been answered.
        waitUntil(() -> !reg.findViewById(R.id.get_code).isEnabled());
        assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
        assertEquals("注册", text(reg, R.id.btn_register));
        type(reg, R.id.edit_code, smsCode("13712345678"));
        type(reg, R.id.edit_password, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        waitUntil(reg::isFinishing);
        // The login screen that opened registration finishes as well.
        waitUntil(login::isFinishing);
        assertEquals("13712345678", CacheHolder.get(app).name);
        // A phone registration gives the account the phone number as its name.
        assertEquals("13712345678", memberInfo().getJSONObject("data").getString("phone"));
    }

    @Test
    public void registerChecks() throws Exception {
        startApp();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View submit = reg.findViewById(R.id.btn_register);
        // Ten digits, one short of a full number, are refused on the device.
        type(reg, R.id.edit_phone, "1371234567");
        submit.performClick();
        assertEquals(app.getString(R.string.signup_phone_error), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_phone, "13712345678");
        type(reg, R.id.edit_code, "123456");
        submit.performClick();
        // Submitting before any code has been requested is refused with a prompt to request one
        // first.
        assertEquals(app.getString(R.string.signup_send_first), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.verify_code, shownSeccode(reg));
        reg.findViewById(R.id.get_code).performClick();
        waitUntil(() -> !reg.findViewById(R.id.get_code).isEnabled());
        // Five characters are refused on the device; six or more are needed.
        type(reg, R.id.edit_password, "12345");
        submit.performClick();
        assertEquals("密码不能少于6位！", ShadowToast.getTextOfLatestToast());
        // A wrong code is refused by the server, with its message.
        type(reg, R.id.edit_code, "000000".equals(smsCode("13712345678")) ? "111111" : "000000");
        type(reg, R.id.edit_password, "secret1");
        submit.performClick();
        waitUntil(() -> "手机注册时的号码或验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isEnabled());
        // The rejected registration caches no account.
        assertNull(CacheHolder.get(app));
    }

    @Test
    public void registerByEmail() throws Exception {
        startApp();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // On the registration screen the title bar's right button opens email registration.
        reg.titleBar.rightButton.performClick();
        EmailRegisterActivity email = Robolectric.buildActivity(EmailRegisterActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        type(email, R.id.edit_username, "wangwu");
        type(email, R.id.edit_password, "secret12");
        type(email, R.id.edit_phone, "13655556666");
        // a hyphen in the mail domain is fine
        type(email, R.id.edit_email, "wangwu@shop-mail.example");
        email.findViewById(R.id.btn_register).performClick();
        waitUntil(email::isFinishing);
        assertEquals("wangwu", CacheHolder.get(app).name);
        // The server stores the email address as it was typed.
        assertEquals("wangwu@shop-mail.example", memberInfo().getJSONObject("data").getString("email"));
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quick_login).performClick();
        QuickPhoneLoginActivity quick = Robolectric.buildActivity(QuickPhoneLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The quick login screen hides the password and invitation fields, so only the phone and
        // the two codes are used.
        assertEquals(View.GONE, quick.findViewById(R.id.edit_password).getVisibility());
        assertEquals(View.GONE, quick.findViewById(R.id.edit_invita).getVisibility());
        type(quick, R.id.edit_phone, "13800000000");
        // The real picture code is read first; a wrong one is then typed to bring up the server's
        // error dialog.
        String seccode = shownSeccode(quick);
        type(quick, R.id.verify_code, "zzzz");
        quick.findViewById(R.id.get_code).performClick();
        AlertDialog error = QuickPhoneLoginActivity.getDialog(quick);
        waitUntil(error::isShowing);
        assertEquals("图文验证码输入错误", message(error));
        // The error dialog is dismissed before the correct code is tried.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(quick, R.id.verify_code, seccode);
        quick.findViewById(R.id.get_code).performClick();
        waitUntil(() -> !quick.findViewById(R.id.get_code).isEnabled());
        type(quick, R.id.edit_code, smsCode("13800000000"));
        quick.findViewById(R.id.btn_register).performClick();
        waitUntil(quick::isFinishing);
        waitUntil(login::isFinishing);
        // The number 13800000000 belongs to the demo account, so a code login with it signs in as
        // demo.
        assertEquals("demo", CacheHolder.get(app).name);
    }

    @Test
    public void findPasswordSetsANewOne() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_password).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = find.findViewById(R.id.webview);
        // A link to another site leaves the page (and its "demo" bridge) for the browser.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        assertEquals("http://elsewhere.example/page", shadowOf(find).getNextStartedActivity().getDataString());
        // The reset page takes the phone first and then shows a form that asks for the SMS code.
        String codeForm = submitForm(webPage(web), "phone=13900000000");
        assertTrue(codeForm, codeForm.contains("验证码已发送至13900000000"));
        String done = submitForm(codeForm, "vcode=" + smsCode("13900000000") + "&password=newpass1");
        // The success page calls demo.response(). Invoking that bridge directly, as the page
        // script would, must close the screen.
        assertTrue(done, done.contains("密码已重设") && done.contains("demo.response()"));
        ((Web2Java) shadowOf(web).getJavascriptInterface("demo")).response();
        assertTrue(find.isFinishing());

        // The old password of lisi is now refused and the new one signs in.
        login("lisi", "123456");
        waitUntil(() -> "登录时密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("lisi", "newpass1");
        waitUntil(() -> CacheHolder.isLoggedIn(app));
    }

    @Test
    public void rechargeCardAddsItsValueOnce() throws Exception {
        signIn("demo", "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.account_remian_container).performClick();
        // The recharge dialog's first item opens a web page over https.
        shadowOf(account.rechargeDialog).clickOnItem(0);
        Intent open = shadowOf(account).getNextStartedActivity();
        assertTrue(open.getStringExtra("com.pelsator.www.intent.extra.EXTRA_URL").startsWith("https://"));
        GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, open).setup().get();
        String form = webPage(page.findViewById(R.id.webview));
        // A wrong card password is refused on the page itself.
        assertTrue(form, submitForm(form, "card=8800000001&password=000000").contains("卡号或密码错误"));
        assertTrue(form, submitForm(form, "card=8800000001&password=135790").contains("充值成功"));
        // The balance shows the card's value added once.
        assertEquals("550.00", memberInfo().getJSONObject("data").getString("money"));
        // Using the same card again is refused, and the balance stays at 550.00.
        assertTrue(form, submitForm(form, "card=8800000001&password=135790").contains("该充值卡已使用"));
        assertEquals("550.00", memberInfo().getJSONObject("data").getString("money"));
    }

    @Test
    public void passwordChange() {
        signIn("demo", "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.modify_password_container).performClick();
        UserModifyPassword screen = Robolectric.buildActivity(UserModifyPassword.class, shadowOf(account).getNextStartedActivity()).setup().get();
        type(screen, R.id.current_password, "123456");
        type(screen, R.id.new_password, "abcdef1");
        type(screen, R.id.again_new_password, "abcdef1");
        screen.findViewById(R.id.submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.user_info_modify_success), ShadowToast.getTextOfLatestToast());

        // After the change the old password is refused and the new one signs in.
        login("demo", "123456");
        waitUntil(() -> "登录时密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity fresh = login("demo", "abcdef1");
        waitUntil(fresh::isFinishing);
    }

    @Test
    public void passwordChangeChecks() {
        signIn("demo", "123456");
        UserModifyPassword screen = Robolectric.buildActivity(UserModifyPassword.class).setup().get();
        View submit = screen.findViewById(R.id.submit);
        // The checks run in a fixed order, one message per click: current password empty, new
        // password empty, repeat empty, new password too short, passwords differ.
        submit.performClick();
        assertEquals(app.getString(R.string.user_password_current_is_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.current_password, "111111");
        submit.performClick();
        assertEquals(app.getString(R.string.user_password_new_is_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_password, "abc");
        submit.performClick();
        assertEquals(app.getString(R.string.user_password_new_again_is_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.again_new_password, "abc");
        submit.performClick();
        // "abc" passes the empty check but fails the format check for the new password.
        assertEquals(app.getString(R.string.user_password_new_format_error), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_password, "abcdef1");
        type(screen, R.id.again_new_password, "abcdef2");
        submit.performClick();
        assertEquals(app.getString(R.string.user_password_new_not_equal), ShadowToast.getTextOfLatestToast());
        // A wrong current password is refused by the server, with its message.
        type(screen, R.id.again_new_password, "abcdef1");
        submit.performClick();
        // The server's refusal is shown in the screen's alert dialog, and the screen stays open.
        waitUntil(UserModifyPassword.getAlertDialog(screen)::isShowing);
        assertEquals("用户原始密码错误", message(UserModifyPassword.getAlertDialog(screen)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logout() throws Exception {
        signIn("demo", "123456");
        // The tab opens the account screen, whose result is handed back further down.
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.logined_container).performClick();
        Intent request = shadowOf(mine).getNextStartedActivity();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, request).setup().get();
        assertEquals("demo", text(account, R.id.user_name));
        account.findViewById(R.id.logout).performClick();
        waitUntil(account::isFinishing);
        // Passes the account screen's result back to the tab as the framework would, so the tab
        // switches to its guest layout.
        shadowOf(mine).receiveResult(request, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.has_not_login_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.logined_container).getVisibility());
        assertNull(CacheHolder.get(app));
        // The session has ended on the server as well.
        assertEquals("client.login.no", memberInfo().getString("errcode"));
        // A guest who asks for the check-in is sent to login first.
        mine.findViewById(R.id.group_sign_container).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkIn() throws Exception {
        signIn("demo", "123456");
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        assertEquals("demo", text(mine, R.id.username));
        // Opening the tab reads the account from the server.
        serverGet("/test/balance?username=demo&money=321.5");
        mine.refreshUserState();
        // The coupon count becomes visible only once the refresh has been answered, so this wait
        // marks its end.
        waitUntil(() -> mine.couponCount.getVisibility() == View.VISIBLE);
        assertTrue(text(mine, R.id.balance).contains("321.5"));
        // The favorite count matches the server's value.
        assertEquals(memberInfo().getJSONObject("data").getString("favorites"), mine.favoriteCount.getText().toString());

        mine.findViewById(R.id.group_sign_container).performClick();
        waitUntil(mine.loginDialog::isShowing);
        // The first check-in of the day earns 5 points.
        assertEquals("签到成功，获得5积分", message(mine.loginDialog));
        mine.loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !mine.loginDialog.isShowing());
        mine.findViewById(R.id.group_sign_container).performClick();
        waitUntil(mine.loginDialog::isShowing);
        // A second check-in on the same day is refused, and signin_days stays at 1.
        assertEquals("今天已经签到过了，明天再来吧", message(mine.loginDialog));
        assertEquals(1, memberInfo().getJSONObject("data").getInt("signin_days"));
    }

    @Test
    public void scoreMallAndReceiptsOpenOverHttps() {
        signIn("demo", "123456");
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        for (String shows : new String[] {"我的积分：", "账户余额："}) {
            // Each label picks its entry: the score label opens the score mall and the balance
            // label opens the receipts page. Each page must be https and must contain its label.
            mine.findViewById(shows.startsWith("我的积分") ? R.id.group_scoremall_container : R.id.seller_receipt).performClick();
            Intent open = shadowOf(mine).getNextStartedActivity();
            assertTrue(open.getStringExtra("com.pelsator.www.intent.extra.EXTRA_URL").startsWith("https://"));
            GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, open).setup().get();
            String html = webPage(page.findViewById(R.id.webview));
            assertTrue(html, html.contains(shows));
        }
    }

    @Test
    public void checkInRefusedWhenSessionIsGone() {
        signIn("demo", "123456");
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        // Ending the session on the server only, so the app still thinks it is signed in.
        serverGet("/test/reset");
        mine.findViewById(R.id.group_sign_container).performClick();
        // The progress dialog is up as soon as the click happens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> "客户端未登录".equals(ShadowToast.getTextOfLatestToast()));
        // The server's "not logged in" message closes the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qqLoginThenBindPhone() throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ login finishes without any typing here, and the server names the new account with
        // a QQ prefix.
        login.findViewById(R.id.qq_login).performClick();
        waitUntil(login::isFinishing);
        assertTrue(memberInfo().getJSONObject("data").getString("name").startsWith("QQ用户"));

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The new account has no phone bound yet.
        assertEquals(app.getString(R.string.user_admin_not_binded_phone), text(account, R.id.has_binded_phone));
        account.findViewById(R.id.modify_phone).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        OrderPhoneBindActivity bind = Robolectric.buildActivity(OrderPhoneBindActivity.class, next).setup().get();
        type(bind, R.id.edit_phone, "13800000000");
        bind.findViewById(R.id.btn_register).performClick();
        // A number already bound to another account is refused, and the screen stays open for a
        // different one.
        waitUntil(() -> "该手机号已经被其他账户绑定".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.edit_phone, "13711112222");
        bind.findViewById(R.id.btn_register).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("13711112222", memberInfo().getJSONObject("data").getString("phone"));
        shadowOf(account).receiveResult(next, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The bound phone is shown masked, keeping the first three and last four digits:
        // 13711112222 becomes 137****2222.
        assertEquals("137****2222", text(account, R.id.binding_phone));
    }

    @Test
    public void bindLotteryPhone() throws Exception {
        signIn("demo", "123456");
        TelBingActivity tel = Robolectric.buildActivity(TelBingActivity.class).setup().get();
        assertEquals("绑定手机", tel.titleBar.titleView.getText().toString());
        type(tel, R.id.edit_phone, "13800000000");
        // Requests an SMS code for the lottery phone; the disabled button marks the answer.
        tel.findViewById(R.id.get_code).performClick();
        waitUntil(() -> !tel.findViewById(R.id.get_code).isEnabled());
        type(tel, R.id.edit_code, "000000".equals(smsCode("13800000000")) ? "111111" : "000000");
        tel.findViewById(R.id.btn_register).performClick();
        waitUntil(TelBingActivity.getErrorDialog(tel)::isShowing);
        // A wrong code is refused in the error dialog.
        assertEquals("无效的验证码", message(TelBingActivity.getErrorDialog(tel)));

        type(tel, R.id.edit_code, smsCode("13800000000"));
        tel.findViewById(R.id.btn_register).performClick();
        // Confirming the success dialog closes the screen.
        AlertDialog done = TelBingActivity.getSuccessDialog(tel);
        waitUntil(done::isShowing);
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(tel::isFinishing);
        // The lottery phone is saved in the local cache and on the server.
        assertEquals("13800000000", CacheHolder.get(app).prizePhone);
        assertEquals("13800000000", memberInfo().getJSONObject("data").getString("lotteryphone"));
    }
}
