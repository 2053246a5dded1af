/*
 * Holds process-wide state that the activities share: the user token, the last location, the
 * chosen city and several lazily loaded lists. City id and name fall back to the same preference
 * keys that StartActivity and CityListActivity read and write, and the token falls back to
 * DataRepository. Each list getter starts a background task while its field is null and returns
 * the field as it stands, so the value arrives later through the matching setter. The has methods
 * add a toast and a yes/no answer for callers that must act now. onCreate sets up the map, push,
 * sharing, image loading and location SDKs.
 */
package com.pelsator.www;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import unnamed.Address;
import unnamed.ContactInfo;
import unnamed.Category;
import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.City;
import unnamed.LoadDistrictsTask;
import unnamed.LoadSortKeysTask;
import unnamed.LoadCatalogTask;
import unnamed.LoadSettingsTask;
import unnamed.LocationListener;

public class TTtuangouApplication extends Application
{
	/**
	 * Cached by the first getUserToken fallback, so later changes in DataRepository are not seen
	 * until setUserToken is called.
	 */
	private String userToken;

    private Double latitude;
    private Double longitude;

    private String locatedCity;
    private String selectedArea;

    private String cityId;
    private String cityName;

    private ArrayList<Category> categories;
    private ArrayList<Address> sortOptions;
    private City districts;
    private ContactInfo contactInfo;

    /**
     * Both are created in onCreate, and requestLocation dereferences locationClient, so it must
     * not be called before the application has been created.
     */
    public LocationListener locationListener;

    public LocationClient locationClient;

    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLatitude()
    {
        return latitude;
    }

    public Double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public String getUserToken() {
		if(userToken == null){
			userToken = DataRepository.getInstance(this).getAuthToken();
		}
		return userToken;
	}

    public void setLocatedCity(String locatedCity)
    {
        this.locatedCity = locatedCity;
    }

    public String getLocatedCity()
    {
        return locatedCity;
    }

    public String getSelectedArea()
    {
        return selectedArea;
    }

    public void setSelectedArea(String selectedArea)
    {
        this.selectedArea = selectedArea;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

	/**
	 * Passing null to setCityId does not clear the city: the next call reloads it from the
	 * myCityId preference.
	 */
	public String getCityId() {
		if (cityId == null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			cityId = prefs.getString("myCityId", null);
		}

		return cityId;
	}

    /**
     * Returns null until a loader calls setCategories. The load is started only when
     * LoadCatalogTask.idle is true, so callers must handle null.
     */
    public ArrayList<Category> getCategories()
    {
        if(this.categories == null){

            LoadCatalogTask task = new LoadCatalogTask(this);
            if(LoadCatalogTask.idle){
                task.execute();
            }
        }

        return this.categories;
    }

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	/**
	 * Returns true only for a non-empty list. Null shows a loading toast and may start a load; an
	 * empty list shows a different toast. In both false cases the caller has to try again later,
	 * because nothing here calls back.
	 */
	public boolean hasCategories(Context context){
		boolean available = false;
		if (this.categories == null) {
			CommonUtils.showToast(context, "获取分类数据中,请稍后！");

            if(LoadCatalogTask.idle){
                new LoadCatalogTask(this).execute();
            }

		}else{

			if (this.categories.size() < 1) {
				CommonUtils.showToast(context, "官方暂未设置分类");
			} else {
				available = true;
			}
		}

		return available;
	}
	
	/**
	 * Falls back to the myCityName preference by the same rule as getCityId.
	 */
	public String getCityName() {
		if (cityName == null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			cityName = prefs.getString("myCityName", null);
		}

		return cityName;
	}

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    /**
     * May start a LoadDistrictsTask and still return null on this call, because the result arrives
     * later through setDistricts.
     */
    public City getDistricts()
    {
        if(this.districts == null && LoadDistrictsTask.idle){
            new LoadDistrictsTask(this).execute();
        }

        return this.districts;
    }

    /**
     * Returns the location client's result code; CityListActivity treats any non-zero value as a
     * failed request.
     */
    public int requestLocation(){

        return locationClient.requestLocation();
    }

    public void setDistricts(City districts)
    {
        this.districts = districts;
    }

    /**
     * Same contract as hasCategories, but for districts, and emptiness is judged by
     * districts.districts.
     */
    public boolean hasDistricts(Context context){
        boolean available = false;
        if (this.districts == null) {

            CommonUtils.showToast(context, "获取商区数据中,请稍后！");

            LoadDistrictsTask task = new LoadDistrictsTask(this);
            if(LoadDistrictsTask.idle){
                task.execute();
            }

        }else{
            // A loaded object whose inner list is empty is reported as a city with no areas set.
            if(this.districts.districts.size() < 1){
                CommonUtils.showToast(context, "官方暂未设置该城市区域");
            }else{
                available = true;
            }
        }

        return available;
    }

    /**
     * Unlike the other lazy getters, this starts a LoadSettingsTask on every call while contactInfo
     * is null, with no idle check.
     */
    public ContactInfo getContactInfo()
    {
        if(this.contactInfo == null){

            new LoadSettingsTask(this).execute();
        }

        return this.contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo)
    {
        this.contactInfo = contactInfo;
    }

    public ArrayList<Address> getSortOptions()
    {
        if(this.sortOptions == null){

            LoadSortKeysTask task = new LoadSortKeysTask(this);
            if(LoadSortKeysTask.idle){
                task.execute();
            }
        }

        return this.sortOptions;
    }

    public void setSortOptions(ArrayList<Address> sortOptions)
    {
        this.sortOptions = sortOptions;
    }

    /**
     * Gives the same three outcomes as hasCategories, applied to sortOptions.
     */
    public boolean hasSortOptions(Context context){
        boolean available = false;

        if(this.sortOptions == null){

            CommonUtils.showToast(context, "获取排序数据中,请稍后！");

            if(LoadSortKeysTask.idle){
                new LoadSortKeysTask(this).execute();
            }

        }else{

            if(this.sortOptions.size() < 1){
                CommonUtils.showToast(context, "官方暂未设置排序");
            }else{
                available = true;
            }
        }

        return available;
    }

	/**
	 * Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3, so image threads yield to the UI
	 * thread. Decoded images held in memory are capped at 480 by 800, with one size per image, in
	 * a weak-reference cache that the garbage collector may clear. Disc cache files are named by
	 * the MD5 of the image URI, and LIFO order loads the most recently requested images first.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)

		.memoryCacheExtraOptions(480, 800)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache())

				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()

				.build();

		ImageLoader.getInstance().init(config);
	}

    /**
     * Must run after locationClient exists and before start. The scan span is 60 * 30 * 1000 =
     * 1,800,000 ms, so a fix is requested every 30 minutes; an address is requested with each fix,
     * and the coordinate type string is passed to the client unchanged.
     */
    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(60 * 30 * 1000);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
    }

	@Override
	public void onCreate() {

		super.onCreate();
		
		SDKInitializer.initialize(this);

		// Push is on by default; the push client is left uninitialized only when this setting has
		// been stored as false.
		boolean pushEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.pelsator.www.intent.setting.SETTING_NEWDEAL_PUSH", true);

		if (pushEnabled) {
			JPushInterface.init(this);
		}

		ShareSDK.initSDK(this);

        initImageLoader(getApplicationContext());

        // The listener is registered before start, so it receives the results of the first
        // request.
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationListener(this);
        locationClient.registerLocationListener(locationListener);
        configureLocation();
        locationClient.start();
	}	
}
