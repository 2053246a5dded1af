/*
 * Tests choosing a city: the splash leading to the city list on a first run, the list's search,
 * picking a city, and the located-city button. start builds the start screen, waits for a token,
 * and advances the main looper so that the splash's delayed step launches the next screen, whose
 * intent it returns. openCityList checks that the intent targets the city list and waits until the
 * server's three cities are loaded. The chosen city is read back from the default shared
 * preferences under "myCityId".
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.citylist.CityListActivity;
import com.pelsator.www.function.deal.WeekRecommendActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.DataRepository;
import unnamed.City;

public class CityTest extends ServerTestBase {

    /** Starts the app the way a user does and returns the screen that the splash opens. */
    private static Intent start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> DataRepository.getInstance(start).getAuthToken() != null);
        // Four seconds of looper time are run so that a delayed launch from the splash has fired
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(start).getNextStartedActivity();
    }

    private static CityListActivity openCityList(Intent intent) {
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        // Three is the number of cities the server offers; the searches below filter among them.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    private static String names(CityListActivity list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the names in adapter order with commas, without a leading comma.
            sb.append(sb.length() == 0 ? "" : ",").append(((City) list.getAdapter().getItem(i)).name);
        }
        return sb.toString();
    }

    private static String savedCity() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("myCityId", null);
    }

    @Test
    public void firstRunSearchPickAndRestart() {
        CityListActivity list = openCityList(start());
        assertEquals("北京,广州,上海", names(list));

        EditText search = list.findViewById(R.id.citylist_search);
        search.setText("上海");
        assertEquals("上海", names(list));
        // A Latin-letter query also matches, here narrowing the list to one city.
        search.setText("guang");
        assertEquals("广州", names(list));

        ListView cities = list.findViewById(R.id.citylist_list);
        // Position 0 is the first row of the filtered list, so the one remaining city is picked
        // and its id "3" is saved.
        cities.performItemClick(null, 0, 0);
        waitUntil(() -> list.isFinishing());
        assertEquals(MainTabActivityb.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", savedCity());

        // A restart (the process forgets the city) goes straight to the main tabs; the city button
        // of the home tab opens the list again, where the located city is picked.
        TTtuangouApplication app = (TTtuangouApplication) RuntimeEnvironment.getApplication();
        // Clearing the city on the application object leaves it only in preferences, as after a
        // process restart.
        app.setCityId(null);
        app.setCityName(null);
        assertEquals(MainTabActivityb.class.getName(), start().getComponent().getClassName());
        // On start the name is restored from the saved city.
        assertEquals("广州", app.getCityName());
        WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        home.findViewById(R.id.city).performClick();
        CityListActivity again = openCityList(shadowOf(home).getNextStartedActivity());
        Button located = again.findViewById(R.id.city_loc_button);
        // The located button is enabled only once a location has resolved to a city it can take.
        waitUntil(located::isEnabled);
        assertEquals("北京", located.getText().toString());
        located.performClick();
        assertEquals(MainTabActivityb.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", savedCity());
    }

    @Test
    public void locatedCityUnsupportedFailedAndRelocated() {
        // The property applies to the first part only and is cleared in finally, so the rest of
        // this test and later tests locate normally.
        System.setProperty("shop.location.city", "深圳");
        try {
            CityListActivity list = openCityList(new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class));
            Button located = list.findViewById(R.id.city_loc_button);
            assertEquals(list.getString(R.string.citylist_error_unsupport), gpsText(list));
            assertEquals("深圳", located.getText().toString());
            // An unsupported located city is shown but cannot be chosen.
            assertFalse(located.isEnabled());
        } finally {
            System.clearProperty("shop.location.city");
        }

        // A fresh app whose location client gets no fix: the SDK hands the listener nothing.
        TTtuangouApplication app = (TTtuangouApplication) RuntimeEnvironment.getApplication();
        app.setLocatedCity(null);
        app.locationClient.stop();
        CityListActivity list = openCityList(new Intent(app, CityListActivity.class));
        // Calling the listener with null stands for a location callback that carries no result.
        app.locationListener.onReceiveLocation(null);
        waitUntil(() -> list.getString(R.string.citylist_error_not_located).equals(gpsText(list)));
        Button relocate = list.findViewById(R.id.city_loc_button);
        assertEquals(list.getString(R.string.citylist_gps_relocate), relocate.getText().toString());
        relocate.performClick(); // the client is stopped: the request is refused
        // The text is unchanged, because the stopped client gave no new location.
        assertEquals(list.getString(R.string.citylist_error_not_located), gpsText(list));

        // Once the client runs again its fix arrives, and the button then takes the located city.
        app.locationClient.start();
        // Both the name and the enabled state are waited on, so the click below comes only once
        // the button takes the located city.
        waitUntil(() -> "北京".equals(relocate.getText().toString()) && relocate.isEnabled());
        relocate.performClick();
        assertEquals(MainTabActivityb.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", savedCity());
    }

    private static String gpsText(CityListActivity list) {
        return ((TextView) list.findViewById(R.id.city_loc_text)).getText().toString();
    }
}
