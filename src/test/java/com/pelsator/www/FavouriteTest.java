package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.collection.CollectionListActivity;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;

public class FavouriteTest extends ServerTestBase {

    /** Marks a deal favourite on its detail page, as the deal issue does. */
    private static void markFavourite(String id) {
        DealDetailActivity detail = DealDetailTest.openDeal(id);
        detail.titleBar.favoriteButton.performClick();
        waitUntil(() -> Boolean.TRUE.equals(DealDetailActivity.getDeal(detail).onSale));
    }

    private static CollectionListActivity openFromMineTab() {
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.favorite_container).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
    }

    private static ListView rows(CollectionListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.deal_list)).getRefreshableView();
    }

    private static String title(CollectionListActivity list, int index) {
        ListView lv = rows(list);
        View row = lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) row.findViewById(R.id.brand)).getText().toString();
    }

    @Test
    public void listShowsTheUsersFavourites() {
        signIn("demo", "123456");
        CollectionListActivity empty = openFromMineTab();
        waitUntil(() -> empty.findViewById(R.id.data_load).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        assertEquals("您还没有收藏", ((TextView) empty.findViewById(R.id.notice)).getText().toString());

        markFavourite("101");
        markFavourite("103");
        CollectionListActivity list = openFromMineTab();
        waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 2);
        System.out.println("DBG " + title(list, 0) + " / " + title(list, 1));
        System.out.println("DBG count " + rows(list).getAdapter().getCount());
    }

    @Test
    public void removedOnItsPageDisappearsFromTheList() {
        signIn("demo", "123456");
        markFavourite("101");
        markFavourite("103");
        CollectionListActivity list = openFromMineTab();
        waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 2);

        rows(list).performItemClick(null, 1 + 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.loadtips).getVisibility() == View.GONE);
        detail.titleBar.favoriteButton.performClick();
        waitUntil(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 1);
        System.out.println("DBG after " + title(list, 0));
    }

    @Test
    public void nextPageComesWhenScrolledToTheEnd() {
        signIn("demo", "123456");
        DataRepository repo = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"101", "102", "103", "104", "105", "106", "107", "108", "109", "201", "202"}) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pid", id));
            assertEquals("ok", repo.fetchOrders(params).status);
        }
        CollectionListActivity list = openFromMineTab();
        waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 10);
        ListView lv = rows(list);
        lv.smoothScrollToPosition(lv.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try { waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 11); } catch (AssertionError e) { System.out.println("DBG n=" + CollectionListActivity.getCollectionList(list).items.size() + " count=" + lv.getCount() + " first=" + lv.getFirstVisiblePosition() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " ps=" + CollectionListActivity.getCollectionList(list).pageSize + " page=" + CollectionListActivity.getCollectionList(list).page + "/" + CollectionListActivity.getCollectionList(list).pageAll + " last=" + lv.getLastVisiblePosition()); throw e; }
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(100); } catch (InterruptedException e) {} }
        System.out.println("DBG page after=" + CollectionListActivity.getCollectionList(list).page);
        assertEquals(11, CollectionListActivity.getCollectionList(list).items.size());
        assertEquals("101", CollectionListActivity.getCollectionList(list).items.get(10).id);
    }

    @Test
    public void guestIsSentToLogin() {
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
