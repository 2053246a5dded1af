/*
 * Adapts an AddressPage to a ListView of consignee rows, reading each row from the page's
 * addresses list by position. getView inflates listitem_address only when no recycled view is
 * offered. It keeps the looked-up child views in an AddressViewHolder tag, so recycled rows are
 * rebound without findViewById. In selection mode 0 each row shows a radio button reflecting the
 * consignee's selected flag, and any other mode hides it.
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

public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private AddressPage addresses;
    /**
     * 0 means rows show the checked radio; the constructor always overwrites this default.
     */
    private int selectedMode = 0;

    public AddressListAdapter(Context context, AddressPage page, int selectionMode) {
        this.context = context;
        this.addresses = page;
        this.selectedMode = selectionMode;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the page's addresses list.
     */
    public Consignee getAddress(int position) {
        return this.addresses.addresses.get(position);
    }

    /**
     * Only swaps the reference; the list redraws after the caller invokes notifyDataSetChanged.
     */
    public void setAddresses(AddressPage newPage) {
        this.addresses = newPage;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.addresses.addresses.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is the row position, so it does not stay with a consignee when the list contents
        // change.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // With a null parent the inflated root keeps no layout_ attributes from its XML. The
            // ListView supplies layout parameters when it adds the row.
            rowView = LayoutInflater.from(this.context).inflate(R.layout.listitem_address, null);
            AddressViewHolder holder = new AddressViewHolder(this);
            holder.checkedRadio = (RadioButton) rowView.findViewById(R.id.checked);
            holder.nameView = (TextView) rowView.findViewById(R.id.name);
            holder.phoneView = (TextView) rowView.findViewById(R.id.phone_number);
            holder.regionView = (TextView) rowView.findViewById(R.id.region);
            holder.addressView = (TextView) rowView.findViewById(R.id.address);
            holder.zipcodeView = (TextView) rowView.findViewById(R.id.zipcode);
            rowView.setTag(holder);
        }
        AddressViewHolder rowHolder = (AddressViewHolder) rowView.getTag();
        if (this.selectedMode == 0) {
            rowHolder.checkedRadio.setVisibility(View.VISIBLE);
            rowHolder.checkedRadio.setChecked(getAddress(position).selected);
        } else {
            // GONE rather than INVISIBLE, so the radio takes no space in modes other than 0.
            // setChecked is skipped there because the button is hidden.
            rowHolder.checkedRadio.setVisibility(View.GONE);
        }
        rowHolder.nameView.setText(getAddress(position).name);
        rowHolder.phoneView.setText(getAddress(position).phone);
        rowHolder.regionView.setText(getAddress(position).region);
        rowHolder.addressView.setText(getAddress(position).address);
        rowHolder.zipcodeView.setText(getAddress(position).zip);
        return rowView;
    }
}
