/*
 * Makes a tapped row the single selected shipping option: it resets the activity's selection,
 * records the tapped item as chosen, sets its flag, and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.ExpresesActivirty;

public class ExpressItemClickListener implements AdapterView.OnItemClickListener {
    final ExpresesActivirty activity;

    public ExpressItemClickListener(ExpresesActivirty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpresesActivirty.resetSelection(activity);
        ExpresesActivirty.setSelectedExpress(activity, ExpresesActivirty.getAdapter(activity).getItemAt(position));
        // The flag is set on the adapter's own item object, which the radio buttons read on the
        // redraw.
        ExpresesActivirty.getAdapter(activity).getItemAt(position).selected = true;
        ExpresesActivirty.getAdapter(activity).notifyDataSetChanged();
    }
}
