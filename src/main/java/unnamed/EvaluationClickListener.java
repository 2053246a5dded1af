/*
 * Opens the evaluation screen and passes the deal object as an extra; the deal is read from
 * DealDetailActivity at click time, so it is the current deal rather than the one present when the
 * listener was made.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.evaluation.EvaluationActivity;

public class EvaluationClickListener implements android.view.View.OnClickListener
{
    final DealDetailActivity activity;

    public EvaluationClickListener(DealDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, EvaluationActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", DealDetailActivity.getDeal(activity));
        activity.startActivity(intent);
    }
}
