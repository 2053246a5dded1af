/*
 * Rebuilds the category name list shown by the nearby screen when the catalog-ready broadcast
 * arrives. It copies each category's name from the application object, then notifies the grid
 * adapter so it redraws.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.NearActivity;
import com.pelsator.www.TTtuangouApplication;

public class CatalogReadyReceiver extends BroadcastReceiver {

	final NearActivity activity;
	
	public CatalogReadyReceiver(NearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.htmltuan.www.action.ACTION_CATALOG_OK")) {
			// Clearing first keeps repeated broadcasts from duplicating names. If categories are
			// null, the list stays empty and the adapter is not notified.
			NearActivity.getCategoryNames(activity).clear();
			if (((TTtuangouApplication) activity.getApplication()).getCategories() != null) {
				for (int i = 0; i < ((TTtuangouApplication) activity.getApplication()).getCategories().size(); i++) {
					NearActivity.getCategoryNames(activity)
							.add(((TTtuangouApplication) activity.getApplication())
									.getCategories().get(i).name);
				}
				NearActivity.getCategoryAdapter(activity).notifyDataSetChanged();
			}
		}
	}
}
