/*
 * Fetches one page of orders for OrderListFragment and merges it into the fragment's page on the
 * UI thread. doInBackground queries the repository and keeps the response in a field. handleResult
 * then appends to or replaces the page and picks a display branch from the status. Both normal
 * completion and cancellation end in fragment.onLoadFinished.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

class OrderListLoadTask extends AsyncTask {
	final OrderListFragment fragment;
	
	OrderListLoadTask(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	private OrderListResponse response;
	
	protected String requestOrders(List<NameValuePair> ...params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0) {
			pairs = params[0];
    	}
		
		response = DataRepository.getInstance(fragment.getActivity()).fetchOrderList(pairs);
		return response.status;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			// Appending happens only for a next-page load onto a page that already has rows. A
			// refresh, or an empty or null page, takes the response page as a whole. For example,
			// with 10 orders on page 1 and 10 returned for page 2, the list grows to 20 and
			// currentPage becomes 2.
			if (fragment.page != null && fragment.page.orders.size() >= 1 && !fragment.refreshing) {
				fragment.page.currentPage = response.orderPage.currentPage;
				
				fragment.page.perPage = response.orderPage.perPage;
				fragment.page.paged = response.orderPage.paged;
				
				fragment.page.pageCount = response.orderPage.pageCount;
				fragment.page.total = response.orderPage.total;
				
				fragment.page.orders.addAll(response.orderPage.orders);
			} else {
				fragment.page = null;
				
				fragment.page = response.orderPage;
			}

			// An "ok" reply that leaves zero orders in total is handled as "server.nodata", so the
			// empty view appears.
			if (fragment.page.orders.size() < 1) {
				result = "server.nodata";
			}
		}

		if (result.equals("ok")) {
			fragment.adapter.setItems(fragment.page);
			fragment.adapter.notifyDataSetChanged();
		} else if (result.equals("server.nodata")) {
			if (fragment.refreshing) {
				// After a failed refresh the page is set to null and the list is emptied with it; the
				// scroll listener and item clicks check for null.
				fragment.page = null;
				fragment.adapter.setItems(new OrderPage());
			}

			fragment.emptyView.setVisibility(View.VISIBLE);
		} else if (result.equals("server.netover")) {
			// On a refresh, "server.netover" also clears the list before the error_netover toast
			// is shown.
			if (fragment.refreshing) {
				fragment.page = null;
				fragment.adapter.setItems(new OrderPage());
			}
			
			CommonUtils.showToast(fragment.getActivity(), R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(fragment.getActivity(), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		
		fragment.onLoadFinished();
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return requestOrders(java.util.Arrays.copyOf(params, params.length, List[].class));
	}
	
	@Override
	protected void onCancelled() {
		fragment.onLoadFinished();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	@Override
	protected void onPreExecute() {
	    fragment.emptyView.setVisibility(View.GONE);
	}
}
