package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each method forwards to a differently named DataRepository call; go by the target, not the
 * wrapper name.
 */
public class RecordApi
{
	private Context context;

	public
	RecordApi (Context context)
	{
		this.context = context;
	}

	public ProductListResponse fetchRecords (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchHomeData(params);
	}

	public ProductDetailResponse fetchSummary (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchBanners(params);
	}

	public ResultResponse fetchOrders (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchOrders(params);
	}

	public CommentListResponse fetchWinners (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchFeeds(params);
	}

	public ProductListResponse fetchDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCategories(params);
	}
}
