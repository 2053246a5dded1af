/*
 * Add/edit form for a consignee address, with cascading province, city and district spinners
 * backed by a local SQLite area database. onCreate reads the mode (3 means edit) and an optional
 * existing consignee, builds the views, then initData loads provinces and prefills the form. A
 * province selection, through ProvinceSelectedListener, leads to onProvinceSelected, which reloads
 * cities and installs CitySelectedListener, which in turn leads to onCitySelected to reload
 * districts. When a consignee is present, each level preselects the entry named in its
 * comma-separated regionLoc. Saving goes through SaveAddressClickListener, which reads and writes
 * state through the static accessors at the end.
 */
package com.pelsator.www.function.adress;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistrictSelectedListener;
import unnamed.CityDatabaseHelper;
import unnamed.CityItem;
import unnamed.Consignee;
import unnamed.ProvinceSelectedListener;
import unnamed.CitySelectedListener;
import unnamed.SaveAddressClickListener;

public class AddConsigneeActivity extends BaseActivity {
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner districtSpinner = null;

	/**
	 * These code/name pairs are never assigned inside this class except through the static setters
	 * below.
	 */
	private String provinceCode = null;
	private String provinceName = null;

	private String cityCode = null;
	private String cityName = null;

	private String districtCode = null;
	private String districtName = null;

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText zipcodeEdit;
	private Button saveButton;

	/**
	 * Null when adding an address; when set, its fields prefill the form and its regionLoc drives
	 * spinner preselection.
	 */
	private Consignee consignee;
	private CityDatabaseHelper addressDb;
	private List<CityItem> cities;
	private List<CityItem> districts;
	private List<CityItem> provinces;
	/**
	 * 3 means editing an existing address; when the Intent has no TYPE extra the default is 2.
	 */
	private int type;
	/**
	 * Assigned only in edit mode, from the passed consignee's id.
	 */
	private String addressId;
	
	private ProgressDialog progressDialog;
	
