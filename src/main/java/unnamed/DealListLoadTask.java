/*
 * Loads a page of products in the background and merges it into the deal activity's list.
 * onPreExecute disables further loading and doInBackground fetches through the data repository.
 * onPostExecute replaces the page or merges the new page with the existing items, then updates the
 * adapter or reacts to the status. finishLoading runs at the end of both onPostExecute and
 * onCancelled, so loading is re-enabled however the task ends.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.DealActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class DealListLoadTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final DealActivity activity;
	/**
	 * Public and kept after the task runs, so it holds the last response including its errorCode.
	 */
	public ProductListResponse result;
	private Context context;
	public DealListLoadTask(DealActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
    	if(params.length > 0) param = params[0];
    	// The fetch runs only when no response with a product list is held yet; otherwise the held
    	// result's status is returned unchanged.
    	if(result == null ||result.productList == null) {
    		synchronized (this) {
        		result = DataRepository.getInstance(context).fetchProductList(param);
			}
    	}
        return result.status;
    }
	@Override
	protected void onCancelled() {
		activity.finishLoading();
	}
	@Override
	protected void onPreExecute() {
		activity.disableLoading();
	}
	protected void onPostExecute(String status) {
		if(status.equals("ok")) {
			// The page is replaced outright on first entry, when the current page is empty, or
			// while a refresh is in progress.
			if(DealActivity.getDealPage(activity) == null ||
					DealActivity.getDealPage(activity).items.size() < 1 || DealActivity.isRefreshing(activity)) {
				DealActivity.setDealPage(activity, result.productList);
				//首次进入页面或者刷新网络，则需要刷新ListView中显示的内容
			} else {
				CollectionList newPage = result.productList;
				// The old items go in at index 0 of the new page, so old [a, b] plus new [c] gives
				// [a, b, c]; any other fields of the new page replace the old page's.
				newPage.items.addAll(0, DealActivity.getDealPage(activity).items);//添加的是所有的值
				DealActivity.setDealPage(activity, newPage);
			}
			// A resulting page with no items is turned into "server.nodata", so the adapter is
			// never handed an empty page.
			if(DealActivity.getDealPage(activity).items.size() < 1 ) {
    			status = "server.nodata";
    		}
		} 
		if(status.equals("ok")) {
			DealActivity.getAdapter(activity).setData(DealActivity.getDealPage(activity));
			DealActivity.getAdapter(activity).notifyDataSetChanged();
        } else if(status.equals("server.nodata")) {
        	// On a refresh with no data the page is set to null; on a load-more the existing page
        	// stays.
        	if(DealActivity.isRefreshing(activity)) {//刷新且为空首页的时候，不能显示空数据
        		DealActivity.setDealPage(activity, (CollectionList)null);
        	}
    	} else if(status.equals("server.netover")) {
    		if(DealActivity.isRefreshing(activity)) {
        		DealActivity.setDealPage(activity, (CollectionList)null);
        	}
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
    		ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(activity,
    				emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
		activity.finishLoading();
	}
}
