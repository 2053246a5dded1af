/*
 * Backs the list of shipping options, one row per ExpressOption. Each row shows a radio button for
 * its selected flag, its name, and its first-weight and continued-weight rates. Rows are reused
 * through an ExpressViewHolder kept as the view tag. setItems only swaps the list reference, so
 * callers must follow it with notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
    private List<ExpressOption> items;
    private Context context;

    public ExpressAdapter(Context context, List<ExpressOption> options) {
        super();
        items = options;
        this.context = context;
    }

    public ExpressOption getItemAt(int position) {
        return items.get(position);
    }

    public void setItems(List<ExpressOption> options) {
        items = options;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to an option across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated and given a holder only when no recycled view is supplied; every pass
        // then rebinds all fields from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_express, null);
            ExpressViewHolder holder = new ExpressViewHolder(this);
            holder.checkBox = (RadioButton) view.findViewById(R.id.checked);
            holder.nameView = (TextView) view.findViewById(R.id.label_name);
            holder.firstWeightView = (TextView) view.findViewById(R.id.express_first);
            holder.continueWeightView = (TextView) view.findViewById(R.id.express_continue);
            view.setTag(holder);
        }

        ExpressViewHolder holder = (ExpressViewHolder) view.getTag();

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(getItemAt(position).selected);
        holder.nameView.setText(getItemAt(position).name);
        // Units are divided by 1000 to show kilograms, so a firstUnit of 500 shows as 0.5Kg. The
        // price is turned into a string and passed through trimTrailingZeros before 元 is appended.
        holder.firstWeightView.setText("首重：" + getItemAt(position).firstUnit / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(getItemAt(position).firstPrice + "") + "元");
        holder.continueWeightView.setText("续重：" + getItemAt(position).continueUnit / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(getItemAt(position).continuePrice + "") + "元");

        return view;
    }
}
