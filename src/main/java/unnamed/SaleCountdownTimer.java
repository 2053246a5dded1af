package unnamed;

import android.os.CountDownTimer;

import com.pelsator.www.function.deal.DealDetailActivity;

/**
 * Shows the remaining sale time each second and a finished state at the end.
 */
class SaleCountdownTimer extends CountDownTimer
{
    final DealDetailLoadTask owner;

    SaleCountdownTimer(DealDetailLoadTask dealdetailloadtask, long l, long l1)
    {
        super(l, l1);
        owner = dealdetailloadtask;
    }

    @Override
	public void onFinish()
    {
        // -1 is passed to mark that the countdown has ended.
        DealDetailActivity.getRemainingTimeView(owner.activity).setText(CommonUtils.formatCountdown(-1L));
    }

    @Override
	public void onTick(long l)
    {
        // Milliseconds are floored to whole seconds, e.g. 4999 gives 4.
        DealDetailActivity.getRemainingTimeView(owner.activity).setText(CommonUtils.formatCountdown(l / 1000L));
    }
}
