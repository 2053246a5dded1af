package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class OrderApi
{
	private Context context;

	public
	OrderApi (Context context)
	{
		this.context = context;
	}

	/**
	 * Each order method reaches an unrelated-sounding client call, such as fetchOrderList calling
	 * fetchUpdate.
	 */
	public PrePayResponse fetchOrderList (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchUpdate(params);
	}

	public UserListResponse fetchOrderDetail (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchFeedback(params);
	}

	public SalaryRecordListResponse fetchOrderStatus (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchReviews(params);
	}
}
