/*
 * Fetches the signed-in user's profile off the main thread and applies it to the account screen.
 * doInBackground stores the parsed response in a field and returns its status, and onPostExecute
 * reads that same field on the main thread. A profile whose uid is "-1" is treated as an expired
 * session: the local session and cache are cleared and the static qqAuth login, when set, is
 * logged out. Otherwise the profile is saved, cached and written into the count and balance views.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.LoginActivity;
import com.pelsator.www.MyActivity;
import com.pelsator.www.R;

/**
 * Asynchronously request account data from the remote server
 *
 */
public class AccountInfoTask extends AsyncTask<Void, Void, String> {

    /**
     * Set in doInBackground before onPostExecute or the error branch reads it.
     */
    private UserInfoParser result;
    final MyActivity activity;
    public AccountInfoTask(MyActivity activity){
    	this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        result = DataRepository.of(activity).getUserProfile();
        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {

        if (status.equals("ok") && result.userInfo != null) {

        	// This branch returns early after calling showCounts itself, so the shared showCounts
        	// call below does not run twice.
        	if(result.userInfo.uid.equals("-1")){
				CommonUtils.showToast(activity, "账号信息已失效,请重新登陆");

				DataRepository.of(activity).clearSession();
				CacheHolder.clear();


				if (LoginActivity.qqAuth != null)
					LoginActivity.qqAuth.logout(activity);

				MyActivity.refreshUserAndUploadFavoritesOf(activity);
				MyActivity.showCounts(activity);
				return;
			}
            DataRepository.of(activity).saveUser(result.userInfo);
            CacheHolder.set(result.userInfo);

            activity.lotteryCount.setText("" + result.userInfo.prizesNum);
            activity.couponCount.setText("" + result.userInfo.coupons);
            // The parentheses make the sum numeric before concatenation: yesPay 2 and noPay 3 show
            // "5", not "23".
            activity.paidOrderCount.setText("" +(result.userInfo.yesPay + result.userInfo.noPay));
            activity.favoriteCount.setText("" + result.userInfo.favorites);
            // The trimmed balance is passed twice: once formatted into the account_balance string
            // and once as the part of that text to highlight.
            CommonUtils.highlightText(activity,activity.balance,
                    String.format(activity.getResources().getString(R.string.account_balance),
                    		CommonUtils.trimTrailingZeros(result.userInfo.balance)),
                    CommonUtils.trimTrailingZeros(result.userInfo.balance));

        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity,errorMessages.getMessage(result.errorCode),Toast.LENGTH_SHORT);
        }
        // Reached after both the success and the error branch.
        MyActivity.showCounts(activity);

    }

    @Override
    protected void onCancelled() {

        // Cancellation skips onPostExecute, so the counts are still shown here.
        MyActivity.showCounts(activity);

    }
}
