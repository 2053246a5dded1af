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
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position i - 1 skips one header row at the top of the list; position 0 is not an item.
        Product product = (Product)CollectionListActivity.getCollectionList(activity).items.get(i - 1);
        CommonUtils.openDealDetail(activity, product, product.id);
    }
}
