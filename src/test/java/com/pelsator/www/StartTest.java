/*
 * Launches StartActivity against the test server and checks the screen it opens next: the city
 * list on a first run, the main tabs once a city is saved, or the error_netover toast offline.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelsator.www.citylist.CityListActivity;

import java.time.Duration;

import unnamed.DataRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTestBase {

    /**
     * Waits until the start screen holds a token, then runs four seconds of looper time so
     * anything it posted with a delay fires; returns the first activity it started.
     */
    private Intent startAndWait() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> DataRepository.getInstance(activity).getAuthToken() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensCityList() {
        Intent next = startAndWait();
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedCityOpensMainTabs() {
        // A saved city id and name make start skip the city list; commit writes before the
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("myCityId", "1").putString("myCityName", "北京").commit();
        Intent next = startAndWait();
        assertEquals(MainTabActivityb.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineStartSaysSo() {
        // The wait stays inside the block, so the failing request still goes to the closed port.
        offline(() -> {
            Robolectric.buildActivity(StartActivity.class).setup();
            String netover = RuntimeEnvironment.getApplication().getString(R.string.error_netover);
            waitUntil(() -> netover.equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
