/*
 * View cache that RouteLineAdapter stores as each row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class RouteItemHolder{
	TextView roadView;
	TextView timeView;
	TextView lengthView;
	TextView walkLengthView;
	View separator;
}
