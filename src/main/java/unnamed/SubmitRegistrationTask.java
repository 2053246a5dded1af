package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.RegisterActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * First step of the chain: submits the form, then logs in with the values still in the phone and
 * password inputs.
 */
public class SubmitRegistrationTask extends AsyncTask {
    private UserIdResponse response;
    final RegisterActivity activity;

    public SubmitRegistrationTask(RegisterActivity registeractivity) {
        super();
        activity = registeractivity;
    }

    protected String submitRegistration(List alist[])
    {
        List<NameValuePair> namevaluepairs = null;
        if(alist != null)
            namevaluepairs = alist[0];
        response = DataRepository.getInstance(activity).registerPhone(namevaluepairs);
        return response.status;
    }

    protected void handleSubmitResult(String s)
    {
        // A non-null userId is needed besides "ok"; otherwise the UI is restored and the error
        // code shown.
        if(s.equals("ok") && response.userId != null)
        {
            CommonUtils.showToast(activity, "\u6CE8\u518C\u6210\u529F", 0);
            String as[] = new String[2];
            // Inputs are read when the result arrives, not when the task was started, so later
            // edits reach PhoneRegisterLoginTask.
            as[0] = RegisterActivity.getPhoneInput(activity).getText().toString();
            as[1] = RegisterActivity.getPasswordInput(activity).getText().toString();
            (new PhoneRegisterLoginTask(activity)).execute(as);
        } else
        {
            RegisterActivity.getProgressView(activity).setVisibility(8);
            RegisterActivity.getSubmitButton(activity).setEnabled(true);
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), 0);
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
