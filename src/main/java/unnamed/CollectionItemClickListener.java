package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.collection.CollectionListActivity;

public class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionListActivity activity;

    public CollectionItemClickListener(CollectionListActivity collectionlistactivity) {
        super();
        activity = collectionlistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // position - 1 skips one header row at the top of the list; position 0 is not an item.
        Product product = CollectionListActivity.getCollectionList(activity).items.get(position - 1);
        CommonUtils.openDealDetail(activity, product, product.id);
    }
}
