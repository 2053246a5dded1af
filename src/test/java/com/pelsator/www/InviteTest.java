/*
 * Tests the invitation screens: a friend registers with demo's invitation code and buys a deal,
 * and demo then sees the friend, the rebate and its record; the invited list pages and has an
 * empty sellers tab; and a sharing platform binds and unbinds from settings. The verification
 * codes the register screen needs are read from test-server endpoints with serverGet and parsed as
 * JSON. Purchases reuse BuyTest's helpers, and signing in again goes through the login screen so
 * the new user replaces the old.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.share.RebateDetailActivity;
import com.pelsator.www.function.share.ShareInvitationActivity;
import com.pelsator.www.function.share.ShareOuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.CommonUtils;
import unnamed.DataRepository;

public class InviteTest extends ServerTestBase {

    /**
     * Shown masked in lists as 137****5678, with the middle four digits hidden.
     */
    private static final String FRIEND = "13712345678";

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String token() {
        // Null until StartActivity has obtained a token from the server; the register flow waits
        // on it.
        return DataRepository.getInstance(RuntimeEnvironment.getApplication()).getAuthToken();
    }

    /**
     * A friend registers by phone with demo's invitation code (demo's user id, as in demo's
     * invitation link), is given money, signs in again and buys the 168 yuan deal (158 with its
     * new-user cut), paying it from the balance.
     */
    private static void friendRegistersAndBuys() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> token() != null);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_phone, FRIEND);
        // Polls the server until it holds a security code for this token, then types that code
        // into the form.
        waitUntil(() -> !serverGet("/test/seccode?token=" + token()).contains("\"seccode\":null"));
        type(reg, R.id.verify_code, new JSONObject(serverGet("/test/seccode?token=" + token())).getJSONObject("data").getString("seccode"));
        reg.findViewById(R.id.get_code).performClick();
        // get_code turns disabled once the SMS code request is sent, so the server's last code for
        // the phone is then ready to read.
        waitUntil(() -> !reg.findViewById(R.id.get_code).isEnabled());
        type(reg, R.id.edit_code, new JSONObject(serverGet("/test/lastcode?phone=" + FRIEND)).getJSONObject("data").getString("code"));
        type(reg, R.id.edit_password, "secret1");
        // "1" is demo's user id, used as the invitation code.
        type(reg, R.id.edit_invita, "1");
        reg.findViewById(R.id.btn_register).performClick();
        waitUntil(reg::isFinishing);

        // Gives the friend 200 yuan so the 158 yuan order can be paid from the balance.
        serverGet("/test/balance?username=" + FRIEND + "&money=200");
        signInOnLoginScreen(FRIEND, "secret1");
        BuyTest.payWithBalance(BuyTest.submitAndConfirm(BuyTest.openSubmit("101")));
    }

    /** Signs in on the login screen, in place of whoever was signed in. */
    private static void signInOnLoginScreen(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, user);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter is reached through the list's context, the invitation activity; each row
        // becomes "text1|text2".
        for (int i = 0; i < ShareInvitationActivity.getAdapter((ShareInvitationActivity) list.getContext()).getCount(); i++) {
            View row = ShareInvitationActivity.getAdapter((ShareInvitationActivity) list.getContext()).getView(i, null, list);
            out.add(((TextView) row.findViewById(android.R.id.text1)).getText() + "|" + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return out;
    }

    private static ShareInvitationActivity openInvitation() {
        ShareInvitationActivity invitation = Robolectric.buildActivity(ShareInvitationActivity.class).setup().get();
        waitUntil(() -> ShareInvitationActivity.getUserPage(invitation) != null
                && ShareInvitationActivity.getMemberRebateText(invitation).getText().length() > 0);
        return invitation;
    }

    @Test
    public void invitationShowsInvitedFriendAndRebate() throws Exception {
        friendRegistersAndBuys();
        signInOnLoginScreen("demo", "123456");
        ShareInvitationActivity invitation = openInvitation();
        ListView list = ShareInvitationActivity.getListView(invitation);
        // Rows show the date of the order, so today's date is formatted the way the app shows it.
        String today = CommonUtils.formatDashDate(System.currentTimeMillis());

        assertEquals("若邀请的好友注册成为普通会员，则可以从他的消费金额提取5%为您的返利提成；",
                ShareInvitationActivity.getMemberRebateText(invitation).getText().toString());
        assertEquals("若邀请的好友注册成为商家，则可以从他的销售金额提取3%为您的返利提成；",
                ShareInvitationActivity.getMerchantRebateText(invitation).getText().toString());
        // The rebate is 5% of the 158 yuan spent: 158 × 0.05 = 7.90.
        assertEquals(List.of("137****5678|" + today + "    7.90元"), rows(list));

        // the sellers tab: demo invited no seller
        GridView tabs = (GridView) list.getAdapter().getView(1, null, list);
        tabs.performItemClick(null, 1, 1);
        waitUntil(() -> ShareInvitationActivity.getUserPage(invitation) != null);
        assertEquals(List.of(), rows(list));
    }

    @Test
    public void nextPageOfInvitedFriendsComesAtTheEnd() {
        signIn("demo", "123456");
        DataRepository repo = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 11; i++) {
            // Registers eleven friends with invitation code "1", one more than a page of ten.
            assertEquals("ok", repo.register("friend" + i, "secret1", null, null, "1").status);
        }
        ShareInvitationActivity invitation = openInvitation();
        ListView list = ShareInvitationActivity.getListView(invitation);
        assertEquals(10, rows(list).size());
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
            // idle() runs what each scroll posted, including the load of the next page.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitUntil(() -> rows(list).size() == 11);
    }

    @Test
    public void rebateOpensWithItsRecord() throws Exception {
        friendRegistersAndBuys();
        signInOnLoginScreen("demo", "123456");
        ShareInvitationActivity invitation = openInvitation();
        // Position 3 is the friend's row, which opens that friend's rebate record.
        ShareInvitationActivity.getListView(invitation).performItemClick(null, 3, 3);
        RebateDetailActivity detail = Robolectric.buildActivity(RebateDetailActivity.class,
                shadowOf(invitation).getNextStartedActivity()).setup().get();
        ListView records = ((PullToRefreshListView) detail.findViewById(R.id.order_list)).getRefreshableView();
        waitUntil(() -> detail.findViewById(R.id.data_load).getVisibility() == View.GONE);

        assertEquals("137****5678 的返利", detail.titleBar.titleView.getText().toString());
        // Position 1 is the first record row.
        View row = records.getAdapter().getView(1, null, records);
        assertEquals("返利 7.90元 (5%)", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The record shows the date and the 158.00 yuan spent from which the 7.90 rebate came.
        assertEquals(CommonUtils.formatDashDate(System.currentTimeMillis()) + "  消费 158.00元",
                ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void sharePlatformBindsAndUnbinds() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.settings_notification).performClick();
        ShareOuthActivity outh = Robolectric.buildActivity(ShareOuthActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // The platform rows are the children of the first child of the layout's root view.
        ViewGroup platforms = (ViewGroup) ((ViewGroup) ((ViewGroup) outh.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TextView sina = (TextView) platforms.getChildAt(0);
        assertEquals(3, platforms.getChildCount());
        assertEquals("SinaWeibo  未绑定", sina.getText().toString());

        sina.performClick();
        // Binding finishes through a posted task, so the looper is idled before reading the label.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("SinaWeibo  已绑定", sina.getText().toString());
        assertTrue(cn.sharesdk.framework.ShareSDK.getPlatformList(outh)[0].isValid());

        // Clicking a bound platform unbinds it and the label changes with no idling.
        sina.performClick();
        assertEquals("SinaWeibo  未绑定", sina.getText().toString());
    }
}
