/*
 * Wires the province spinner of AddConsigneeActivity. The chosen position indexes getProvinces,
 * the name and code are stored on the activity, and the code goes to onProvinceSelected. Unlike
 * the city listener, it leaves the stored city and district codes as they were. onNothingSelected
 * keeps the previous province.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.AddConsigneeActivity;

/**
 * Handles the province list: it stores the province and reloads the city list.
 */
public class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddConsigneeActivity activity;

    public ProvinceSelectedListener(AddConsigneeActivity addConsigneeActivity) {
        this.activity = addConsigneeActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String code = AddConsigneeActivity.getProvinces(this.activity).get(position).code;
        AddConsigneeActivity.setProvinceName(this.activity, AddConsigneeActivity.getProvinces(this.activity).get(position).name);
        AddConsigneeActivity.setProvinceCode(this.activity, code);
        this.activity.onProvinceSelected(code);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
