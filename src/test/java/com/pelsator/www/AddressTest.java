/*
 * Drives the address screens against the test server through Robolectric: the address list in edit
 * mode (type 1) and pick mode, the add and edit form, and the cart confirm screen that picks an
 * address and an express. Helpers open the list and wait for it to load, read the visible rows as
 * name|region|address;, fill the form and save it. After a save they hand the form's result back
 * to the list by hand, because Robolectric does not deliver results between activities. Each test
 * signs in or starts a cart first. Some tests put addresses straight on the server with
 * saveOnServer, so the list already has rows.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsator.www.function.adress.AddConsigneeActivity;
import com.pelsator.www.function.adress.ConsigneeList;
import com.pelsator.www.function.adress.ExpresesActivirty;
import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.function.cart.CartListActivity;
import com.pelsator.www.function.cart.CartSettleActivity;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;

public class AddressTest extends ServerTestBase {

    /** The address list as the account screen opens it (type 1: edit and delete) or an order (type 0: pick). */
    private static ConsigneeList openList(int type) {
        Intent intent = new Intent().putExtra("com.pelsator.www.intent.extra.TYPE", type);
        ConsigneeList list = Robolectric.buildActivity(ConsigneeList.class, intent).setup().get();
        // The list loads from the server, so rows are only read once its loading view is gone.
        waitUntil(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Joins every row currently laid out as name|region|address; in list order, so one string
     * comparison checks both content and order; an empty list gives an empty string.
     */
    private static String rows(ConsigneeList list) {
        ListView view = list.findViewById(R.id.list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            out.append(text(row, R.id.name)).append('|').append(text(row, R.id.region)).append('|')
                    .append(text(row, R.id.address)).append(';');
        }
        return out.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the four free-text fields only; the region spinners keep whatever they already hold.
     */
    private static void fill(AddConsigneeActivity form, String name, String phone, String address, String zip) {
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.phone_number)).setText(phone);
        ((TextView) form.findViewById(R.id.address)).setText(address);
        ((TextView) form.findViewById(R.id.zipcode)).setText(zip);
    }

    /** Saves the form and hands its answer back to the list, the way the system does. */
    private static void save(ConsigneeList list, Intent opened, AddConsigneeActivity form) {
        // A valid save posts the address and finishes the form, so the test waits for finishing
        // before reading the form's result.
        form.findViewById(R.id.save).performClick();
        waitUntil(form::isFinishing);
        // The list's onActivityResult runs only through receiveResult, given the same intent it
        // started with plus the form's code and data.
        shadowOf(list).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The condition is already true, so this call does nothing but whatever waitUntil itself
        // processes before the list is read.
        waitUntil(() -> true);
    }

    /** Picks the named region once the list (filled by the choice above it) holds it. */
    private static void choose(Spinner spinner, String name) {
        // The lower spinners are refilled from the choice above them, so the name may not be there
        // yet; waiting first avoids selecting position -1.
        waitUntil(() -> position(spinner, name) >= 0);
        spinner.setSelection(position(spinner, name));
        waitUntil(() -> true);
    }

    /**
     * Linear search comparing the name with each item; returns -1 when absent.
     */
    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes an address straight to the server through the app's repository, bypassing the form;
     * every field but name and district is fixed, so two calls differ only in those.
     */
    private static void saveOnServer(String name, String district) {
        DataRepository.getInstance(RuntimeEnvironment.getApplication()).saveAddress(Arrays.asList(
                new BasicNameValuePair("name", name), new BasicNameValuePair("phone", "13811112222"),
                new BasicNameValuePair("province", "110000"), new BasicNameValuePair("city", "110100"),
                new BasicNameValuePair("country", district), new BasicNameValuePair("address", "东长安街1号"),
                new BasicNameValuePair("zip", "100000")));
    }

    @Test
    public void addTwoAndEditOne() {
        signIn("demo", "123456");
        ConsigneeList list = openList(1);
        // A signed-in account whose list is empty shows the empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

        list.findViewById(R.id.add_address).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        AddConsigneeActivity form = Robolectric.buildActivity(AddConsigneeActivity.class, opened).setup().get();
        // the region lists come from the bundled city database, first entries chosen
        fill(form, "张三", "13811112222", "东长安街1号", "100000");
        save(list, opened, form);

        list.findViewById(R.id.add_address).performClick();
        opened = shadowOf(list).getNextStartedActivity();
        AddConsigneeActivity second = Robolectric.buildActivity(AddConsigneeActivity.class, opened).setup().get();
        // The province is set first because choosing it refills the lower spinners; choose then
        // waits for the district to appear.
        choose(second.findViewById(R.id.province), "广东省");
        choose(second.findViewById(R.id.district), "海珠区");
        fill(second, "李四", "13911112222", "天河路100号2楼", "510000");
        save(list, opened, second);
        // Just after saving, the open list shows the newest address first, and each region reads
        // as province, city and district joined by spaces.
        assertEquals("李四|广东省 广州市 海珠区|天河路100号2楼;张三|北京市 北京市 东城区|东长安街1号;", rows(list));

        // the server holds both; one opens for editing with its region chosen
        ConsigneeList again = openList(1);
        // Reloaded from the server, the same two addresses come oldest first.
        assertEquals("张三|北京市 北京市 东城区|东长安街1号;李四|广东省 广州市 海珠区|天河路100号2楼;", rows(again));
        ListView view = again.findViewById(R.id.list);
        // In edit mode, clicking a row starts the form for that address.
        view.performItemClick(view.getChildAt(1), 1, 1);
        opened = shadowOf(again).getNextStartedActivity();
        AddConsigneeActivity edit = Robolectric.buildActivity(AddConsigneeActivity.class, opened).setup().get();
        // The form selects the stored region asynchronously, so editing waits until the district
        // spinner shows it.
        waitUntil(() -> "海珠区".equals(((Spinner) edit.findViewById(R.id.district)).getSelectedItem()));
        assertEquals("李四", text(edit.getWindow().getDecorView(), R.id.name));
        ((TextView) edit.findViewById(R.id.address)).setText("天河路200号");
        save(again, opened, edit);
        // Only the street changed, and the change shows both in the open list and in a fresh one
        // from the server.
        assertEquals("张三|北京市 北京市 东城区|东长安街1号;李四|广东省 广州市 海珠区|天河路200号;", rows(again));
        assertEquals("张三|北京市 北京市 东城区|东长安街1号;李四|广东省 广州市 海珠区|天河路200号;", rows(openList(1)));
    }

    @Test
    public void checksRefuseBadFields() {
        signIn("demo", "123456");
        ConsigneeList list = openList(1);
        list.findViewById(R.id.add_address).performClick();
        AddConsigneeActivity form = Robolectric.buildActivity(AddConsigneeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Each row holds name, phone, address and zip, then the toast that save must show, and
        // breaks one field: a 1-char and a 16-char name, a 6-digit phone, a 3-char address and a
        // 66-char one (the 6-char street repeated 11 times), and a 4-digit zip.
        String[][] cases = {
                {"", "13811112222", "东长安街1号", "100000", "请填写收货人姓名"},
                {"张", "13811112222", "东长安街1号", "100000", "收货人姓名须为2-15个字"},
                {"张三张三张三张三张三张三张三张三", "13811112222", "东长安街1号", "100000", "收货人姓名须为2-15个字"},
                {"张三", "", "东长安街1号", "100000", "请填写手机号码"},
                {"张三", "138111", "东长安街1号", "100000", "手机号码位数不正确"},
                {"张三", "13811112222", "", "100000", "请填写详细地址"},
                {"张三", "13811112222", "长安街", "100000", "详细地址须为5-60个字"},
                {"张三", "13811112222", "东长安街1号".repeat(11), "100000", "详细地址须为5-60个字"},
                {"张三", "13811112222", "东长安街1号", "", "请填写邮政编码"},
                {"张三", "13811112222", "东长安街1号", "1000", "邮政编码须为6位"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            // Reset so the latest toast belongs to this click and not to the previous case.
            ShadowToast.reset();
            form.findViewById(R.id.save).performClick();
            // The failure message names the inputs of the failing case.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], c[4], ShadowToast.getTextOfLatestToast());
        }
        // No case was saved: the form stays open and the list from the server is still empty.
        assertFalse(form.isFinishing());
        assertEquals(View.VISIBLE, openList(1).findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void deleteAfterConfirming() {
        signIn("demo", "123456");
        // Two addresses on the server, in two districts of the same city.
        saveOnServer("张三", "110101");
        saveOnServer("王五", "110102");
        ConsigneeList list = openList(1);
        ListView view = list.findViewById(R.id.list);

        // The long-click listener is called directly; its menu holds delete as the second item.
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该地址吗？", shadowOf(ask).getMessage());
        // The neutral button only closes the question; the second round below confirms with the
        // positive button instead.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> !ask.isShowing());

        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting goes through the server, so the test waits for one row; the first-saved address
        // at row 0 is gone, both here and after reloading.
        waitUntil(() -> view.getAdapter().getCount() == 1);
        assertEquals("王五|北京市 北京市 西城区|东长安街1号;", rows(list));
        assertEquals("王五|北京市 北京市 西城区|东长安街1号;", rows(openList(1)));
    }

    @Test
    public void pickAddressAndExpressForCartOrder() {
        // Sets up a cart for the account, two stored addresses and one deal in the cart.
        CartTest.startWithCart("demo");
        saveOnServer("张三", "110101");
        saveOnServer("王五", "110102");
        CartTest.addToCart("105");
        CartListActivity cart = CartTest.openCart(1);
        // The cart's submit starts the settle screen, and the settle screen's submit starts the
        // confirm screen once the server answers.
        cart.findViewById(R.id.submit).performClick();
        CartSettleActivity settle = Robolectric.buildActivity(CartSettleActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        settle.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(settle).peekNextStartedActivity() != null);
        CartConfirmActivity confirm = Robolectric.buildActivity(CartConfirmActivity.class,
                shadowOf(settle).getNextStartedActivity()).setup().get();
        // A filled payment list marks the confirm screen as loaded; until an address is picked it
        // shows a prompt instead.
        waitUntil(() -> ((ViewGroup) confirm.findViewById(R.id.payment_list)).getChildCount() > 0);
        assertEquals("请选择收货人", text(confirm.getWindow().getDecorView(), R.id.consignee));

        // the second address is picked from the list
        confirm.findViewById(R.id.consignee).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // The intent from the confirm screen opens the list in pick mode.
        ConsigneeList addresses = Robolectric.buildActivity(ConsigneeList.class, pick).setup().get();
        ListView view = addresses.findViewById(R.id.list);
        waitUntil(() -> view.getAdapter().getCount() == 2);
        // Clicking the second row and then the use button sets the list's result, which is passed
        // back by hand.
        view.performItemClick(view.getChildAt(1), 1, 1);
        addresses.findViewById(R.id.use_address).performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The confirm screen reloads behind a progress dialog; its summary shows the phone with
        // the middle digits masked.
        waitUntil(() -> !BaseActivity.getProgressDialog(confirm).isShowing());
        assertEquals("王五 138****2222 北京市 北京市 西城区 东长安街1号", text(confirm.getWindow().getDecorView(), R.id.consignee));

        // then the second express: 2 kg at 8 for the first and 5 for the next
        confirm.findViewById(R.id.express).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        ExpresesActivirty express = Robolectric.buildActivity(ExpresesActivirty.class, choose).setup().get();
        ListView options = express.findViewById(R.id.list);
        waitUntil(() -> options.getAdapter().getCount() == 2);
        // The first option is already checked before any choice is made.
        assertTrue(((RadioButton) options.getChildAt(0).findViewById(R.id.checked)).isChecked());
        assertEquals("首重：1.0Kg/8元", text(options.getChildAt(1), R.id.express_first));
        options.performItemClick(options.getChildAt(1), 1, 1);
        express.findViewById(R.id.use_express).performClick();
        shadowOf(confirm).receiveResult(choose, shadowOf(express).getResultCode(), shadowOf(express).getResultIntent());
        // Freight is 8 + 5 = 13, and the total of 62 is the goods' 49 plus those 13.
        assertEquals("13元", text(confirm.getWindow().getDecorView(), R.id.deal_freight));
        assertEquals("62元", text(confirm.getWindow().getDecorView(), R.id.order_price));

        confirm.findViewById(R.id.pay).performClick();
        // Pay asks for confirmation; the positive answer submits the order, which then starts the
        // next screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The stored order carries the picked name, the second express type and the total
        // including freight.
        String order = CartTest.serverOrder(confirm.order.orderId);
        assertTrue(order, order.contains("\"name\":\"王五\"") && order.contains("\"expresstype\":\"2\"")
                && order.contains("\"paymoney\":\"62.00\""));
    }
}
