/*
 * Updates the deal's remaining-time text on every tick with the whole seconds left, so 89500 ms
 * shows 89, and passes -1 to formatCountdown on finish; it reaches the view through the load
 * task's activity.
 */
package unnamed;

import android.os.CountDownTimer;

import com.pelsator.www.function.deal.DealDetailActivity;

class SaleCountdownTimer extends CountDownTimer
{
    final DealDetailLoadTask owner;

    SaleCountdownTimer(DealDetailLoadTask task, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        owner = task;
    }

    @Override
	public void onFinish()
    {
        DealDetailActivity.getRemainingTimeView(owner.activity).setText(CommonUtils.formatCountdown(-1L));
    }

    @Override
	public void onTick(long millisUntilFinished)
    {
        DealDetailActivity.getRemainingTimeView(owner.activity).setText(CommonUtils.formatCountdown(millisUntilFinished / 1000L));
    }
}
