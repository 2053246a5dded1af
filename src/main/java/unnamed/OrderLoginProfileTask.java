package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.order.SubmitOrderActivity;

/**
 * Fetches the user profile after a loadProfile check and, on success, caches the user and resumes the
 * order submission.
 */
public class OrderLoginProfileTask extends AsyncTask<Void, Long, String> {

    final SubmitOrderActivity activity;
    /**
     * Written on the worker thread and read on the main thread after the load ends.
     */
    private UserInfoParser result;

    OrderLoginProfileTask (SubmitOrderActivity activity) {
        this.activity = activity;
    }

    protected String loadProfile(Void ... par) {
        DataRepository repo = DataRepository.getInstance(activity);
        result = repo.getUserProfile();
        return result.status;
    }

    protected void onProfileResult(String status){

        // Success needs both "ok" and a non-null user. Otherwise an error toast is shown.
        if(status.equals("ok") && result.userInfo != null) {

            //缓存用户信息
            DataRepository.getInstance(activity).saveUser(result.userInfo);
            // The user is saved and cached before the broadcast, so listeners can read it.
            CacheHolder.set(result.userInfo);
            //通知activity登录状态
            Intent intent = new Intent("com.pelsator.www.action.ACTION_LOGIN_OK");
            // The broadcast tells other screens listening for this action that the loadProfile
            // succeeded.
            activity.sendBroadcast(intent);

            // The order submission runs again now that a user is present, before the loadProfile and
            // phone views are refreshed.
            SubmitOrderActivity.verifyAndSubmitFor(activity);
            SubmitOrderActivity.showNormalLoginForActivity(activity);
            SubmitOrderActivity.refreshBindPhoneFor(activity);

        }else{

            ErrorMessages messager = new ErrorMessages();
            CommonUtils.showToast(activity, messager.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        // Runs on both paths, so the progress never stays on screen.
        activity.dismissProgress();
    }


    @Override
    protected String doInBackground(Void... params) {
        // Runs off the main thread, so no UI work belongs here.
        return loadProfile(params);
    }


    @Override
    protected void onPostExecute(String status) {
        onProfileResult(status);
    }
}
