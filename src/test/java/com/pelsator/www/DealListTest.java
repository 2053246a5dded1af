/*
 * Robolectric tests drive the deal-browsing screens against a test server: the home tab's city
 * deals, banners, topics and search, the deal list's filter drop-downs, paging on scroll and
 * pull-to-refresh, the category and nearby lists, and the main tab host. Most tests first store a
 * city with chooseCity, build the activity they need, then poll with the inherited waitUntil until
 * asynchronous loads finish before asserting. Intents taken from one screen with
 * getNextStartedActivity are passed to the next screen's build, so a test follows the user's path
 * screen by screen. Some tests first change server data through serverGet test endpoints, so
 * expected ids and counts follow the server's deals.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.pelsator.www.citylist.CityListActivity;
import com.pelsator.www.dealsearch.DealSearchActivity;
import com.pelsator.www.function.category.AllCategoryActivity;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.deal.TopicListActivity;
import com.pelsator.www.function.deal.WeekRecommendActivity;
import com.pelsator.www.function.seller.SellerListActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CollectionList;
import unnamed.Product;

public class DealListTest extends ServerTestBase {

    /**
     * Casts the Robolectric application to the app class, whose getters expose the categories,
     * districts, sort options and latitude that several tests wait for.
     */
    private static TTtuangouApplication app() {
        return (TTtuangouApplication) RuntimeEnvironment.getApplication();
    }

    private static void chooseCity(String id, String name) {
        // commit() writes synchronously, unlike apply(), so an activity built right after this
        // call already reads the chosen city.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("myCityId", id).putString("myCityName", name).commit();
    }

    /** The titles of the home tab's deal rows. */
    private static String titles(ViewGroup rows) {
        // Titles are joined with commas and no trailing comma: two rows "A" and "B" give "A,B",
        // and an empty container gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return sb.toString();
    }

    /** The ids of the deals a deal list holds. */
    private static String ids(CollectionList page) {
        // List order is kept, so an assertion on the string checks both which deals are present
        // and their ranking, e.g. "101,109,108".
        StringBuilder sb = new StringBuilder();
        for (Product p : page.items) {
            sb.append(sb.length() == 0 ? "" : ",").append(p.id);
        }
        return sb.toString();
    }

    private static DealActivity openDeals(Intent intent) {
        // setup() runs the activity through create, start and resume; a null intent opens the
        // default list. The deal page arrives asynchronously, so the helper waits for a non-null
        // page with at least one item.
        DealActivity deals = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
        waitUntil(() -> DealActivity.getDealPage(deals) != null && DealActivity.getDealPage(deals).items.size() > 0);
        return deals;
    }

    /** Taps a row of the filter drop-down shown last (column 0 left, 1 right) and waits for the list. */
    private static void pickInPopup(DealActivity deals, int column, int row) {
        // Robolectric records the last popup shown, so the toolbar button that opens the drop-down
        // must be clicked before this helper runs.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // A single-column drop-down's content is the ListView itself and column is ignored;
        // otherwise child 0 is the parent list and child 1 the sub-list a parent pick fills.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(column));
        // A null view and id 0 are enough here: performItemClick invokes the item click listener
        // for the given position.
        list.performItemClick(null, row, 0);
        waitUntil(() -> !DealActivity.isRefreshing(deals));
    }

    private static void idle(int millis) {
        // Advances Robolectric's paused main looper by the given time, running tasks posted within
        // it, such as the loads a scroll starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View view) {
        // Every event shares time t. The finger goes down at y=10, makes 20 moves in 30-pixel
        // steps from 30 to 600, and lifts at 600: a 590-pixel drag from the top of the list.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void homeListShowsTheCitysDealsAndFollowsTheChosenCity() {
        chooseCity("1", "北京");
        WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        ViewGroup rows = WeekRecommendActivity.getCityDealContainer(home);
        // Nine deal rows and both the root and the category area must be visible before the home
        // tab counts as loaded for 北京.
        waitUntil(() -> rows.getChildCount() == 9 && home.findViewById(R.id.root_view).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.cate_root).getVisibility() == View.VISIBLE);
        // Most sold first: the cinema tickets (320 sold), then the hotpot (56).
        assertTrue(titles(rows).startsWith("仅售29.9元，价值80元星光影城2D电影票1张，全天通用。,仅售168元"));
        // 北京 has two banners; after the switch to 上海 the count drops to one.
        assertEquals(2, WeekRecommendActivity.getBannerAdapter(home).getCount());

        // The first row is the cinema deal, so its detail intent carries id "102" in the DEALID
        // extra.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("com.pelsator.www.intent.extra.DEALID"));
        // A banner opens its deal, which the deal screen loads by its id.
        ((View) WeekRecommendActivity.getBannerAdapter(home).instantiateItem(new FrameLayout(home), 0)).performClick();
        // The banner's intent is built into a real detail screen; loadtips going GONE shows the
        // deal loaded by that id.
        DealDetailActivity banner = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> banner.findViewById(R.id.loadtips).getVisibility() == View.GONE);

        // The city button opens the list; picking 上海 there reloads the home tab for it.
        Button city = home.findViewById(R.id.city);
        assertEquals("北京", city.getText().toString());
        city.performClick();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waiting for all three cities before typing makes the "shang" filter run on a loaded
        // list, leaving 上海 at position 0.
        waitUntil(() -> cities.getAdapter().getCount() == 3);
        ((EditText) cities.findViewById(R.id.citylist_search)).setText("shang");
        ((ListView) cities.findViewById(R.id.citylist_list)).performItemClick(null, 0, 0);
        // The home tab reloads in place for 上海: two deal rows and one banner.
        waitUntil(() -> rows.getChildCount() == 2 && WeekRecommendActivity.getBannerAdapter(home).getCount() == 1);
        assertEquals("上海", city.getText().toString());
        assertEquals("仅售268元，价值520元外滩景观西餐双人套餐。,仅售39元，价值128元洗剪吹套餐。", titles(rows));
    }

    @Test
    public void filtersNarrowTheListAndAnEmptyOneShowsItsMessage() {
        chooseCity("1", "北京");
        // The filter drop-downs are filled from these cached lists, and a known latitude makes the
        // default order nearest first.
        waitUntil(() -> app().getCategories() != null && app().getDistricts() != null && app().getSortOptions() != null
                && app().getLatitude() != null);
        DealActivity deals = openDeals(null); // the device's place is known: nearest first
        // Unfiltered, 北京 shows nine deals.
        assertEquals(9, DealActivity.getDealPage(deals).items.size());

        deals.findViewById(R.id.toolbar_bt_category).performClick();
        pickInPopup(deals, 0, 1); // 美食: its sub-categories open on the right
        pickInPopup(deals, 1, 1); // 火锅
        assertEquals("火锅", ((Button) deals.findViewById(R.id.toolbar_bt_category)).getText().toString());
        // 火锅 keeps three deals, still nearest first.
        assertEquals("101,109,108", ids(DealActivity.getDealPage(deals)));

        deals.findViewById(R.id.toolbar_bt_distance).performClick();
        pickInPopup(deals, 0, 1); // 东城区: its streets open on the right
        pickInPopup(deals, 1, 1); // 王府井
        assertEquals("王府井", ((Button) deals.findViewById(R.id.toolbar_bt_distance)).getText().toString());
        // 王府井 narrows the 火锅 deals to two.
        assertEquals("101,109", ids(DealActivity.getDealPage(deals)));

        deals.findViewById(R.id.toolbar_bt_sort).performClick();
        pickInPopup(deals, 0, 2); // 价格最低
        assertEquals("价格最低", ((Button) deals.findViewById(R.id.toolbar_bt_sort)).getText().toString());
        // Price ascending reverses the two remaining deals.
        assertEquals("109,101", ids(DealActivity.getDealPage(deals)));

        // 生活服务 has no deals in 北京.
        deals.findViewById(R.id.toolbar_bt_category).performClick();
        // Row 4 on the left, then row 0 of its sub-list on the right.
        pickInPopup(deals, 0, 4);
        pickInPopup(deals, 1, 0);
        // With no rows the empty view shows with the category's own notice.
        assertEquals(0, DealActivity.getAdapter(deals).getCount());
        assertEquals(View.VISIBLE, deals.findViewById(R.id.empty).getVisibility());
        assertEquals("该品类暂时没有团购单哦", ((TextView) deals.findViewById(R.id.notice)).getText().toString());
    }

    @Test
    public void scrollingBringsTheNextPageAndPullRefreshes() {
        chooseCity("1", "北京");
        serverGet("/test/copydeal?pid=103&n=3"); // twelve deals: two pages of ten
        DealActivity deals = openDeals(null);
        // The list loads ten at a time, so only the first page's ten of the twelve deals come
        // first.
        assertEquals(10, DealActivity.getDealPage(deals).items.size());

        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper; scrolling
        // and selection act on it.
        ListView list = DealActivity.getListView(deals).getRefreshableView();
        // Scrolls 200 pixels per step, at most 30 steps, stopping once the last row is visible;
        // idle(50) lets each scroll and any load it starts run.
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(200);
            idle(50);
        }
        // Page 2 brings the other two deals, making twelve.
        waitUntil(() -> DealActivity.getDealPage(deals).page == 2);
        assertEquals(12, DealActivity.getDealPage(deals).items.size());

        // Deal 102 is closed on the server so the refreshed page differs from the one shown.
        serverGet("/test/closedeal?pid=102");
        list.setSelection(0);
        // Back at the top with pending tasks run, the pull starts where a refresh can begin.
        idle(500);
        pull(DealActivity.getListView(deals));
        // A refresh resets to page 1 and the closed deal 102 no longer appears.
        waitUntil(() -> DealActivity.getDealPage(deals).page == 1 && !ids(DealActivity.getDealPage(deals)).contains("102"));
        // Only the first eight ids are compared: 8 ids of 3 digits plus 7 commas make 31
        // characters.
        assertEquals("101,103,104,105,106,107,108,109", ids(DealActivity.getDealPage(deals)).substring(0, 31));
    }

    @Test
    public void categoryListOpensTheDealsOfOne() {
        chooseCity("1", "北京");
        WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.cate_root).getVisibility() == View.VISIBLE && app().getCategories() != null);
        // Lets the category pager lay out its first grid before it is read.
        idle(100);
        // The hot categories end with 全部分类, which opens all of them.
        GridView hot = (GridView) WeekRecommendActivity.getCategoryPager(home).getChildAt(0);
        // The last item of the first hot-category grid is 全部分类.
        hot.performItemClick(null, hot.getAdapter().getCount() - 1, 0);
        AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The first child of ll_content is a category group whose first child is its title, 美食.
        ViewGroup category = (ViewGroup) ((ViewGroup) all.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("美食", ((TextView) category.getChildAt(0)).getText().toString());
        category.getChildAt(0).performClick();
        DealActivity deals = openDeals(shadowOf(all).getNextStartedActivity());
        assertEquals("美食", ((Button) deals.findViewById(R.id.toolbar_bt_category)).getText().toString());
        // The regex accepts four ids, each one of 101, 103, 108 or 109, in any order.
        assertEquals(4, DealActivity.getDealPage(deals).items.size());
        assertTrue(ids(DealActivity.getDealPage(deals)).matches("(10[1389],?){4}"));

        // Position 1 is expected to open items.get(0), so one row sits before the deals in this
        // ListView.
        DealActivity.getListView(deals).getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(deals).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DealActivity.getDealPage(deals).items.get(0).id,
                detail.getStringExtra("com.pelsator.www.intent.extra.DEALID"));
    }

    @Test
    public void nearbyCategoryListsItsDealsWithinReachNearestFirst() {
        chooseCity("1", "北京");
        // A known latitude is needed for the nearby list to measure each deal's distance.
        waitUntil(() -> app().getCategories() != null && app().getLatitude() != null);
        NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
        GridView grid = near.findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 0); // 美食
        CateDealActivity deals = (CateDealActivity) Robolectric.buildActivity(CateDealActivity.class,
                shadowOf(near).getNextStartedActivity()).setup().get();
        // Same wait as openDeals, applied to the CateDealActivity subclass built from the nearby
        // grid's intent.
        waitUntil(() -> DealActivity.getDealPage(deals) != null && DealActivity.getDealPage(deals).items.size() > 0);
        // The cake shop (103) lies beyond 10 km of the device.
        assertEquals("101,109,108", ids(DealActivity.getDealPage(deals)));
    }

    @Test
    public void homeOpensTheSearchAndTheCitysTopics() {
        chooseCity("1", "北京");
        WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        home.findViewById(R.id.search).performClick();
        DealSearchActivity search = Robolectric.buildActivity(DealSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // SearchTest.submit runs the search; 涮肉 matches two deals.
        assertEquals(2, ((AdapterView<?>) SearchTest.submit(search, "涮肉").findViewById(R.id.list)).getAdapter().getCount());

        ViewGroup topics = home.findViewById(R.id.topic_layout);
        // Topics load asynchronously; 北京 has two.
        waitUntil(() -> topics.getChildCount() == 2);
        assertEquals("好物推荐", ((TextView) topics.getChildAt(1)).getText().toString());
        topics.getChildAt(0).performClick();
        TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The topic's title reaches the list screen as the EXTRA_TITLE extra.
        assertEquals("周末吃喝玩乐", topic.getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_TITLE"));
        waitUntil(() -> TopicListActivity.getPageInfo(topic).items.size() > 0);
        assertEquals("101,102,103", ids(TopicListActivity.getPageInfo(topic)));

        // Setting the city id and sending the tg_cityswich_ok broadcast switches the city without
        // the city list; the home tab then reloads to 上海's single topic.
        app().setCityId("2");
        app().sendBroadcast(new Intent("tg_cityswich_ok"));
        waitUntil(() -> topics.getChildCount() == 1 && "魔都美食".equals(((TextView) topics.getChildAt(0)).getText().toString()));
    }

    private static MainTabActivityb openMainTabs() {
        // At SDK 35 the LocalActivityManager needs this flag off.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The fake replaces the static FEATURE_FLAGS field that Flags reads.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        chooseCity("1", "北京");
        return Robolectric.buildActivity(MainTabActivityb.class).setup().get();
    }

    @Test
    public void mainTabsHoldFourTabsAndAnExpiredLicenceClosesThem() {
        MainTabActivityb main = openMainTabs();
        // Parallel arrays: clicking tabs[i] must make screens[i] the current activity of the local
        // activity manager and mark that tab selected.
        int[] tabs = {R.id.nearby, R.id.mine, R.id.settings, R.id.group};
        Class<?>[] screens = {SellerListActivity.class, MyActivity_.class, MoreActivity.class, WeekRecommendActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }

        // Opening the tabs shows the licence-expired dialog, found as the latest AlertDialog.
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.expire), shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button finishes the tab host; idling runs what the click posted.
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainTabActivityb main = openMainTabs();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit prompt.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        try {
            Thread.sleep(2100); // the app reads the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // After more than two seconds the second press counts as a new first press and does not
        // leave.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A third press within two seconds of the second finishes the tab host.
        assertTrue(main.isFinishing());
    }
}
