package unnamed;

import android.view.View;

import com.pelsator.www.function.order.SubmitOrderActivity;

/**
 * Button handler that starts the order verification and submission on the activity.
 */
public class SubmitOrderClickListener implements View.OnClickListener{

        final SubmitOrderActivity activity;
        public SubmitOrderClickListener(SubmitOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The same entry point that LoginTask5 calls after a successful login.
            SubmitOrderActivity.verifyAndSubmitFor(activity);
        }
    }
