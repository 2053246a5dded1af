package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsator.www.function.deal.WeekRecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DealListTest extends ServerTestBase {

    private static void chooseCity(String id, String name) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("myCityId", id).putString("myCityName", name).commit();
    }

    private static String titles(ViewGroup rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",")
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return sb.toString();
    }

    @Test
    public void homeListShowsCityDeals() {
        chooseCity("1", "北京");
        WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        ViewGroup rows = WeekRecommendActivity.getCityContainer(home);
        waitUntil(() -> rows.getChildCount() > 0);
        System.out.println("HOME " + titles(rows));
        waitUntil(() -> home.findViewById(R.id.cate_root).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mainTabs() {
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl ff = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
        ff.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", ff);
        chooseCity("1", "北京");
        MainTabActivityb main = Robolectric.buildActivity(MainTabActivityb.class).setup().get();
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DIALOG " + shadowOf(d).getMessage());
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + main.isFinishing());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        System.out.println("FIN " + main.isFinishing());
    }

    private static String dealTitles(DealActivity deals) {
        android.widget.ListView list = DealActivity.getListView(deals).getRefreshableView();
        android.widget.ListAdapter a = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < DealActivity.getAdapter(deals).getCount(); i++) {
            if (DealActivity.getAdapter(deals).getItem(i) != null) sb.append(sb.length() == 0 ? "" : ",").append(((unnamed.Product) DealActivity.getAdapter(deals).getItem(i)).id);
        }
        return sb.toString();
    }

    private static android.widget.ListView popupList(int index) {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p.getContentView();
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        return (android.widget.ListView) ((ViewGroup) v).getChildAt(index);
    }

    @Test
    public void filters() {
        chooseCity("1", "北京");
        DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        waitUntil(() -> DealActivity.getAdapter(deals).getCount() > 0);
        System.out.println("ALL " + dealTitles(deals));
        deals.findViewById(R.id.toolbar_bt_category).performClick();
        System.out.println("T1 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TTtuangouApplication app = (TTtuangouApplication) deals.getApplication();
        waitUntil(() -> app.getCategories() != null);
        deals.findViewById(R.id.toolbar_bt_category).performClick();
        android.widget.ListView groups = popupList(0);
        System.out.println("GROUPS " + groups.getAdapter().getCount());
        for (unnamed.Category c : app.getCategories()) System.out.println("CATEGORY " + c.id + " " + c.name + " " + (c.children == null ? 0 : c.children.size()));
        groups.performItemClick(null, 1, 0);
        android.widget.ListView children = popupList(1);
        System.out.println("CHILD " + children.getAdapter().getCount());
        children.performItemClick(null, 0, 0);
        waitUntil(() -> DealActivity.getAdapter(deals).getCount() > 0 && !DealActivity.isRefreshing(deals));
        System.out.println("CAT " + dealTitles(deals) + " " + ((android.widget.Button) deals.findViewById(R.id.toolbar_bt_category)).getText());

        deals.findViewById(R.id.toolbar_bt_distance).performClick();
        System.out.println("T2 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitUntil(() -> app.getDistricts() != null);
        deals.findViewById(R.id.toolbar_bt_distance).performClick();
        android.widget.ListView regions = popupList(0);
        System.out.println("REGIONS " + regions.getAdapter().getCount());
        regions.performItemClick(null, 1, 0);
        android.widget.ListView streets = popupList(1);
        System.out.println("STREETS " + streets.getAdapter().getCount());
        streets.performItemClick(null, 0, 0);
        waitUntil(() -> !DealActivity.isRefreshing(deals));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("REG " + dealTitles(deals) + " " + ((android.widget.Button) deals.findViewById(R.id.toolbar_bt_distance)).getText());

        deals.findViewById(R.id.toolbar_bt_sort).performClick();
        waitUntil(() -> app.getSortOptions() != null);
        deals.findViewById(R.id.toolbar_bt_sort).performClick();
        android.widget.ListView sorts = popupList(0);
        System.out.println("SORTS " + sorts.getAdapter().getCount());
        sorts.performItemClick(null, 2, 0);
        waitUntil(() -> !DealActivity.isRefreshing(deals));
        System.out.println("SORT " + dealTitles(deals) + " " + ((android.widget.Button) deals.findViewById(R.id.toolbar_bt_sort)).getText());
    }

    @Test
    public void explore2() {
        chooseCity("1", "北京");
        DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        waitUntil(() -> DealActivity.getAdapter(deals).getCount() > 0);
        TTtuangouApplication app = (TTtuangouApplication) deals.getApplication();
        System.out.println("LAT " + app.getLatitude() + " " + app.getLongitude());
        serverGet("/test/closedeal?pid=102");
        DealActivity.getListView(deals).setRefreshing(); 
        waitUntil(() -> !DealActivity.isRefreshing(deals) && DealActivity.getAdapter(deals).getCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("REFRESHED " + dealTitles(deals));
        android.widget.ListView lv = DealActivity.getListView(deals).getRefreshableView();
        System.out.println("HEADERS " + lv.getHeaderViewsCount() + " count " + lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 0);
        android.content.Intent next = shadowOf(deals).getNextStartedActivity();
        System.out.println("OPEN " + next + " " + next.getExtras());
        deals.findViewById(R.id.toolbar_bt_category).performClick();
        waitUntil(() -> app.getCategories() != null);
        deals.findViewById(R.id.toolbar_bt_category).performClick();
        popupList(0).performItemClick(null, 4, 0);
        popupList(1).performItemClick(null, 0, 0);
        waitUntil(() -> !DealActivity.isRefreshing(deals));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("EMPTY " + dealTitles(deals) + " " + deals.findViewById(R.id.empty).getVisibility() + " " + ((TextView) deals.findViewById(R.id.notice)).getText() + " page " + DealActivity.getDealPage(deals));
    }

    @Test
    public void explore3() {
        chooseCity("1", "北京");
        com.pelsator.www.function.category.AllCategoryActivity all = Robolectric.buildActivity(com.pelsator.www.function.category.AllCategoryActivity.class).setup().get();
        System.out.println("T " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ViewGroup c = all.findViewById(R.id.ll_content);
        System.out.println("ALLCAT " + c.getChildCount());
        TTtuangouApplication app = (TTtuangouApplication) all.getApplication();
        waitUntil(() -> app.getCategories() != null);
        com.pelsator.www.function.category.AllCategoryActivity all2 = Robolectric.buildActivity(com.pelsator.www.function.category.AllCategoryActivity.class).setup().get();
        ViewGroup c2 = all2.findViewById(R.id.ll_content);
        System.out.println("ALLCAT2 " + c2.getChildCount());
        c2.getChildAt(0).findViewById(android.R.id.text1);
        ((ViewGroup) c2.getChildAt(0)).getChildAt(0).performClick();
        android.content.Intent next = shadowOf(all2).getNextStartedActivity();
        System.out.println("OPEN " + next);
        DealActivity deals = Robolectric.buildActivity(DealActivity.class, next).setup().get();
        waitUntil(() -> DealActivity.getAdapter(deals).getCount() > 0);
        System.out.println("CATDEALS " + dealTitles(deals));
        com.pelsator.www.function.deal.TopicListActivity topics = Robolectric.buildActivity(com.pelsator.www.function.deal.TopicListActivity.class, new android.content.Intent(all, com.pelsator.www.function.deal.TopicListActivity.class).putExtra("com.pelsator.www.intent.extra.DID", "1")).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitUntil(() -> com.pelsator.www.function.deal.TopicListActivity.getAdapter(topics).getCount() > 0);
        System.out.println("TOPICS " + com.pelsator.www.function.deal.TopicListActivity.getAdapter(topics).getCount() + " " + topics.getTitle()+ " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore4() {
        chooseCity("1", "北京");
        System.out.println("COPY " + serverGet("/test/copydeal?pid=103&n=3"));
        DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        waitUntil(() -> DealActivity.getAdapter(deals).getCount() > 0);
        System.out.println("P1 " + dealTitles(deals) + " page " + DealActivity.getDealPage(deals).page + "/" + DealActivity.getDealPage(deals).pageSize+ "/" + DealActivity.getDealPage(deals).pageAll);
        android.widget.ListView lv = DealActivity.getListView(deals).getRefreshableView();
        for (int i = 0; i < 30 && lv.getLastVisiblePosition() < lv.getAdapter().getCount() - 1; i++) { lv.scrollListBy(200); shadowOf(android.os.Looper.getMainLooper()).idle(); }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        System.out.println("LV " + lv.getChildCount() + " " + lv.getFirstVisiblePosition() + " " + lv.getLastVisiblePosition() + " h=" + lv.getHeight() + " cnt=" + lv.getAdapter().getCount() + " net=" + unnamed.CommonUtils.isNetworkAvailable(deals));
        waitUntil(() -> DealActivity.getDealPage(deals).page == 2);
        System.out.println("P2 " + dealTitles(deals) + " page " + DealActivity.getDealPage(deals).page);
        serverGet("/test/closedeal?pid=102");
        lv.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pull(DealActivity.getListView(deals));
        waitUntil(() -> !dealTitles(deals).contains("102"));
        System.out.println("R " + dealTitles(deals));
    }

    static void pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
