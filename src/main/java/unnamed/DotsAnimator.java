/*
 * Animates a loading label: each run appends zero to three dots to the view's base text, advances
 * the view's step, and reposts the loop runnable while a handler exists.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class DotsAnimator implements Runnable {

	private PointsLoopView view;

	private String[] dots = { "", ".", "..", "..." };

	public DotsAnimator(PointsLoopView view) {
		this.view = view;
	}

	public final void run() {
		// Wrapping first keeps step within 0..3; for example, step 4 becomes 0 and shows no dots.
		this.view.step %= 4;
		this.view.setText(this.view.text + this.dots[this.view.step]);
		this.view.step++;
		if (this.view.handler != null)
			this.view.handler.postDelayed(this.view.loopRunnable,
					PointsLoopView.loopDelayMs);
	}
}
