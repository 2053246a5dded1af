/*
 * Opens the branch list screen when clicked, passing the current deal's color value as the seller
 * extra; it reaches the detail activity through the DealDetailLoadTask that created it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.seller.BranchListActivity;

class BranchListClickListener implements View.OnClickListener
{
    final DealDetailLoadTask owner;

    BranchListClickListener(DealDetailLoadTask task)
    {
        owner = task;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(owner.activity, BranchListActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", DealDetailActivity.getDeal(owner.activity).color);
        owner.activity.startActivity(intent);
    }
}
