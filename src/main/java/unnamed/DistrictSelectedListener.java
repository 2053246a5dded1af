package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.AddConsigneeActivity;

/**
 * Reacts to a choice from the district list; it only stores the district, with nothing further
 * to reload.
 */
public class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddConsigneeActivity activity;

    public DistrictSelectedListener(AddConsigneeActivity addConsigneeActivity) {
        this.activity = addConsigneeActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each entry is a pair whose first value is the display name and whose second value is the
        // code sent to the server.
        String code = AddConsigneeActivity.getDistricts(this.activity).get(position).code;
        AddConsigneeActivity.setDistrictName(this.activity, AddConsigneeActivity.getDistricts(this.activity).get(position).name);
        AddConsigneeActivity.setDistrictCode(this.activity, code);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
