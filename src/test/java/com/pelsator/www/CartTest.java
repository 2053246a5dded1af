/*
 * Drives the app's cart screens under Robolectric against a local test server, and checks both
 * what the screens show and what the server then holds. Each test first runs startWithCart, which
 * waits for a token and for the constants service to switch the cart on; only after that does
 * addToCart find the deal's cart button. openCart waits until the server's rows are listed. row
 * finds a visible row by its title, so tests look rows up again after each change instead of
 * keeping them. serverOrder queries the server directly, so settle results can be checked beyond
 * the screens.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.function.cart.CartListActivity;
import com.pelsator.www.function.cart.CartSettleActivity;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.service.GetAppConstantsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.DataRepository;

public class CartTest extends ServerTestBase {

    /** The start screen starts the constants service, whose settings switch the deal's cart bar on. */
    static void startWithCart(String user) {
        // as on a fresh start of the app, before the settings come
        AppConstants.cartOpen = "0";
        if (user == null) {
            Robolectric.buildActivity(StartActivity.class).setup();
        } else {
            signIn(user, "123456");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The constants service is run only once a token exists, since its request follows sign-in
        // or the start screen.
        waitUntil(() -> DataRepository.getInstance(app).getAuthToken() != null);
        // Robolectric records started services without running them. The next started service
        // intent is therefore taken from the application, and the service is created and started
        // by hand with flags 0 and start id 1.
        Robolectric.buildService(GetAppConstantsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The reset to "0" above is what lets this wait prove that the service itself switched the
        // cart on, not a value left over from an earlier test.
        waitUntil(() -> "1".equals(AppConstants.cartOpen));
    }

    /** Opens the deal and presses its add-to-cart button; returns the toast that answers. */
    static String addToCart(String dealId) {
        Intent intent = new Intent().putExtra("com.pelsator.www.intent.extra.DEALID", dealId);
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        // The button is waited for because it shows only after the deal has loaded and the cart is
        // switched on.
        waitUntil(() -> deal.findViewById(R.id.add_cart).isShown());
        // Cleared so that the wait below can only be met by the toast this click produces.
        ShadowToast.reset();
        deal.findViewById(R.id.add_cart).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The cart as the server lists it (the list view adds a header and a footer row). */
    static CartListActivity openCart(int rows) {
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // The header and footer count as adapter rows, so two deals in the cart give a count of 4.
        waitUntil(() -> list(cart).getAdapter().getCount() == rows + 2);
        return cart;
    }

    /** The order as the server holds it, asked the way the app asks. */
    static String serverOrder(String orderId) {
        String token = DataRepository.getInstance(RuntimeEnvironment.getApplication()).getToken();
        return serverGet("/api.php?r=/order/info&token=" + token + "&order=" + orderId);
    }

    private static ListView list(CartListActivity cart) {
        return ((PullToRefreshListView) cart.findViewById(R.id.order_list)).getRefreshableView();
    }

    /**
     * Looks only at the children currently laid out, so a row scrolled out of view is not found.
     * Header and footer have no title view and are skipped. Returns null when no row matches,
     * which the remove test relies on.
     */
    private static View row(CartListActivity cart, String title) {
        ListView list = list(cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.title);
            if (label != null && label.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void addPutsDealsInCart() {
        startWithCart("demo");
        assertEquals("恭喜您,商品已添加至购物车", addToCart("101"));
        assertEquals("恭喜您,商品已添加至购物车", addToCart("102"));

        CartListActivity cart = openCart(2);
        View hotpot = row(cart, "老北京涮肉4人套餐");
        assertEquals("单价: ￥168", text(hotpot, R.id.amount));
        assertEquals("1", text(hotpot, R.id.goods_num));
        // 29.9 is the cinema ticket's unit price at quantity one.
        assertEquals("小计: ￥29.9", text(row(cart, "星光影城2D电影票"), R.id.count));
        assertTrue(cart.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void guestIsRefused() {
        startWithCart(null);
        assertEquals("客户端未登录", addToCart("101"));
    }

    @Test
    public void changeQuantityWithinLimits() {
        startWithCart("demo");
        addToCart("103");
        CartListActivity cart = openCart(1);
        View cake = row(cart, "甜心蛋糕坊8寸水果蛋糕");
        // below one is refused: the minus is off at one
        assertFalse(cake.findViewById(R.id.decrease_goods_num).isEnabled());

        // Each click goes to the server. The row is fetched again after each wait because the list
        // redraws its rows, and an earlier view may no longer be the one shown.
        cake.findViewById(R.id.increase_goods_num).performClick();
        waitUntil(() -> text(row(cart, "甜心蛋糕坊8寸水果蛋糕"), R.id.goods_num).equals("2"));
        row(cart, "甜心蛋糕坊8寸水果蛋糕").findViewById(R.id.increase_goods_num).performClick();
        waitUntil(() -> text(row(cart, "甜心蛋糕坊8寸水果蛋糕"), R.id.goods_num).equals("3"));
        cake = row(cart, "甜心蛋糕坊8寸水果蛋糕");
        // Three cakes give 3 × 99.0 = 297.0, and the decrease below gives 2 × 99.0 = 198.0.
        assertEquals("小计: ￥297.0", text(cake, R.id.count));
        // three at most for this deal
        assertFalse(cake.findViewById(R.id.increase_goods_num).isEnabled());

        cake.findViewById(R.id.decrease_goods_num).performClick();
        waitUntil(() -> text(row(cart, "甜心蛋糕坊8寸水果蛋糕"), R.id.goods_num).equals("2"));
        assertEquals("小计: ￥198.0", text(row(cart, "甜心蛋糕坊8寸水果蛋糕"), R.id.count));

        // A fresh cart screen reads the quantity back from the server, proving the change was
        // stored and not just shown.
        assertEquals("2", text(row(openCart(1), "甜心蛋糕坊8寸水果蛋糕"), R.id.goods_num));
    }

    @Test
    public void removeAfterConfirming() {
        startWithCart("demo");
        addToCart("101");
        addToCart("102");
        CartListActivity cart = openCart(2);

        row(cart, "星光影城2D电影票").findViewById(R.id.del_cart).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除这个商品吗？", shadowOf(ask).getMessage());
        // The negative button cancels, so the row must still be there.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(row(cart, "星光影城2D电影票") != null);

        row(cart, "星光影城2D电影票").findViewById(R.id.del_cart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes only after the server has deleted it, hence a wait instead of an immediate
        // check.
        waitUntil(() -> row(cart, "星光影城2D电影票") == null);

        CartListActivity again = openCart(1);
        assertNull(row(again, "星光影城2D电影票"));
        assertTrue(row(again, "老北京涮肉4人套餐") != null);
    }

    @Test
    public void settleMakesOrderOnServer() {
        startWithCart("demo");
        addToCart("101");
        addToCart("102");
        CartListActivity cart = openCart(2);
        cart.findViewById(R.id.submit).performClick();
        CartSettleActivity settle = Robolectric.buildActivity(CartSettleActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        // The total is the sum of the two unit prices: 168 + 29.9 = 197.9.
        assertEquals("197.9元", text(settle.getWindow().getDecorView(), R.id.total));
        assertEquals("138****0000", text(settle.getWindow().getDecorView(), R.id.phone));

        settle.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(settle).peekNextStartedActivity() != null);
        // pay, tapped before the payment options have come, waits for them
        ActivityController<CartConfirmActivity> screen = Robolectric.buildActivity(CartConfirmActivity.class,
                shadowOf(settle).getNextStartedActivity());
        // The tasks queued during setup and the click are held, and only afterwards handed to the
        // thread pool. Pay is therefore pressed before the payment list can arrive.
        tasksHeldDuring(() -> screen.setup().get().findViewById(R.id.pay).performClick())
                .forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        CartConfirmActivity confirm = screen.get();
        ViewGroup items = confirm.findViewById(R.id.cart_deal_container);
        assertEquals(2, items.getChildCount());
        waitUntil(() -> ((ViewGroup) confirm.findViewById(R.id.payment_list)).getChildCount() > 0);
        // The order's id is read from the confirm screen, so the server is asked about exactly the
        // order just made.
        String order = serverOrder(confirm.order.orderId);
        // The order must be marked as coming from the cart, priced 197.90 and unpaid.
        assertTrue(order, order.contains("\"is_cart\":\"1\"") && order.contains("\"totalprice\":\"197.90\"")
                && order.contains("\"pay\":\"0\""));
        // what was settled has left the cart
        CartListActivity emptied = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // With the settled deals gone, the cart's submit button is disabled; the wait treats that
        // as the empty cart.
        waitUntil(() -> !emptied.findViewById(R.id.submit).isEnabled());

        // the balance, first in the list, pays it
        confirm.findViewById(R.id.pay).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用余额支付？", shadowOf(ask).getMessage());
        // Confirming payment by balance must open the result screen, mark the order paid and lower
        // demo's balance.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverOrder(confirm.order.orderId).contains("\"pay\":\"1\""));
        // 302.10 plus the 197.90 paid makes 500.00.
        assertTrue(serverGet("/test/balance?username=demo").contains("\"money\":\"302.10\""));
    }
}
