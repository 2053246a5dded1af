/*
 * Dialog button handler that, for any button, shows the order screen's agreement through
 * SubmitOrderActivity.showAgreementFor; the which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelsator.www.function.order.SubmitOrderActivity;

public class SubmitOrderCancelListener implements DialogInterface.OnClickListener {

        final SubmitOrderActivity activity;
        public SubmitOrderCancelListener(SubmitOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SubmitOrderActivity.showAgreementFor(activity);
        }


    }
