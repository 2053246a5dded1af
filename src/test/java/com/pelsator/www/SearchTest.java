/*
 * Robolectric tests of deal search: submitting keywords in DealSearchActivity, the deal and seller
 * tabs of SearchListTabActivity, the stored history, paging, pull-to-refresh and hot searches.
 * Before each test the chosen city is set to id 1 in default shared preferences; the seller test
 * depends on this to leave out another city's seller. submit types a keyword and taps search, and
 * openTabs builds the tab screen from the intent that tap started, then waits for its loading view
 * to hide. rows renders every adapter row through getView to read one text view, so rows off
 * screen are read too. Some tests change server data through /test endpoints with serverGet.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.dealsearch.DealSearchActivity;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.search.SearchListTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ServerTestBase {

    @Before
    public void chooseCity() {
        // commit writes synchronously, so the city is stored before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("myCityId", "1").putString("myCityName", "北京").commit();
    }

    private static DealSearchActivity openSearch() {
        return Robolectric.buildActivity(DealSearchActivity.class).setup().get();
    }

    /** Types the keyword, taps search and opens the result tabs it starts. */
    static SearchListTabActivity submit(DealSearchActivity search, String keyword) {
        ((TextView) search.findViewById(R.id.citylist_search)).setText(keyword);
        search.findViewById(R.id.submit).performClick();
        return openTabs(search);
    }

    private static SearchListTabActivity openTabs(DealSearchActivity search) {
        Intent next = shadowOf(search).getNextStartedActivity();
        // Fails the test if the tap started any screen other than the result tabs.
        assertEquals(SearchListTabActivity.class.getName(), next.getComponent().getClassName());
        SearchListTabActivity tabs = Robolectric.buildActivity(SearchListTabActivity.class, next).setup().get();
        // The tab screen searches asynchronously; its rows are read only after the loading view is
        // gone.
        waitUntil(() -> tabs.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return tabs;
    }

    /** The texts of an adapter view's rows, read from the given text view of each row. */
    private static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, whether
            // or not the row is on screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(textId);
            // A row lacking that text view gives null, which is how the history footer shows up in
            // the lists below.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    private static void click(AdapterView<?> list, int position) {
        // Passes the rendered row as the clicked view, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void keywordFindsMatchingDealsAndOpensOne() {
        SearchListTabActivity tabs = submit(openSearch(), "涮肉");
        AdapterView<?> deals = tabs.findViewById(R.id.list);
        // Only these two deals match the keyword, in this order.
        assertEquals(Arrays.asList("涮肉4人餐", "VIP双人餐"), rows(deals, R.id.brand));

        // Position 1 is the second deal, whose id is 108.
        click(deals, 1);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("108", detail.getStringExtra("com.pelsator.www.intent.extra.DEALID"));
    }

    @Test
    public void historyRecordsSearchesAgainAndClears() {
        DealSearchActivity search = openSearch();
        submit(search, "蛋糕");
        submit(search, "电影");
        AdapterView<?> history = search.findViewById(R.id.citylist_list);
        // The newest search comes first, and the trailing null is the footer row.
        assertEquals(Arrays.asList("电影", "蛋糕", null), rows(history, R.id.history));

        // Kept on the device: a new search screen shows it; a tapped keyword searches again.
        search = openSearch();
        history = search.findViewById(R.id.citylist_list);
        assertEquals(Arrays.asList("电影", "蛋糕", null), rows(history, R.id.history));
        click(history, 1);
        SearchListTabActivity tabs = openTabs(search);
        assertEquals(Arrays.asList("8寸水果蛋糕"), rows(tabs.findViewById(R.id.list), R.id.brand));
        // The keyword searched again moves to the front of the history.
        assertEquals(Arrays.asList("蛋糕", "电影", null), rows(history, R.id.history));

        // The footer clears it, for good.
        click(history, 2);
        // One row remains, and that row is the footer.
        assertEquals(1, history.getAdapter().getCount());
        // A new search screen also shows only the footer, so the clearing is stored on the device.
        assertEquals(1, ((AdapterView<?>) openSearch().findViewById(R.id.citylist_list)).getAdapter().getCount());
    }

    @Test
    public void keywordWithoutMatchShowsEmptyState() {
        SearchListTabActivity tabs = submit(openSearch(), "火星旅行");
        assertEquals(0, ((AdapterView<?>) tabs.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无搜索结果", ((TextView) tabs.findViewById(R.id.notice)).getText().toString());
    }

    /** The sellers tab's view, once its search has come back. */
    private static View sellersTab(SearchListTabActivity tabs) {
        // "android:switcher:<pager id>:1" is the tag FragmentPagerAdapter gives the fragment of
        // page 1, the sellers page.
        View v = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
        waitUntil(() -> v.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return v;
    }

    @Test
    public void sellersTabListsTheCitysSellersThatMatch() {
        AdapterView<?> sellers = sellersTab(submit(openSearch(), "涮肉")).findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sellers.getAdapter().getCount(); i++) {
            // The first child of each seller row holds the seller's name.
            names.add(((TextView) ((ViewGroup) sellers.getAdapter().getView(i, null, sellers)).getChildAt(0)).getText().toString());
        }
        assertEquals(Arrays.asList("老北京涮肉(王府井店)", "老北京涮肉(西单店)", "老北京涮肉(国贸店)"), names);

        // The only steak house is in another city.
        View none = sellersTab(submit(openSearch(), "西餐"));
        assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
    }

    /** A finger's fling to the end of the list, a screen at a time. */
    private static void scrollToEnd(ListView list) {
        // Scrolls one screen height at a time until the last row is visible, stopping after 30
        // screens. Idling the main looper after each step lets layout and the list's scroll
        // handling run.
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bothTabsBringTheNextPageAtTheEndAndDealsRefreshOnPull() throws Exception {
        String copies = serverGet("/test/copydeal?pid=101&n=10"); // twelve deals and eleven sellers match: two pages
        serverGet("/test/copyseller?id=1&n=8");
        SearchListTabActivity tabs = submit(openSearch(), "涮肉");
        ListView deals = tabs.findViewById(R.id.list);
        ListView sellers = sellersTab(tabs).findViewById(R.id.list);
        scrollToEnd(deals);
        scrollToEnd(sellers);
        // Twelve deals and eleven sellers mean both tabs have loaded their second page.
        waitUntil(() -> deals.getAdapter().getCount() == 12 && sellers.getAdapter().getCount() == 11);

        // Closes deal 108, the one listed as "VIP双人餐".
        serverGet("/test/closedeal?pid=108");
        // Returns to the top of the list before the pull is made.
        deals.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        DealDetailTest.pullDown(tabs.findViewById(R.id.swipe_container));
        waitUntil(() -> !rows(deals, R.id.brand).contains("VIP双人餐"));

        // none left: a pull empties the list
        serverGet("/test/closedeal?pid=101");
        // The copy endpoint's reply lists the copied deals' ids under data.ids; closing them along
        // with 101 leaves no matching deal.
        JSONArray ids = new JSONObject(copies).getJSONObject("data").getJSONArray("ids");
        for (int i = 0; i < ids.length(); i++) {
            serverGet("/test/closedeal?pid=" + ids.get(i));
        }
        deals.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        DealDetailTest.pullDown(tabs.findViewById(R.id.swipe_container));
        waitUntil(() -> tabs.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, deals.getAdapter().getCount());
    }

    @Test
    public void emptyKeywordIsRefused() {
        DealSearchActivity search = openSearch();
        // Taps search with the box left empty.
        search.findViewById(R.id.submit).performClick();
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        // No screen is started for an empty keyword.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotDealSearches() {
        DealSearchActivity search = openSearch();
        AdapterView<?> hot = search.findViewById(R.id.gridView);
        // The hot deals come from the server; a tap on the box shows them once they are in.
        waitUntil(() -> {
            search.findViewById(R.id.citylist_search).performClick();
            return hot.getVisibility() == View.VISIBLE;
        });
        List<String> words = rows(hot, R.id.history);
        click(hot, 0);
        SearchListTabActivity tabs = openTabs(search);
        // Searching the first hot word lists exactly one deal, whose name is that word.
        assertEquals(words.subList(0, 1), rows(tabs.findViewById(R.id.list), R.id.brand));
    }
}
