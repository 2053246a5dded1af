/*
 * Opens SellerDetailActivity for the tapped row, passing the Seller from the fragment's pageData
 * as a Serializable extra. The row position is used directly as the index into pageData.list, the
 * list that onLoadFinished gives the adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.seller.SellerDetailActivity;

/**
 * Opens the detail screen for the tapped seller in SellerSearchFragment.
 */
class SellerSearchItemClickListener implements AdapterView.OnItemClickListener {
    final SellerSearchFragment fragment;

    SellerSearchItemClickListener(SellerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.getActivity(), SellerDetailActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", this.fragment.pageData.list.get(position));
        this.fragment.startActivity(intent);
    }
}
