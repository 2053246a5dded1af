/*
 * Receives fixes from the Baidu location SDK and passes them to the application. A fix of GPS,
 * cache, network or offline type stores the city, address string and coordinates on the
 * application, then broadcasts "tg_location_ok". A null location or any other type broadcasts
 * "tg_location_fail" and stores nothing.
 */
package unnamed;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelsator.www.TTtuangouApplication;

public class LocationListener implements BDLocationListener {

    final TTtuangouApplication application;

    public LocationListener(TTtuangouApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onReceiveLocation(BDLocation bdlocation) {
        Intent intent = new Intent();

        if (bdlocation == null
                || (bdlocation.getLocType() != BDLocation.TypeGpsLocation
                && bdlocation.getLocType() != BDLocation.TypeCacheLocation
                && bdlocation.getLocType() != BDLocation.TypeNetWorkLocation && bdlocation
                .getLocType() != BDLocation.TypeOffLineLocation)) {
            intent.setAction("tg_location_fail");
            application.sendBroadcast(intent);
            return;
        } else {
            // All values are set on the application before the broadcast goes out, so a receiver
            // handling "tg_location_ok" sees the new city and coordinates.
            application.setLocatedCity(bdlocation.getCity());

            application.setSelectedArea(bdlocation.getAddrStr());
            application.setLatitude(bdlocation.getLatitude());
            application.setLongitude(bdlocation.getLongitude());

            intent.setAction("tg_location_ok");
            application.sendBroadcast(intent);
            return;
        }
    }
}
