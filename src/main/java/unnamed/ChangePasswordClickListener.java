/*
 * Validates the change-password form on click and, only when every check passes, sends the three
 * fields to PasswordChangeTask. The checks run in a fixed order and stop at the first failure with
 * a long toast. The order is: current password empty, new password empty, repeated password empty,
 * new password shorter than 6 characters, then the two new entries differing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.account.UserModifyPassword;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePasswordClickListener implements View.OnClickListener {
    final UserModifyPassword activity;

    public ChangePasswordClickListener(UserModifyPassword userModifyPassword) {
        this.activity = userModifyPassword;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (UserModifyPassword.getCurrentPassword(this.activity).getText() == null || UserModifyPassword.getCurrentPassword(this.activity).getText().toString().equals("")) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.user_password_current_is_empty), Toast.LENGTH_LONG);
        } else if (UserModifyPassword.getNewPassword(this.activity).getText() == null || UserModifyPassword.getNewPassword(this.activity).getText().toString().equals("")) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.user_password_new_is_empty), Toast.LENGTH_LONG);
        } else if (UserModifyPassword.getAgainNewPassword(this.activity).getText() == null || UserModifyPassword.getAgainNewPassword(this.activity).getText().toString().equals("")) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.user_password_new_again_is_empty), Toast.LENGTH_LONG);
        } else if (UserModifyPassword.getNewPassword(this.activity).getText().toString().length() < 6) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.user_password_new_format_error), Toast.LENGTH_LONG);
        } else if (!UserModifyPassword.getNewPassword(this.activity).getText().toString().equals(UserModifyPassword.getAgainNewPassword(this.activity).getText().toString())) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.user_password_new_not_equal), Toast.LENGTH_LONG);
        } else {
            // The keys scrap_password, fresh_password and confi_password carry the current, new
            // and repeated password in that order. The repeated entry is sent even though it
            // already equals the new one.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("scrap_password", UserModifyPassword.getCurrentPassword(this.activity).getText().toString()));
            params.add(new BasicNameValuePair("fresh_password", UserModifyPassword.getNewPassword(this.activity).getText().toString()));
            params.add(new BasicNameValuePair("confi_password", UserModifyPassword.getAgainNewPassword(this.activity).getText().toString()));
            // The activity is passed both as the UserModifyPassword whose dialogs the task drives
            // and as the Context for the repository and toasts.
            PasswordChangeTask task = new PasswordChangeTask(this.activity, this.activity);
            task.execute(params);
        }
    }
}
