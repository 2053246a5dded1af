/*
 * Wires the city spinner of AddConsigneeActivity. A selection reads the city at that position from
 * getCities, records its name and code, clears the district code and hands the code to
 * onCitySelected. When nothing is selected, the previously stored city stays.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.AddConsigneeActivity;

/**
 * Reacts to a choice from the city list: it stores the city and loads that city's districts.
 */
public class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final AddConsigneeActivity activity;

    public CitySelectedListener(AddConsigneeActivity addConsigneeActivity) {
        this.activity = addConsigneeActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String code = AddConsigneeActivity.getCities(this.activity).get(position).code;
        AddConsigneeActivity.setCityName(this.activity, AddConsigneeActivity.getCities(this.activity).get(position).name);
        AddConsigneeActivity.setCityCode(this.activity, code);
        // The stored district belongs to the former city, so it is blanked until a district is
        // chosen again. A save before then sends an empty string as the country value.
        AddConsigneeActivity.setDistrictCode(this.activity, "");
        this.activity.onCitySelected(code);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
