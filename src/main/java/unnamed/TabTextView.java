/*
 * Tab label for the TabPageIndicator that caps its own width at the indicator's maximum tab width.
 * The limit is read by reflection on every measure, and when it is positive and the first pass
 * comes out wider, the view is measured again with that width as an exact spec.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.pelsator.www.R;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

public class TabTextView extends TextView {

    private int index;
    final TabPageIndicator indicator;

    public TabTextView(TabPageIndicator tabPageIndicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
    	indicator = tabPageIndicator;
    }

    /**
     * Static setter that also returns the value it stored.
     */
    public static int setIndex(TabTextView view, int value) {
        view.index = value;
        return value;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The indicator's maximum tab width (its private mMaxTabWidth), 0 when it cannot be read.
     */
    private int maxTabWidth() {
        try {
            Field field = TabPageIndicator.class.getDeclaredField("mMaxTabWidth");
            field.setAccessible(true);
            return field.getInt(indicator);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero limit, which includes a failed reflective read, keeps the first measurement
        // unchanged.
        if (maxTabWidth() > 0) {
            if (getMeasuredWidth() > maxTabWidth()) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth(), MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }
    }
}
