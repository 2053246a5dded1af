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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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
        try { waitUntil(() -> CollectionListActivity.getCollectionList(list).items.size() == 2); } catch (AssertionError e) { System.out.println("DBG n=" + CollectionListActivity.getCollectionList(list).items.size()); for (unnamed.Product p : CollectionListActivity.getCollectionList(list).items) System.out.println("DBG " + p.id); throw e; }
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
    public void guestIsSentToLogin() {
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
