/*
 * Broadcast receiver that looks up the item in the deal activity's current page whose id equals
 * the intent's deal id extra. It copies the boolean changed extra, defaulting to false, into that
 * item's onSale flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.DealActivity;

public class CollectionChangeReceiver extends BroadcastReceiver{

	final DealActivity activity;
	public CollectionChangeReceiver(DealActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean extraChanged = intent.getBooleanExtra("com.pelsator.www.intent.extra.EXTRA_COLLECTION_CHANGED", false);
		String extraDealId = intent.getStringExtra("com.pelsator.www.intent.extra.DEALID");
		// Only the first item with a matching id is updated; with no match the page is left
		// unchanged.
		for(int i = 0; i < DealActivity.getDealPage(activity).items.size(); i++) {
			if(DealActivity.getDealPage(activity).items.get(i).id.equals(extraDealId)) {
				DealActivity.getDealPage(activity).items.get(i).onSale = extraChanged;
				break;
			}
		}
		
	}

}
