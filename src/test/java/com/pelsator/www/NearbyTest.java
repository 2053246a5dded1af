/*
 * Tests the nearby sellers, seller detail, branch list, maps and route planning against the test
 * server. arrive stores Beijing as the chosen city and runs the start screen until the application
 * has a location fix and its districts; openFirstSeller and openBranches chain on it to reach
 * deeper screens through the intents each click starts. Views without an id are found by walking
 * the hierarchy with texts and button, and lists are read by building each adapter row fresh.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.map.MyMapActivity;
import com.pelsator.www.function.map.RoutePlanActivity;
import com.pelsator.www.function.map.RoutePlanMapActivity;
import com.pelsator.www.function.map.SellerBranchMapActivity;
import com.pelsator.www.function.map.SellerLocationMap;
import com.pelsator.www.function.seller.BranchListActivity;
import com.pelsator.www.function.seller.SellerDetailActivity;
import com.pelsator.www.function.seller.SellerListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BranchListAdapter;

public class NearbyTest extends ServerTestBase {

    /** The way a user comes here: a saved city (Beijing), the start screen, the device's fix. */
    private static TTtuangouApplication arrive() {
        TTtuangouApplication app = (TTtuangouApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the start screen reads the city as soon as it is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("myCityId", "1").putString("myCityName", "北京").commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        // Both the location and the city's districts are filled in by the start screen in the
        // background.
        waitUntil(() -> app.getLatitude() != null && app.getDistricts() != null);
        return app;
    }

    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Rows are built with getView and no recycled view, so every item is read even if the list
        // never laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(id);
            // Rows without the id, such as a header row, are skipped.
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    private static ListView sellerList(SellerListActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.order_list)).getRefreshableView();
        // Waits for the first page of sellers, seen as at least one row with a name.
        waitUntil(() -> rows(list, android.R.id.text1).size() > 0);
        return list;
    }

    private static SellerDetailActivity openFirstSeller() {
        arrive();
        SellerListActivity sellers = Robolectric.buildActivity(SellerListActivity.class).setup().get();
        // Clicks the first seller at position 1 and builds the detail screen from the intent the
        // click started.
        sellerList(sellers).performItemClick(null, 1, 0);
        Intent intent = shadowOf(sellers).getNextStartedActivity();
        SellerDetailActivity detail = Robolectric.buildActivity(SellerDetailActivity.class, intent).setup().get();
        ScrollView content = (ScrollView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The detail's content sits in the scroll view's first child, which becomes visible once
        // the seller has loaded.
        waitUntil(() -> content.getChildAt(0).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Depth-first, in child order, so strings come out in the order of the view hierarchy.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                out.addAll(texts((ViewGroup) child));
            } else if (child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            }
        }
        return out;
    }

    /**
     * Depth-first search for a Button with exactly this text; it returns null when none matches,
     * so callers that click the result need the button to exist.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    private static BranchListActivity openBranches(SellerDetailActivity detail) {
        button((ViewGroup) detail.findViewById(android.R.id.content), "查看全部分店").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BranchListActivity branches = Robolectric.buildActivity(BranchListActivity.class, intent).setup().get();
        // Waits for the first page of branches to arrive.
        waitUntil(() -> BranchListActivity.getBranchPage(branches).list.size() > 0);
        return branches;
    }

    @Test
    public void nearbyTabListsSellersNearestFirstWithDistances() {
        arrive();
        SellerListActivity activity = Robolectric.buildActivity(SellerListActivity.class).setup().get();
        ListView list = sellerList(activity);

        // Sellers in ascending distance from the device fix.
        assertEquals(List.of("老北京涮肉(王府井店)", "优品商城", "老北京涮肉(西单店)", "老北京涮肉(国贸店)",
                "星光影城(三里屯)", "甜心蛋糕坊"), rows(list, android.R.id.text1));
        List<String> distances = rows(list, android.R.id.text2);
        // Each second line is the distance, two spaces, then the address.
        assertEquals("1.1公里  北京市东城区王府井大街88号", distances.get(0));
        // The farthest seller, the sixth row, is 10.8 km away.
        assertTrue(distances.get(5), distances.get(5).startsWith("10.8公里"));
    }

    @Test
    public void sellerOpensWithItsDealsAndBranches() {
        SellerDetailActivity detail = openFirstSeller();
        List<String> shown = texts((ViewGroup) detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("老北京涮肉(王府井店)"));
        assertTrue(shown.toString(), shown.contains("老北京涮肉4人套餐"));

        BranchListActivity branches = openBranches(detail);
        BranchListAdapter adapter = BranchListActivity.getAdapter(branches);
        ListView list = ((PullToRefreshListView) branches.findViewById(R.id.order_list)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Row 0 is a single TextView with the branch count; the branch rows follow.
        rows.add(((TextView) adapter.getView(0, null, list)).getText().toString());
        for (int i = 1; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            // The first two texts of a branch row are its name and address.
            rows.add(texts(row).subList(0, 2).toString());
            assertEquals(View.VISIBLE, button(row, "拨打").getVisibility());
        }
        // One count row plus the three branches.
        assertEquals(4, rows.size());
        assertEquals("共3家分店", rows.get(0));
        assertEquals("[老北京涮肉(王府井店), 北京市东城区王府井大街88号]", rows.get(1));
        assertEquals("[老北京涮肉(国贸店), 北京市朝阳区建国门外大街1号]", rows.get(3));
    }

    @Test
    public void branchListPagesToTheEnd() {
        serverGet("/test/copyseller?id=2&n=12"); // fifteen branches: two pages of ten
        // Built straight from an intent naming seller 1, without going through the seller screens.
        BranchListActivity branches = Robolectric.buildActivity(BranchListActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", "1")).setup().get();
        // The first page holds ten branches.
        waitUntil(() -> BranchListActivity.getBranchPage(branches).list.size() == 10);
        ListView list = ((PullToRefreshListView) branches.findViewById(R.id.order_list)).getRefreshableView();
        // Scrolls one list height at a time until the last item is visible, capped at one step per
        // item so the loop ends even if the list stops moving; reaching the end asks for the next
        // page.
        for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        // The second page brings the total to fifteen.
        waitUntil(() -> BranchListActivity.getBranchPage(branches).list.size() == 15);
    }

    @Test
    public void branchMapMarksEachBranch() {
        BranchListActivity branches = openBranches(openFirstSeller());
        branches.titleBar.mapButton.performClick();
        Intent intent = shadowOf(branches).getNextStartedActivity();
        SellerBranchMapActivity map = Robolectric.buildActivity(SellerBranchMapActivity.class, intent).setup().get();

        // One marker for each of the three branches.
        List<Overlay> markers = SellerBranchMapActivity.getBaiduMap(map).getOverlays();
        assertEquals(3, markers.size());
        Marker xidan = null;
        for (Overlay o : markers) {
            // Picks the Xidan branch by longitude, compared within 1e-6 rather than exactly since
            // positions are doubles.
            if (Math.abs(((Marker) o).getPosition().longitude - 116.374) < 1e-6) {
                xidan = (Marker) o;
            }
        }
        // Clicking the marker fills the bottom panel with that branch's name and address.
        SellerBranchMapActivity.getBaiduMap(map).clickMarker(xidan);
        assertEquals(View.VISIBLE, SellerBranchMapActivity.getBottomView(map).getVisibility());
        assertEquals("老北京涮肉(西单店)", SellerBranchMapActivity.getTitleView(map).getText().toString());
        assertEquals("北京市西城区西单北大街120号", SellerBranchMapActivity.getAddressView(map).getText().toString());
    }

    @Test
    public void routeFromDeviceToSellerByBusCarAndFoot() {
        SellerDetailActivity detail = openFirstSeller();
        // The detail's content root; its second child is the location row that opens the seller
        // map.
        LinearLayout root = (LinearLayout) ((ScrollView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        root.getChildAt(1).performClick();
        SellerLocationMap map = Robolectric.buildActivity(SellerLocationMap.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Routes are planned from the device position, so the test waits for it.
        waitUntil(() -> map.currentLocation != null);
        map.findViewById(R.id.second_panel).performClick();
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();

        // Tab labels, in the order of pager positions 0 to 2.
        String[] ways = {"公交", "驾车", "步行"};
        List<List<String>> expected = List.of(
                List.of("步行112米到上车站", "乘坐直达公交向东行驶904米到下车站", "步行112米到达终点"),
                List.of("向东行驶1.1公里到达终点"),
                List.of("向东步行1.1公里到达终点"));
        for (int way = 0; way < 3; way++) {
            button((ViewGroup) plan.findViewById(android.R.id.content), ways[way]).performClick();
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
            // finds the page for the current way.
            Fragment page = plan.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + way);
            ListView lines = page.getView().findViewById(R.id.list);
            waitUntil(() -> lines.getAdapter().getCount() > 0);
            // Every way reports 1.1 km; the bus steps below add up to 112 + 904 + 112 = 1128 m.
            assertEquals(ways[way], "1.1公里", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.length)).getText().toString());
            // Opening the first plan starts the route map with its steps.
            lines.performItemClick(null, 0, 0);
            RoutePlanMapActivity route = Robolectric.buildActivity(RoutePlanMapActivity.class,
                    shadowOf(plan).getNextStartedActivity()).setup().get();
            ListView steps = route.findViewById(R.id.listview);
            waitUntil(() -> steps.getAdapter().getCount() > 0);
            assertEquals(ways[way], expected.get(way), rows(steps, R.id.text));
        }
    }

    @Test
    public void mapSearchMarksTheTypedAddress() {
        arrive();
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        map.titleBar.searchEdit.setText("东长安街1号");
        // Enter is sent as a key down and a key up, as a keyboard would.
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search ends with a single marker at the found address.
        waitUntil(() -> MyMapActivity.getBaiduMap(map).getOverlays().size() == 1);
        assertEquals("", map.titleBar.searchEdit.getText().toString());
        assertEquals("正在为您定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerWithin500MetresIsWalked() {
        // System properties place the shop; the finally block clears them so other tests see the
        // default location.
        System.setProperty("shop.location.lat", "39.9135");
        System.setProperty("shop.location.lng", "116.4125");
        try {
            SellerDetailActivity detail = openFirstSeller();
            LinearLayout root = (LinearLayout) ((ScrollView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            root.getChildAt(1).performClick();
            SellerLocationMap map = Robolectric.buildActivity(SellerLocationMap.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            // about 270 m from the Wangfujing shop: walking first, and its time on foot
            waitUntil(() -> ((TextView) map.findViewById(R.id.time_cost)).getText().toString().startsWith("约"));
            // The walking time shown for that distance.
            assertEquals("约3分46秒", ((TextView) map.findViewById(R.id.time_cost)).getText().toString());
            assertEquals("步行", ((TextView) map.findViewById(R.id.first_button_text)).getText().toString());
            // Walking takes the first button and bus the third.
            assertEquals("公交", ((TextView) map.findViewById(R.id.third_button_text)).getText().toString());

            waitUntil(() -> map.currentLocation != null);
            map.findViewById(R.id.first_panel).performClick();
            // The first panel starts an activity whose ARG1 extra is 2; -1 stands for an absent
            // extra.
            assertEquals(2, shadowOf(map).getNextStartedActivity().getIntExtra("com.pelsator.www.intent.extra.ARG1", -1));
        } finally {
            System.clearProperty("shop.location.lat");
            System.clearProperty("shop.location.lng");
        }
    }
}
