package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix with its point, accuracy radius, city
 * and address. District and street are read off the address: the part after the city's "市" up to
 * the first "区" or "县", and the rest (null when the address has neither).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    BDLocation(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public int getLocType() {
        // Always 161 here; the real type depends on how the fix was made.
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        // Fixed; real fixes vary.
        return 30f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }

    public String getDistrict() {
        int end = districtEnd();
        return end < 0 ? null : address.substring(address.indexOf('市') + 1, end + 1);
    }

    public String getStreet() {
        int end = districtEnd();
        return end < 0 ? null : address.substring(end + 1);
    }

    private int districtEnd() {
        if (address == null) return -1;
        int from = address.indexOf('市') + 1;
        for (int i = from; i < address.length(); i++) {
            if (address.charAt(i) == '区' || address.charAt(i) == '县') return i;
        }
        return -1;
    }
}
