/*
 * Handles the choice in a recharge dialog. Index 0 opens a web view on the recharge page with the
 * stored auth token appended to the query. Index 1 opens the in-app recharge activity, and other
 * indexes do nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsator.www.GeneralWebView;
import com.pelsator.www.MyAccountActivity;
import com.pelsator.www.function.account.AccountRechargeActivity;

public class RechargeOptionListener implements DialogInterface.OnClickListener {

	final MyAccountActivity activity;

	public RechargeOptionListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:
			Intent intent = new Intent(activity, GeneralWebView.class);
			String url = "https://www.shop.example/index.php?mod=wap&code=recharge&appcode=YOUR_APP_CODE&token="
					+ DataRepository.of(activity).getAuthToken();
			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", url);

			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", "充值卡充值");
			activity.startActivity(intent);
			break;
		case 1:
			// Reuses the intent variable declared under case 0, which is in scope across the whole
			// switch.
			intent = new Intent(activity, AccountRechargeActivity.class);
			activity.startActivity(intent);
			break;

		}

	}

}
