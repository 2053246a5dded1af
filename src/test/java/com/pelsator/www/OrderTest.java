/*
 * Robolectric tests of the order screens against the server replacement from ServerTestBase: the
 * tabbed order list, the detail screen, paying an unpaid order, freight on express orders, paging,
 * refreshing and refunds. Most tests begin with paidAndUnpaid, which signs in and creates one paid
 * and one unpaid order through BuyTest's purchase helpers. The helpers tab, list and names read
 * what a page of OrderListTabActivity shows, while openDetail, shown and button drive
 * OrderDetailActivity. Data arrives asynchronously, so each helper waits with waitUntil for a
 * loaded state before any view is read.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.order.OrderDetailActivity;
import com.pelsator.www.function.order.OrderListTabActivity;
import com.pelsator.www.function.order.RefundOrderActivity;
import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import desire.RefundBack;
import unnamed.DataRepository;
import unnamed.OrderListFragment;

public class OrderTest extends ServerTestBase {

    /** Signs in, buys 101 with the balance, then submits 102 without paying; returns their ids. */
    private static String[] paidAndUnpaid() {
        signIn("demo", "123456");
        ConfirmOrderActivity paid = BuyTest.submitAndConfirm(BuyTest.openSubmit("101"));
        BuyTest.payWithBalance(paid);
        ConfirmOrderActivity unpaid = BuyTest.submitAndConfirm(BuyTest.openSubmit("102"));
        // Index 0 holds the paid order's id and index 1 the unpaid one's, as the server assigned
        // them.
        return new String[] {paid.order.orderId, unpaid.order.orderId};
    }

    /**
     * Moves the pager to the page, takes the fragment at the same index of the activity's
     * fragments array, and waits until that fragment has a view whose loading indicator is gone.
     * In these tests index 0 lists all orders, 1 unpaid, 2 paid and 3 refunds.
     */
    private static OrderListFragment tab(OrderListTabActivity orders, int index) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(index);
        OrderListFragment fragment = (OrderListFragment) orders.fragments[index];
        waitUntil(() -> fragment.getView() != null
                && fragment.getView().findViewById(R.id.data_load).getVisibility() == View.GONE);
        return fragment;
    }

    /**
     * PullToRefreshListView wraps the real ListView, and positions on that ListView count the
     * pull-to-refresh header, which is why the item clicks below start at 1.
     */
    private static ListView list(OrderListFragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.order_list)).getRefreshableView();
    }

    /** The deal names that a tab's rows show. */
    private static String names(OrderListFragment fragment) {
        ListView list = list(fragment);
        // The adapter is a HeaderViewListAdapter because of the header and footer; unwrapping it
        // leaves only the order rows, so getCount excludes both.
        ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < orders.getCount(); i++) {
            // Depends on the row layout: the second child of a row holds the texts, and the first
            // of those is the deal name.
            ViewGroup texts = (ViewGroup) ((ViewGroup) orders.getView(i, null, list)).getChildAt(1);
            // Every name ends with ';', so a tab with no rows gives the empty string.
            names.append(((TextView) texts.getChildAt(0)).getText()).append(';');
        }
        return names.toString();
    }

    private static OrderDetailActivity openDetail(Intent intent) {
        // The test reads the root layout turning visible as the sign that the order has loaded.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String shown(OrderDetailActivity detail) {
        ViewGroup root = detail.findViewById(R.id.layout_root);
        // Joins the texts of the root's first two children with a newline, giving for example the
        // deal name followed by the order-number, amount, price and state lines checked below.
        return ((TextView) root.getChildAt(0)).getText() + "\n" + ((TextView) root.getChildAt(1)).getText();
    }

    private static View button(OrderDetailActivity detail, String text) {
        ViewGroup root = detail.findViewById(R.id.layout_root);
        // Finds the first direct child of the root whose text equals the label exactly. Hidden
        // buttons are found too, so callers can assert on their visibility. A missing label fails
        // the test with an AssertionError.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String refundLabel(OrderDetailActivity detail) {
        // Read from resources so the test follows whatever the string resource holds.
        return detail.getString(R.string.request_refund);
    }

    @Test
    public void listShowsOrdersUnderTheirTabs() {
        paidAndUnpaid();
        OrderListTabActivity orders = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        // The all tab lists both orders with the newest first: the unpaid 102 before the paid 101.
        assertEquals("星光影城2D电影票;老北京涮肉4人套餐;", names(tab(orders, 0)));
        assertEquals("星光影城2D电影票;", names(tab(orders, 1)));
        assertEquals("老北京涮肉4人套餐;", names(tab(orders, 2)));
        // With no refunds, the refund tab has no rows and shows its empty view with a notice.
        OrderListFragment refunds = tab(orders, 3);
        assertEquals("", names(refunds));
        assertEquals(View.VISIBLE, refunds.getView().findViewById(R.id.empty).getVisibility());
        assertEquals("您还没有该订单", ((TextView) refunds.getView().findViewById(R.id.notice)).getText().toString());
    }

    @Test
    public void detailFromServerAndUnpaidGoesToPayment() {
        String[] ids = paidAndUnpaid();
        OrderListTabActivity orders = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        ListView all = list(tab(orders, 0));
        // after the pull-to-refresh header: the newest order (unpaid) first, then the paid one
        all.performItemClick(null, 2, 0);
        // getNextStartedActivity removes the intent it returns, so each click's intent is taken
        // right after that click.
        OrderDetailActivity paid = openDetail(shadowOf(orders).getNextStartedActivity());
        assertEquals("老北京涮肉4人套餐\n订单号: " + ids[0] + "\n数量: 1\n单价: 168元\n总价: 158元\n状态: 已付款", shown(paid));
        // A paid order keeps its pay button but hides it.
        assertEquals(View.GONE, button(paid, "去付款").getVisibility());

        all.performItemClick(null, 1, 0);
        OrderDetailActivity unpaid = openDetail(shadowOf(orders).getNextStartedActivity());
        assertTrue(shown(unpaid), shown(unpaid).endsWith("状态: 未付款"));
        // An unpaid order hides the refund button.
        assertEquals(View.GONE, button(unpaid, refundLabel(unpaid)).getVisibility());
        button(unpaid, "去付款").performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, pay).setup().get();
        // The payment info loads asynchronously; the order id and price are read only after it is
        // present.
        waitUntil(() -> ConfirmOrderActivity.getPaymentInfo(confirm) != null);
        assertEquals(ids[1], confirm.order.orderId);
        assertEquals("29.9元", BuyTest.text(confirm, R.id.order_price));
    }

    @Test
    public void unpaidOrderWithExpressChargesFreightForEveryItem() {
        signIn("demo", "123456");
        DataRepository repository = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        // Saves a delivery address for the signed-in user and keeps the id the server returns.
        String address = repository.saveAddress(Arrays.asList(
                new BasicNameValuePair("name", "张三"), new BasicNameValuePair("phone", "13800000000"),
                new BasicNameValuePair("province", "110000"), new BasicNameValuePair("city", "110100"),
                new BasicNameValuePair("country", "110101"), new BasicNameValuePair("address", "东长安街1号"),
                new BasicNameValuePair("zip", "100000"))).addressId;
        SubmitOrderActivity submit = BuyTest.openSubmit("105");
        // Raises the amount to two; the freight below is worked out for two boxes.
        submit.findViewById(R.id.increase_goods_num).performClick();
        String id = BuyTest.submitAndConfirm(submit).order.orderId;
        // an earlier, unfinished payment put the address and the express on the order
        repository.putOrder(Arrays.asList(new BasicNameValuePair("order", id),
                new BasicNameValuePair("address_id", address), new BasicNameValuePair("express_id", "1")));

        // Opens the detail directly from the order-id extra, without passing through the list.
        OrderDetailActivity detail = openDetail(new Intent().putExtra("com.pelsator.www.intent.extra.ORDER", id));
        button(detail, "去付款").performClick();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> ConfirmOrderActivity.getPaymentInfo(confirm) != null);
        // two boxes of 2 kg: 12 for the first kilogram and 8 for each of the other three
        assertEquals("36元", BuyTest.text(confirm, R.id.deal_freight));
        // 134 includes the 36 of freight, which leaves 98 for the two items.
        assertEquals("134元", BuyTest.text(confirm, R.id.order_price));
    }

    @Test
    public void nextPageAppendsAtTheEnd() {
        signIn("demo", "123456");
        DataRepository repository = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        // Eleven orders: the oldest is deal 101 and the other ten are 102. Newest-first paging
        // puts ten 102 orders on the first page and the 101 order alone on the second.
        for (int i = 0; i < 11; i++) {
            repository.createOrder(Arrays.asList(new BasicNameValuePair("product", i == 0 ? "101" : "102"),
                    new BasicNameValuePair("amount", "1")));
        }
        OrderListTabActivity orders = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        OrderListFragment all = tab(orders, 0);
        ListAdapter rows = ((HeaderViewListAdapter) list(all).getAdapter()).getWrappedAdapter();
        // ten orders of the server's first page, then the "loading" row
        assertEquals(11, rows.getCount());
        // The loading row has no item behind it, so getItem returns null there.
        assertNull(rows.getItem(10));
        // the list reaches its last row (header, ten orders, loading row, footer)
        ((PullToRefreshListView) all.getView().findViewById(R.id.order_list)).onScroll(list(all), 8, 5, 13);
        waitUntil(() -> rows.getItem(10) != null);
        // The count stays at 11 because the eleventh order replaces the loading row; no loading
        // row follows the last page.
        assertEquals(11, rows.getCount());
        assertTrue(names(all).endsWith("星光影城2D电影票;老北京涮肉4人套餐;"));
        // past the last page, the end of the list asks for nothing more
        assertTrue(tasksHeldDuring(() -> ((PullToRefreshListView) all.getView().findViewById(R.id.order_list))
                .onScroll(list(all), 8, 5, 13)).isEmpty());
    }

    @Test
    public void refreshThatFindsNoOrdersEmptiesTheTab() {
        signIn("demo", "123456");
        DataRepository repository = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        String orderId = repository.createOrder(Arrays.asList(new BasicNameValuePair("product", "102"),
                new BasicNameValuePair("amount", "1"))).order.orderId;
        OrderListTabActivity orders = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        OrderListFragment unpaid = tab(orders, 1);
        assertEquals("星光影城2D电影票;", names(unpaid));
        // the order is paid meanwhile, then the list is pulled (its listener calls reload())
        repository.payByWallet(orderId);
        unpaid.reload();
        // The empty view turns visible once the reloaded page comes back with no orders.
        waitUntil(() -> unpaid.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("", names(unpaid));
        // a tap where the old row was opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Position 1 is where the single order's row sat, just after the header.
        list(unpaid).performItemClick(null, 1, 0);
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void refundReachesServerAndChangesState() throws Exception {
        String[] ids = paidAndUnpaid();
        OrderDetailActivity detail = openDetail(new Intent().putExtra("com.pelsator.www.intent.extra.ORDER", ids[0]));
        // The paid order shows a visible refund button, and the click starts the refund screen.
        button(detail, refundLabel(detail)).performClick();
        Intent refundIntent = shadowOf(detail).getNextStartedActivity();
        RefundOrderActivity refund = Robolectric.buildActivity(RefundOrderActivity.class, refundIntent).setup().get();

        // the page the web view opens is served by the server replacement; it posts its form and
        // then calls the page's script bridge, as the web view would
        WebView web = refund.findViewById(R.id.webview);
        // The body is the URL-encoded reason field; the server's answer page confirms the request
        // and contains the call to the bridge.
        String answer = submitForm(webPage(web), "reason=%E4%B8%8D%E6%83%B3%E8%A6%81%E4%BA%86");
        assertTrue(answer, answer.contains("退款申请已提交") && answer.contains("demo.back()"));
        ((RefundBack) shadowOf(web).getJavascriptInterface("demo")).back();
        assertTrue(refund.isFinishing());

        // Hands the refund screen's result back to the detail screen, which must then show the new
        // state.
        shadowOf(detail).receiveResult(refundIntent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        waitUntil(() -> shown(detail).endsWith("状态: 退款中"));
        assertEquals(View.GONE, button(detail, refundLabel(detail)).getVisibility());
        // The server itself now records refundstatus 1 for the order.
        assertTrue(BuyTest.serverOrder(ids[0]).contains("\"refundstatus\":\"1\""));
        OrderListTabActivity orders = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        // After the refund, the refund tab lists the paid order.
        assertEquals("老北京涮肉4人套餐;", names(tab(orders, 3)));
    }
}
