package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.seller.SellerDetailActivity;

/**
 * Opens the detail screen for the tapped seller in SearchResultFragment2.
 */
class SearchResultFragment2$3 implements AdapterView.OnItemClickListener {
    final SearchResultFragment2 fragment;

    SearchResultFragment2$3(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.getActivity(), SellerDetailActivity.class);
        // The list position is used directly as the item index, with no bounds check.
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", this.fragment.pageData.list.get(position));
        this.fragment.startActivity(intent);
    }
}
