package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each method forwards to a differently named ApiClient call; go by the target, not the wrapper
 * name.
 */
public class RecordApi
{
	private Context context;

	public
	RecordApi (Context context)
	{
		this.context = context;
	}

	public DataListResponse fetchRecords (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchSuggestions(params);
	}

	public ProductDetailResponse fetchSummary (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).searchProductList(params);
	}

	public ResultResponse fetchOrders (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchOrderHistory(params);
	}

	public CommentListResponse fetchWinners (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchSubCategories(params);
	}

	public DataListResponse fetchDetail (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchPromotions(params);
	}
}