	/**
	 * 创建adapter
	 * @param cityItems
	 */
	private ArrayAdapter<String> createAdapter(List<CityItem> cityItems) {
		// The spinner shows names only. toNameList copies them into a fresh list, so later
		// clearing of the CityItem list does not change an adapter that is already installed.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, toNameList(cityItems));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * 加载省份下的城市
	 * 
	 * @param code 省份代码
	 */
	public void onProvinceSelected(String code) {
		// loadAreas refills the shared cities list, clearing it first, so picking a new province
		// replaces the previous cities rather than appending to them.
		String citiesQuery = "select * from city where pcode='" + code + "'";
		loadAreas(citiesQuery, cities);
		citySpinner.setAdapter(createAdapter(cities));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		if (consignee != null) {
			// regionLoc is read as "province,city,district", so index 1 is the city; for "A,B,C"
			// the lookup is for "B". indexOf relies on how CityItem defines equality.
			citySpinner.setSelection(cities.indexOf(new CityItem(consignee.regionLoc.split(",")[1])));
		}
		
	}
	
	public void onCitySelected(String code) {
		String districtsQuery = "select * from district where pcode='" + code + "'";
		loadAreas(districtsQuery, districts);
		districtSpinner.setAdapter(createAdapter(districts));
		districtSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));
		if (consignee != null) {
			// Index 2 of regionLoc is the district name, matched the same way as the city.
			districtSpinner.setSelection(districts.indexOf(new CityItem(consignee.regionLoc.split(",")[2])));
		}
	}
	
	private static List<String> toNameList(List<CityItem> cities) {
		List<String> list = new ArrayList<String>();
		for (CityItem item : cities) {
			list.add(item.name);
		}
		return list;
	}
	
	/**
	 * 读取数据库
	 * @param sql 查询语句
	 * @param cityItems
	 */
	private void loadAreas(String sql, List<CityItem> cityItems) {
		// Each call opens the database through the helper and, at the end, closes both the
		// SQLiteDatabase and the helper, so no connection is kept between queries.
		addressDb.loadCityDatabase();
		SQLiteDatabase db = addressDb.getDatabase();
		// Because the list is cleared first, it holds only this query's rows. On an exception it
		// keeps the rows read before the failure, and the error is only printed.
		cityItems.clear();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// The code is read by column name, while the name is read as raw bytes from column
				// index 2 and decoded as GBK.
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] nameBytes = cursor.getBlob(2);
				String name = new String(nameBytes, "gbk");
				CityItem current = new CityItem();
				current.name = name;
				current.code = code;
				cityItems.add(current);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		addressDb.closeDatabase();
	}
	
	/**
	 * 加载省份
	 */
	public void loadProvinces() {
		String provincesQuery = "select * from province";
		loadAreas(provincesQuery, provinces);
		provinceSpinner.setAdapter(createAdapter(provinces));
		// Installing this listener starts the cascade: a province selection leads to cities, and a
		// city selection leads to districts.
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
	}
	
	/**
	 * init
	 */
	private void initViews() {
		provinceSpinner = (Spinner) this.findViewById(R.id.province);
		citySpinner = (Spinner) this.findViewById(R.id.city);
		districtSpinner = (Spinner) this.findViewById(R.id.district);
		nameEdit = (EditText) this.findViewById(R.id.name);
		phoneEdit = (EditText) this.findViewById(R.id.phone_number);
		addressEdit = (EditText) this.findViewById(R.id.address);
		zipcodeEdit = (EditText) this.findViewById(R.id.zipcode);
		saveButton = (Button) this.findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveAddressClickListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.saving_address));
		progressDialog.setCancelable(false);
	}
	
	private void initData() {
		// The three lists are created once and then reused; loadAreas clears and refills them in
		// place.
		provinces = new ArrayList<CityItem>();
		cities = new ArrayList<CityItem>();
		districts = new ArrayList<CityItem>();
		addressDb = new CityDatabaseHelper(this);
		// Edit mode takes the id of the passed consignee, so a type of 3 needs the consignee
		// extra.
		if (type == 3) {
			addressId = consignee.id;
		}
		// Provinces are loaded before fillForm, because fillForm searches the provinces list for
		// the saved province name.
		loadProvinces();
		fillForm();
	}
	
	@Override
	protected void handleKey(int method) {
		switch (method) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 填写个人地址数据
	 */
	private void fillForm() {
		if (consignee != null) {
			// Concatenating "" turns a null field into the text "null" instead of passing null to
			// setText.
			nameEdit.setText(consignee.name + "");
			phoneEdit.setText(consignee.phone + "");
			addressEdit.setText(consignee.address + "");
			zipcodeEdit.setText(consignee.zip + "");
			String fullAddress = consignee.regionLoc;
			String[] address = fullAddress.split(",");
			// Selecting the province can fire the province listener, which loads cities and,
			// through the city listener, districts, preselecting the saved ones.
			provinceSpinner.setSelection(provinces.indexOf(new CityItem(address[0])));
			districtSpinner.setSelection(districts.indexOf(new CityItem(address[2])));
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_edit_address);
		// The mode only changes the header here: 3 shows the edit title and any other value shows
		// the add title.
		type = getIntent().getIntExtra("com.pelsator.www.intent.extra.TYPE", 2);
		if (type == 3) {
			setHeaderTitle(R.string.edit_address);
		}else {
			setHeaderTitle(R.string.add_address);
		}
		consignee = (Consignee) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
		// Views are built before initData, because loading provinces sets a spinner adapter and
		// fillForm writes into the edit fields.
		initViews();
		initData();
	}
	/**
	 * Static accessors let code outside this class read the form fields, the loaded lists, the
	 * mode and the selected codes and names.
	 */
	public static ProgressDialog getProgressDialog(AddConsigneeActivity ac) {
		return ac.progressDialog;
	}
	public static EditText getNameEdit(AddConsigneeActivity ac) {
		return ac.nameEdit;
	}
	public static EditText getPhoneEdit(AddConsigneeActivity ac) {
		return ac.phoneEdit;
	}
	public static EditText getAddressEdit(AddConsigneeActivity ac) {
		return ac.addressEdit;
	}
	public static EditText getZipcodeEdit(AddConsigneeActivity ac) {
		return ac.zipcodeEdit;
	}
	public static List<CityItem> getProvinces(AddConsigneeActivity ac) {
		return ac.provinces;
	}
	public static List<CityItem> getCities(AddConsigneeActivity ac) {
		return ac.cities;
	}
	public static List<CityItem> getDistricts(AddConsigneeActivity ac) {
		return ac.districts;
	}

	public static String getProvinceCode(AddConsigneeActivity ac) {
		return ac.provinceCode;
	}
	public static String getProvinceName(AddConsigneeActivity ac) {
		return ac.provinceName;
	}
	public static String getCityCode(AddConsigneeActivity ac) {
		return ac.cityCode;
	}
	public static String getCityName(AddConsigneeActivity ac) {
		return ac.cityName;
	}
	public static String getDistrictCode(AddConsigneeActivity ac) {
		return ac.districtCode;
	}
	public static String getDistrictName(AddConsigneeActivity ac) {
		return ac.districtName;
	}
	public static String getAddressId(AddConsigneeActivity ac) {
		return ac.addressId;
	}
	public static int getType(AddConsigneeActivity ac) {
		return ac.type;
	}
	/**
	 * Each setter stores the value on the activity and returns the same value.
	 */
	public static String setProvinceCode(AddConsigneeActivity ac,String value) {
		ac.provinceCode=value;
		return value;
	}
	
	public static String setProvinceName(AddConsigneeActivity ac,String value) {
		ac.provinceName=value;
		return value;
	}
	public static String setCityCode(AddConsigneeActivity ac,String value) {
		ac.cityCode=value;
		return value;
	}
	public static String setCityName(AddConsigneeActivity ac,String value) {
		ac.cityName=value;
		return value;
	}
	public static String setDistrictCode(AddConsigneeActivity ac,String value) {
		ac.districtCode=value;
		return value;
	}
	public static String setDistrictName(AddConsigneeActivity ac,String value) {
		ac.districtName=value;
		return value;
	}
	
}
