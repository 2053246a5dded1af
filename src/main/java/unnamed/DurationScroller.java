/*
 * A Scroller whose startScroll multiplies every requested duration by a settable factor, default
 * 1.0, truncated to int; factor 2.0 turns a 250 ms scroll into 500 ms.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private double scale = 1.0;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
