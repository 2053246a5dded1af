package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the point asked about, with its address. */
public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    final AddressComponent detail = new AddressComponent();

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
    }
}
