/*
 * Confirm button of the shipping options screen. If an option is selected, it is returned with
 * result code 3 and the screen closes. Otherwise a toast asks the user to wait while the list
 * loads.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.adress.ExpresesActivirty;

public class ExpressConfirmListener implements View.OnClickListener {
    final ExpresesActivirty activity;

    public ExpressConfirmListener(ExpresesActivirty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ExpresesActivirty.getSelectedExpress(activity) != null) {
            // The result reuses the activity's own launch intent, so any extras it came with are
            // returned alongside the chosen option.
            Intent intent = activity.getIntent();
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_EXPRESS", ExpresesActivirty.getSelectedExpress(activity));
            activity.setResult(3, intent);
            activity.finish();
        } else {
            CommonUtils.showToast(activity,"正在加载，请稍候！",Toast.LENGTH_SHORT);
        }
    }
}
