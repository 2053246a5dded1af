/*
 * Registers a phone account in the background and, on success, logs in with it. The first list of
 * name-value pairs goes to registerPhone. The call counts as successful only when the status is
 * "ok" and a user id came back; then PhoneRegisterLoginTask starts with the phone and password
 * fields. Any other result hides the progress view, re-enables the submit button and shows the
 * error-code message.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.RegisterActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class SubmitRegistrationTask extends AsyncTask {
    private UserIdResponse response;
    final RegisterActivity activity;

    public SubmitRegistrationTask(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    protected String submitRegistration(List alist[])
    {
        List<NameValuePair> namevaluepairs = null;
        if(alist != null)
            namevaluepairs = alist[0];
        response = DataRepository.getInstance(activity).registerPhone(namevaluepairs);
        return response.status;
    }

    protected void handleSubmitResult(String status)
    {
        // Status "ok" with a null userId goes to the error branch, so the progress view and the
        // submit button are restored in that case too.
        if(status.equals("ok") && response.userId != null)
        {
            CommonUtils.showToast(activity, "\u6CE8\u518C\u6210\u529F", Toast.LENGTH_SHORT);
            String credentials[] = new String[2];
            // Inputs are read when the result arrives, not when the task was started, so later
            // edits reach PhoneRegisterLoginTask.
            credentials[0] = RegisterActivity.getPhoneInput(activity).getText().toString();
            credentials[1] = RegisterActivity.getPasswordInput(activity).getText().toString();
            (new PhoneRegisterLoginTask(activity)).execute(credentials);
        } else
        {
            RegisterActivity.getProgressView(activity).setVisibility(View.GONE);
            RegisterActivity.getSubmitButton(activity).setEnabled(true);
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return submitRegistration(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleSubmitResult((String)obj);
    }
}
