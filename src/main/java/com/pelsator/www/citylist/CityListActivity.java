/*
 * Lets the user pick a city from a list that CityListLoadTask fills. Two header rows sit above the
 * list, a GPS row and a title row, along with a pinyin prefix search, an alphabet side bar and
 * location broadcasts handled by LocationReceiver. Picking a city, by tapping a row or the GPS
 * button, puts its id and name in the application, clears the cached districts, starts a
 * LoadDistrictsTask, broadcasts tg_cityswich_ok, opens the main tab and finishes. What the GPS
 * button does depends on gpsState. Other classes reach the private state through the static
 * accessors at the end.
 */
package com.pelsator.www.citylist;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.common.views.QuickAlphabeticBar;

import java.util.ArrayList;

import unnamed.CityListAdapter;
import unnamed.CityListLoadTask;
import unnamed.CityListScrollListener;
import unnamed.CitySideBarListener;
import unnamed.CommonUtils;
import unnamed.City;
import unnamed.HideViewRunnable;
import unnamed.LoadDistrictsTask;
import unnamed.LocationReceiver;
import unnamed.SideBarListener;

public class CityListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	
    private TextView gpsText;
    private ProgressBar gpsProgress;
    private Button gpsButton;
    /**
     * Reset to false whenever the headers are rebuilt; otherwise it changes only through
     * setFiltering.
     */
    private boolean filtering;
    private TextView titleText;
    private LinearLayout loadingView;
    LinearLayout titleHeader;
    QuickAlphabeticBar alphaBar;
    private TTtuangouApplication app;
    private TextView floatView;
    ListView cityListView;
    RelativeLayout gpsHeader;
    /**
     * Holds the search results. An empty list means no search is active, and onItemClick uses that
     * to decide how to map a row position.
     */
    ArrayList<City> filteredCities;
    CityListScrollListener scrollListener;
    private EditText searchInput;
    private ArrayList<City> allCities;
    private LocationReceiver locationReceiver;
    private CityListAdapter adapter;
    private SideBarListener alphaListener = new CitySideBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {	

		super.onCreate(savedInstanceState);
		
		super.setContentLayout(R.layout.citylist);
		super.setHeaderTextRes(R.string.deal_city_notice);
		
		app = (TTtuangouApplication)this.getApplication();

        // The result code is ignored here; the outcome arrives later as a broadcast to the
        // receiver registered in initViews.
        app.requestLocation();

		if (app.getCityName()!=null) {			
			super.setHeaderText("当前城市-" + app.getCityName());			
		}

		initViews();
	}
	
	/**
	 * Set once a located city is shown in the GPS row; other classes read it through isGpsLocated.
	 */
	private boolean gpsLocated = false;

    /**
     * 0 means the GPS button opens the main tab for the matched city. 1 is set by
     * showLocationError, and then the button asks for a new location instead.
     */
    private int gpsState = 0;

    private Handler handler = null;

    private HideViewRunnable hideFloatViewRunnable = null;

	private void initViews() {

        this.hideFloatViewRunnable = new HideViewRunnable(this);

		this.handler = new Handler();

		this.alphaBar = (QuickAlphabeticBar)this.findViewById(R.id.citylist_alpha_bar);
        alphaBar.setOnLetterListener(this.alphaListener);

        this.loadingView = (LinearLayout)this.findViewById(R.id.data_load);
        this.loadingView.setVisibility(View.VISIBLE);

        this.searchInput = (EditText)this.findViewById(R.id.citylist_search);
        this.searchInput.addTextChangedListener(new TextWatcher()
        {

            public void afterTextChanged(Editable search)
            {
                // Both headers are removed first so that search results start at position 0, which
                // lines them up with the filteredCities indexes in onItemClick.
                filteredCities.clear();

                cityListView.removeHeaderView(gpsHeader);

                cityListView.removeHeaderView(titleHeader);

                if (search == null
                        || search.toString().trim().equals(""))
                {
                    // The adapter is detached so that initGpsHeader can add fresh headers before
                    // setting it again, because older ListView versions reject addHeaderView once
                    // an adapter is set.
                    cityListView.setAdapter(null);

                    initGpsHeader();

                    adapter.setCities(allCities);

                    // Runs the GPS match again against the full list, because the rebuilt header
                    // starts with a disabled button.
                    matchGpsCity();

                    scrollListener.setScrollHintEnabled(true);
                    alphaBar.setTouchEnabled(true);

                }else{

                    scrollListener.setScrollHintEnabled(false);
                    alphaBar.setTouchEnabled(false);

                    // A city is kept when its upper-cased pinyin starts with the pinyin of the
                    // query. If the two came out as BEIJING and BEI, indexOf returns 0 and the
                    // city stays; for SHANGHAI it returns -1 and the city is dropped.
                    for(int i=0; i<allCities.size(); i++){
                        if( CommonUtils.toPinyin(allCities.get(i).name).toUpperCase().indexOf(CommonUtils.toPinyin(search.toString()).toUpperCase()) == 0){
                            filteredCities.add(allCities.get(i));
                        }
                    }

                    adapter.setCities(filteredCities);
                }

                adapter.notifyDataSetChanged();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        // These lists and the adapter must exist before initGpsHeader runs, because it sets the
        // adapter on the list view.
        this.allCities = new ArrayList<City>();
        this.filteredCities = new ArrayList<City>();

        this.adapter = new CityListAdapter(this, allCities);

        this.floatView = (TextView)this.findViewById(R.id.float_view);
        this.floatView.setVisibility(View.INVISIBLE);

        this.cityListView = (ListView)this.findViewById(R.id.citylist_list);
        
        initGpsHeader();

        // Registered only once per instance; onDestroy unregisters it.
        if (locationReceiver == null) {

        	locationReceiver = new LocationReceiver(this);

			IntentFilter filter = new IntentFilter();
			
			filter.addAction("tg_location_ok");
			filter.addAction("tg_location_fail");
			
			registerReceiver(locationReceiver, filter);
		}

        // 加载城市列表
        new CityListLoadTask(this).execute();
	}
	
	/**
	 * Inflates new header views on every call and replaces the field references, so after a search
	 * reset the GPS controls are the new views. The GPS button starts disabled until matchGpsCity
	 * finds the located city in the list. The title header is added as not selectable. Together
	 * the two headers take positions 0 and 1, which onItemClick subtracts.
	 */
	final void initGpsHeader() {

        this.gpsHeader = (RelativeLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.citylist_header_gps, null);

        this.gpsText = (TextView)this.gpsHeader.findViewById(R.id.city_loc_text);

        this.gpsButton = (Button)this.gpsHeader.findViewById(R.id.city_loc_button);
        this.gpsButton.setEnabled(false);
        this.gpsButton.setOnClickListener(this);

        this.gpsProgress = (ProgressBar)this.gpsHeader.findViewById(R.id.city_loc_button_progress);

        this.titleHeader = (LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.citylist_header_title, null);
        this.titleHeader.setEnabled(false);
        this.titleText = (TextView)this.titleHeader.findViewById(R.id.citylist_title);
        this.titleText.setText(this.getString(R.string.citylist_title_city_list));

        this.cityListView.addHeaderView(this.gpsHeader);
        this.cityListView.addHeaderView(titleHeader, null, false);

        this.scrollListener = new CityListScrollListener(this);
        this.filtering = false;
        this.cityListView.setOnScrollListener(this.scrollListener);
        this.cityListView.setAdapter(this.adapter);
        this.cityListView.setOnItemClickListener(this);

        // A city that was already located keeps its name on display, but the button stays disabled
        // here; only matchGpsCity enables it.
        if(app.getLocatedCity() != null){
            gpsButton.setText(app.getLocatedCity());
            gpsButton.setVisibility(View.VISIBLE);
            gpsProgress.setVisibility(View.GONE);
            gpsText.setText(this.getString(R.string.citylist_gps_current));

            gpsLocated  = true;
        }
    }

    /**
     * Does nothing until the application has a located city. The first city in the list whose name
     * equals the located name, or appears inside it, is chosen. For example, a located name of XYZ
     * District contains the list name XYZ, so that city is stored in the application and in
     * preferences, and the button is enabled. With no match, the GPS row shows the unsupported
     * text and a disabled button with the raw located name.
     */
    private void matchGpsCity()
    {
        if(app.getLocatedCity() != null){
            gpsProgress.setVisibility(View.GONE);
            gpsButton.setVisibility(View.VISIBLE);

            for(int i=0; i<this.allCities.size(); i++){
                if(allCities.get(i).name != null && app.getLocatedCity() != null && (app.getLocatedCity().equals(allCities.get(i).name)
                        || app.getLocatedCity().indexOf(allCities.get(i).name) != -1)){

                    app.setCityId(allCities.get(i).id);
                    app.setCityName(allCities.get(i).name);

                    saveSelectedCity();

                    gpsButton.setEnabled(true);
                    gpsButton.setText(app.getCityName());

                    gpsText.setText(this.getString(R.string.citylist_gps_current));

                    gpsLocated = true;

                    return;
                }
            }

            if(this.allCities != null){
                gpsText.setText(getString(R.string.citylist_error_unsupport));
            }else{
                gpsText.setText(getString(R.string.citylist_gps_parsing));
            }

            gpsButton.setText(app.getLocatedCity());
            gpsButton.setEnabled(false);
        }
    }

    /**
     * Writes the keys that StartActivity and the application read back on the next start; commit
     * writes them synchronously.
     */
    private void saveSelectedCity() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        editor.putString("myCityId", app.getCityId());
        editor.putString("myCityName", app.getCityName());
        editor.commit();
        editor.clear();
    }

    private void showLocationError(){
        gpsProgress.setVisibility(View.GONE);
        gpsButton.setVisibility(View.VISIBLE);
        gpsButton.setEnabled(true);
        gpsText.setText(getString(R.string.citylist_error_not_located));
        gpsButton.setText(getString(R.string.citylist_gps_relocate));

        gpsState = 1;
    }

    /**
     * Left empty; no state change is handled here.
     */
    @Override
    protected void onStateChanged(int state) {}

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

	public Handler getHandler() {
		return handler;
	}

	public TextView getFloatView() {
		return floatView;
	}

	@Override
    public void onClick(View button) {

        if(button == this.gpsButton){
            // State 0 does not save the city again, because matchGpsCity already saved it when it
            // enabled the button.
            switch(gpsState){
                case 0:
                    app.setDistricts(null);
                    new LoadDistrictsTask(this).execute();

                    Intent intent = new Intent();
                    intent.setAction("tg_cityswich_ok");
                    sendBroadcast(intent);
                    CommonUtils.openMainTab(this);
                    this.finish();
                    break;
                case 1:
                    gpsText.setText(this.getString(R.string.citylist_gps_locating));
                    gpsButton.setVisibility(View.GONE);
                    gpsProgress.setVisibility(View.VISIBLE);
                    // A non-zero request code counts as an immediate failure and brings back the
                    // retry button.
                    if(app.requestLocation() != 0){
                        showLocationError();
                    }
                    break;
            }

        }

		// Reached on every click, including clicks on the GPS button.
		super.onClick(button);
	}

	public HideViewRunnable getHideFloatViewRunnable() {
		return hideFloatViewRunnable;
	}

	public ListView getListView() {
		return cityListView;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(parent == this.cityListView){
            app.setDistricts(null);

            // While a search shows results the headers are gone, so position indexes
            // filteredCities directly. Otherwise positions 0 and 1 are the headers and are
            // ignored, and position 5 maps to allCities index 3.
            if(this.filteredCities.size() > 0){
                app.setCityId(filteredCities.get(position).id);
                app.setCityName(filteredCities.get(position).name);
            }else{
                if(position < 2) return;
                app.setCityId(allCities.get((position - 2)).id);
                app.setCityName(allCities.get((position - 2)).name);
            }

            new LoadDistrictsTask(this).execute();

            // Saved here because a tapped city, unlike a GPS match, has not been stored yet.
            saveSelectedCity();

            Intent intent = new Intent();
            intent.setAction("tg_cityswich_ok");
            sendBroadcast(intent);

            CommonUtils.openMainTab(this);
            this.finish();
        }
    }

	public CityListAdapter getAdapter() {
		return this.adapter;
	}

	public EditText getSearchInput() {
		return searchInput;
	}

	public boolean isFiltering() {
		return filtering;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// With a city chosen, back returns to the main tab after reloading its districts;
			// without one the activity simply finishes and opens nothing.
			if (this.app.getCityId() != null) {

                //重新加载分区
                app.setDistricts(null);
                new LoadDistrictsTask(this).execute();

				CommonUtils.openMainTab(this);		
				this.finish();
			} else {
				this.finish();
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {

		// Without this, the platform reports the receiver as leaked when the activity is
		// destroyed.
		if (this.locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		
		super.onDestroy();
	}

    /**
     * These static accessors take the activity as an argument and expose its private fields and
     * methods to other classes; the setters return the value they store.
     */
    public static ArrayList<City> getAllCities(CityListActivity activity) {
        return activity.allCities;
    }

    public static ArrayList<City> setAllCities(CityListActivity activity, ArrayList<City> allCities) {
        activity.allCities = allCities;
        return allCities;
    }

    public static LinearLayout getLoadingView(CityListActivity activity) {
        return activity.loadingView;
    }

    public static void matchLocatedCityOnly(CityListActivity activity) {
        activity.matchGpsCity();
    }

    public static int setGpsState(CityListActivity activity, int gpsState) {
        activity.gpsState = gpsState;
        return gpsState;
    }

    public static boolean isGpsLocated(CityListActivity activity) {
        return activity.gpsLocated;
    }

    public static void showLocateFailure(CityListActivity activity) {
        activity.showLocationError();
    }
}
