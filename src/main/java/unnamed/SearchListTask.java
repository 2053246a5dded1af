/*
 * Loads one page of keyword search results and merges it into SearchResultFragment's pageData. The
 * task writes the fragment's package-visible fields directly and reads replace to choose between
 * replacing and appending. It hides emptyView before loading and shows it when nothing was found.
 * It ends every run, completed or cancelled, with onLoadFinished, which refreshes the adapter and
 * clears the loading indicators.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

class SearchListTask extends AsyncTask<List<NameValuePair>, Void, String> {

    public ProductListResponse result;
    private Context context;
    final SearchResultFragment fragment;

    public SearchListTask(SearchResultFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    protected String requestList(List<NameValuePair> ... params) {

        List<NameValuePair> nameValuePairs = null;
        if(params.length > 0) {
            nameValuePairs = params[0];
        }
        // Once a list has arrived, a later call on the same instance returns the stored status
        // without a new request.
        if(result == null || result.productList == null) {
            DataRepository repo = DataRepository.getInstance(context);
            result = repo.fetchProductList(nameValuePairs);
        }

        return result.status;
    }


    protected void onResult(String tempStatus){

        String status = tempStatus;
        if(status.equals("ok")) {
            // The reply replaces the list on a refresh, on the first load or when nothing is shown
            // yet.
            if(fragment.pageData == null || fragment.pageData.items.size() < 1 || fragment.replace) {
                fragment.pageData = result.productList;
            }else{
                // keep the items already shown in front of the newly loaded page
                CollectionList newPage = result.productList;
                // Appending keeps the new page object. For example, shown [a, b] plus new [c]
                // become the new page holding [a, b, c], so that page's own page and total values
                // replace the old ones.
                newPage.items.addAll(0, fragment.pageData.items);
                fragment.pageData = newPage;
            }

            if (fragment.pageData.items.size() < 1) {
                // An "ok" reply that leaves no items at all is treated as "server.nodata" so the
                // empty view appears.
                status = "server.nodata";
            }
        }
        if(status.equals("ok")) {
            fragment.adapter.setData(fragment.pageData);
            fragment.adapter.notifyDataSetChanged();
        }else if(status.equals("server.nodata")){
            // After a refresh that finds nothing or hits a network error, the old rows are
            // dropped. While paging, the loaded pages stay. Other errors leave pageData untouched.
            if(fragment.replace) {
                fragment.pageData = new CollectionList();
            }

            fragment.emptyView.setVisibility(View.VISIBLE);
        }else if(status.equals("server.netover")){
            if(fragment.replace) {
                fragment.pageData = new CollectionList();
            }

            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        }else{

            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(context, errorMessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        fragment.onLoadFinished();
    }


    @Override
    protected String doInBackground(List<NameValuePair> ... params) {
        return requestList(params);
    }


    @Override
    protected void onCancelled() {
        fragment.onLoadFinished();
    }

    @Override
    protected void onPostExecute(String status) {
        onResult(status);
    }

    @Override
    protected void onPreExecute() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
