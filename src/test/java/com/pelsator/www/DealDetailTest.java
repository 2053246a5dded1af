/*
 * Tests the deal detail screen against the test server: its fields, the screens it leads to, its
 * picture album, reviews, favourites, the buy button's state and the no-picture setting. openDeal
 * reaches a deal as a user does, through the deal list, and returns once the detail has loaded, so
 * each test starts from a filled screen. pullDown feeds a synthetic drag that forces a refresh; a
 * test can then change the deal on the server and see the screen follow. openReviews builds on
 * openDeal to reach the reviews screen.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.album.DealAlbumActivity_;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.evaluation.EvaluationActivity;
import com.pelsator.www.function.order.SubmitOrderActivity;
import com.pelsator.www.function.seller.BranchListActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;
import unnamed.Product;

public class DealDetailTest extends ServerTestBase {

    /** Taps the deal in the deal list as a user does, and waits for its detail from the server. */
    static DealDetailActivity openDeal(String id) {
        DealActivity list = Robolectric.buildActivity(DealActivity.class).setup().get();
        // Waits for the first page of deals before searching it.
        waitUntil(() -> DealActivity.getDealPage(list).items.size() > 0);
        int position = 0;
        // Searches only the loaded items, with no bound, so the id must be on that page or get
        // throws.
        while (!DealActivity.getDealPage(list).items.get(position).id.equals(id)) {
            position++;
        }
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.deal_list)).getRefreshableView();
        // The click position is one past the item's index, to account for one row ahead of the
        // first deal in the list view.
        rows.performItemClick(null, position + 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        // The loading tip hides once the detail has arrived.
        waitUntil(() -> detail.findViewById(R.id.loadtips).getVisibility() == View.GONE);
        return detail;
    }

    /** A finger pulling the view down from its top, far enough to refresh. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts at y 10 near the top. The moves below go to y 600 in 10-pixel steps, 59 moves in
        // all, with event times advancing by the same amount, and the finger lifts at 700 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 600; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheServersDealAndLeadsOn() {
        DealDetailActivity detail = openDeal("101");
        assertEquals("老北京涮肉4人套餐", text(detail, R.id.branchname));
        assertEquals("168", text(detail, R.id.price));
        assertEquals("298元", text(detail, R.id.value));
        assertEquals("已售56,剩余144", text(detail, R.id.sales));
        assertEquals("4.5分", text(detail, R.id.rating_text));
        assertEquals("2人评价", text(detail, R.id.rating_count));
        assertEquals("老北京涮肉(王府井店)", text(detail, R.id.branch_name));
        assertEquals("北京市东城区王府井大街88号", text(detail, R.id.branch_address));
        assertEquals("查看全部3家分店", text(detail, R.id.all_seller_container_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dealinfo_package_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.purchase_notes).getVisibility());

        detail.findViewById(R.id.all_seller_container).performClick();
        Intent branches = shadowOf(detail).getNextStartedActivity();
        assertEquals(BranchListActivity.class.getName(), branches.getComponent().getClassName());
        // The branch list is started with the seller's id, "1" for this deal.
        assertEquals("1", branches.getStringExtra("com.pelsator.www.intent.extra.EXTRA_SELLER"));

        detail.findViewById(R.id.check_detail_container).performClick();
        DealAbout about = Robolectric.buildActivity(DealAbout.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The about screen loads the deal's text as HTML data; checking one item of the package is
        // enough.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("手切鲜羊肉4份"));

        detail.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The order screen receives the whole deal object, not only its id.
        assertEquals("101", ((Product) buy.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL")).id);
    }

    @Test
    public void albumPagesThroughTheDealsPictures() {
        DealDetailActivity detail = openDeal("101");
        detail.findViewById(R.id.pic).performClick();
        DealAlbumActivity_ album = Robolectric.buildActivity(DealAlbumActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is one-based: page index 0 shows "1/3", and index 2 shows "3/3".
        assertEquals("1/3", text(album, R.id.count));
        // Image urls point to the local test server at its port.
        assertEquals("http://127.0.0.1:" + server.port() + "/image/deal101_1.png", DealAlbumActivity_.getImageUrls(album).get(0));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(album, R.id.count));
    }

    /** Taps the rating of the deal's page and waits for its reviews from the server. */
    private static EvaluationActivity openReviews(String dealId) {
        DealDetailActivity detail = openDeal(dealId);
        detail.findViewById(R.id.rating).performClick();
        EvaluationActivity reviews = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> reviews.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return reviews;
    }

    @Test
    public void reviewsListTheServersComments() {
        EvaluationActivity reviews = openReviews("101");
        ListView rows = ((PullToRefreshListView) reviews.findViewById(R.id.order_list)).getRefreshableView();
        int first = rows.getHeaderViewsCount();
        // The first row after the headers is the score summary; the next two rows are the
        // comments.
        assertEquals("4.5分", text(rows.getAdapter().getView(first, null, rows), R.id.average_score));
        Set<String> shown = new HashSet<>();
        for (int i = first + 1; i <= first + 2; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.add(text(row, R.id.user_name) + ":" + text(row, R.id.comment));
        }
        // Compared as a set, so the order in which the server returns the comments does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("demo:羊肉很新鲜，服务热情，下次还来。", "lisi:味道不错，就是排队有点久。")), shown);
    }

    @Test
    public void dealWithoutReviewsShowsTheEmptyNotice() {
        EvaluationActivity reviews = openReviews("103");
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.empty).getVisibility());
        assertEquals(0, EvaluationActivity.getPageInfo(reviews).total);
    }

    @Test
    public void favouriteTogglesOnTheServer() {
        signIn("demo", "123456");
        DealDetailActivity detail = openDeal("101");
        detail.titleBar.favoriteButton.performClick();
        // String.valueOf turns a missing toast into "null", so the check just fails until the
        // toast comes.
        waitUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The favourite list is fetched through the repository, so the server's state is checked,
        // not the screen's.
        assertEquals("101", DataRepository.getInstance(detail).fetchFavoriteList().productList.items.get(0).id);

        detail.titleBar.favoriteButton.performClick();
        waitUntil(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(DataRepository.getInstance(detail).fetchFavoriteList().productList.items.isEmpty());
    }

    @Test
    public void favouriteWaitsForADealOpenedByItsId() {
        signIn("demo", "123456");
        // A cart row opens the deal by its id alone; until the deal has come, favourite and share wait.
        ActivityController<DealDetailActivity> screen = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.DEALID", "101"));
        // The tasks queued while the screen is set up and both buttons are tapped are held, and
        // only afterwards handed to the thread pool. The taps therefore come before the deal has
        // loaded.
        tasksHeldDuring(() -> {
            screen.setup().get().titleBar.favoriteButton.performClick();
            screen.get().titleBar.shareButton.performClick();
        }).forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        DealDetailActivity bare = screen.get();
        waitUntil(() -> bare.findViewById(R.id.loadtips).getVisibility() == View.GONE);
        // Once the deal has loaded, favouriting must succeed as usual.
        bare.titleBar.favoriteButton.performClick();
        waitUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buyButtonFollowsTheDealsTime() {
        DealDetailActivity later = openDeal("109");
        // Deal 109 has not started, so its buy button carries the not-started label and is
        // disabled.
        assertEquals("未开始", text(later, R.id.buy));
        assertFalse(later.findViewById(R.id.buy).isEnabled());

        DealDetailActivity detail = openDeal("101");
        assertTrue(detail.findViewById(R.id.buy).isEnabled());
        // A test endpoint ends the deal on the server; the screen learns of it only after the pull
        // refreshes it.
        serverGet("/test/closedeal?pid=101");
        pullDown(detail.findViewById(R.id.pull_scrollview));
        waitUntil(() -> "已结束".equals(text(detail, R.id.buy)));
        assertFalse(detail.findViewById(R.id.buy).isEnabled());
    }

    @Test
    public void noPictureSettingHidesThePictureOnMobileData() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The setting is switched before the deal is opened, so the detail screen sees it when it
        // loads.
        more.findViewById(R.id.no_picture_mode_toggle).performClick();
        DealDetailActivity detail = openDeal("101");
        assertEquals(View.GONE, detail.findViewById(R.id.pic).getVisibility());
    }
}
