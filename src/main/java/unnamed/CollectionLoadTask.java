/*
 * Loads the user's favorite deals page by page for the collection screen. onPreExecute hides the
 * empty view and calls setLoadingState with false. doInBackground fetches the list, passing the
 * first parameter list if there is one, and keeps the response. onPostExecute then merges or
 * replaces the kept list and updates the adapter. Every status, and also cancellation, ends in
 * activity.onLoadComplete.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.collection.CollectionListActivity;

import java.util.List;

public class CollectionLoadTask extends AsyncTask {
    private ProductListResponse response;
    final CollectionListActivity activity;

    public CollectionLoadTask(CollectionListActivity collectionlistactivity) {
        super();
        activity = collectionlistactivity;
    }

    /**
     * The first parameter list, if any, is sent (the next page asks for its page number).
     */
    protected String fetchCollection(List params[])
    {
        response = DataRepository.getInstance(activity).fetchFavoriteList(params.length <= 0 ? null : params[0]);
        return response.status;
    }

    protected void prepareLoading()
    {
        CollectionListActivity.getEmptyView(activity).setVisibility(View.GONE);
        CollectionListActivity.setLoadingState(activity, false);
    }

    protected void handleCollectionResult(String status)
    {
        if(status.equals("ok"))
        {
            // The merge happens only when items are already shown and isRefreshing reports false;
            // a first load or a refresh replaces the list with the fetched page.
            if(CollectionListActivity.getCollectionList(activity) != null && CollectionListActivity.getCollectionList(activity).items.size() >= 1 && !CollectionListActivity.isRefreshing(activity))
            {
                CollectionList productlist = response.productList;
                // The old items go ahead of the new page, so 20 shown plus 20 fetched leaves a
                // 40-item list. The response's own list object is modified and then becomes the
                // one the activity keeps.
                productlist.items.addAll(0, CollectionListActivity.getCollectionList(activity).items);
                CollectionListActivity.setCollectionList(activity, productlist);
                if(CollectionListActivity.getCollectionList(activity).items.size() < 1)
                {
                    CollectionListActivity.clearList(activity);
                    CollectionListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                }
            } else
            {
                CollectionListActivity.setCollectionList(activity, response.productList);
            }
            CollectionListActivity.getAdapter(activity).setData(CollectionListActivity.getCollectionList(activity));
        } else
        if(status.equals("server.netover"))
        {
            // Only "server.netover" clears the shown list; other error statuses keep it and show
            // the error-code message.
            CollectionListActivity.clearList(activity);
            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
        // This runs after every status branch, and onCancelled makes the same call, so the
        // activity is told each time the task ends.
        activity.onLoadComplete();
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchCollection(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
    protected void onCancelled()
    {
        activity.onLoadComplete();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleCollectionResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        prepareLoading();
    }
}
