/*
 * Tests the favourites list opened from the mine tab: a guest is sent to login, a signed-in user
 * sees their favourites or an empty notice, unmarking a deal on its page removes it from an open
 * list, and a second page comes on scrolling. Favourites are added either through a deal page's
 * favourite button, via DealDetailTest.openDeal, or straight through DataRepository.addFavorite.
 * The list is opened by clicking favorite_container and counts as loaded once data_load is GONE;
 * signIn and waitUntil come from ServerTestBase.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import unnamed.CollectionList;
import unnamed.DataRepository;

public class FavouriteTest extends ServerTestBase {

    /** Marks a deal favourite on its detail page, as the deal issue does. */
    private static void markFavourite(String id) {
        DealDetailActivity detail = DealDetailTest.openDeal(id);
        detail.titleBar.favoriteButton.performClick();
        // Boolean.TRUE.equals keeps the poll from failing while onSale is still null during
        // loading.
        waitUntil(() -> Boolean.TRUE.equals(DealDetailActivity.getDeal(detail).onSale));
    }

    private static MyActivity_ mineTab() {
        return Robolectric.buildActivity(MyActivity_.class).setup().get();
    }

    private static CollectionListActivity openFavourites(MyActivity_ mine) {
        mine.findViewById(R.id.favorite_container).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        waitUntil(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static CollectionList shown(CollectionListActivity list) {
        return CollectionListActivity.getCollectionList(list);
    }

    private static ListView rows(CollectionListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.deal_list)).getRefreshableView();
    }

    private static String title(CollectionListActivity list, int index) {
        ListView lv = rows(list);
        // Adapter positions count header rows, so index is shifted past them; a null convertView
        // makes getView inflate a fresh row.
        View row = lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) row.findViewById(R.id.brand)).getText().toString();
    }

    @Test
    public void listShowsTheUsersFavourites() {
        MyActivity_ guest = mineTab();
        guest.findViewById(R.id.favorite_container).performClick();
        CollectionListActivity refused = Robolectric.buildActivity(CollectionListActivity.class,
                shadowOf(guest).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        assertTrue(refused.isFinishing());

        signIn("demo", "123456");
        CollectionListActivity empty = openFavourites(mineTab());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        // A signed-in user with no favourites sees the empty view and its notice.
        assertEquals("您还没有收藏", ((TextView) empty.findViewById(R.id.notice)).getText().toString());

        markFavourite("101");
        markFavourite("103");
        CollectionListActivity list = openFavourites(mineTab());
        assertEquals(2, shown(list).items.size());
        // 103 was marked after 101 yet is listed first: the latest favourite comes first.
        assertEquals("8寸水果蛋糕", title(list, 0));
        assertEquals("涮肉4人餐", title(list, 1));
    }

    @Test
    public void removedOnItsPageDisappearsFromTheList() {
        signIn("demo", "123456");
        markFavourite("101");
        markFavourite("103");
        CollectionListActivity list = openFavourites(mineTab());
        assertEquals(2, shown(list).items.size());

        // The first position after the headers is the first favourite, deal 103.
        rows(list).performItemClick(null, rows(list).getHeaderViewsCount(), 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.loadtips).getVisibility() == View.GONE);
        assertEquals("103", DealDetailActivity.getDeal(detail).id);
        detail.titleBar.favoriteButton.performClick();
        // String.valueOf keeps the comparison from failing while no toast has been shown yet.
        waitUntil(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The list opened earlier drops deal 103 without being reopened.
        waitUntil(() -> shown(list).items.size() == 1);
        assertEquals("涮肉4人餐", title(list, 0));
    }

    @Test
    public void nextPageComesWhenScrolledToTheEnd() {
        signIn("demo", "123456");
        DataRepository repo = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        // Eleven favourites added directly through the repository, one more than the ten a page
        // holds.
        for (String id : new String[] {"101", "102", "103", "104", "105", "106", "107", "108", "109", "201", "202"}) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pid", id));
            assertEquals("ok", repo.addFavorite(params).status);
        }
        CollectionListActivity list = openFavourites(mineTab());
        assertEquals(10, shown(list).items.size());

        ListView lv = rows(list);
        // a finger's fling to the end, a screen at a time
        for (int i = 0; i < lv.getCount() && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight());
        }
        waitUntil(() -> shown(list).items.size() == 11);
        // the second page is the last: the end asks for no more
        lv.scrollListBy(lv.getHeight());
        // Reads the private canLoad field by reflection and waits until it is true.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(list, "canLoad"));
        assertEquals(11, shown(list).items.size());
        // The eleventh item is 101, the first one added, in keeping with latest-first order.
        assertEquals("101", shown(list).items.get(10).id);
    }
}
