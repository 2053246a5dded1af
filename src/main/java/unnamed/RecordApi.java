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
		return DataRepository.getInstance (this.context).fetchProductList(params);
	}

	public ProductDetailResponse fetchSummary (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchProduct(params);
	}

	public ResultResponse fetchOrders (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).addFavorite(params);
	}

	public CommentListResponse fetchWinners (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCommentList(params);
	}

	public ProductListResponse fetchDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRecommendProducts(params);
	}
}
