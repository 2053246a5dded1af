/*
 * Checks DataRepository's city request against the test server: a reachable server yields a parsed
 * CityResponse with status "ok" and three cities, while inside offline the same call returns the
 * status "server.netover" instead of throwing.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityResponse;
import unnamed.DataRepository;

public class RequestTest extends ServerTestBase {

    @Test
    public void requestComesBackParsed() {
        CityResponse cities = DataRepository.getInstance(RuntimeEnvironment.getApplication()).fetchCities();
        assertEquals("ok", cities.status);
        assertEquals(3, cities.cities.size());
    }

    @Test
    public void unreachableServerIsNetover() {
        offline(() -> {
            CityResponse cities = DataRepository.getInstance(RuntimeEnvironment.getApplication()).fetchCities();
            assertEquals("server.netover", cities.status);
        });
    }
}
