/*
 * Every method hands its parameter list unchanged to the same-named DataRepository method for the
 * stored context and returns its response.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the product list, product detail, favorite and comment requests through
 * DataRepository.
 */
public class RecordApi
{
	/**
	 * Context given to DataRepository.getInstance on each call.
	 */
	private Context context;

	public
	RecordApi (Context context)
	{
		this.context = context;
	}

	public ProductListResponse fetchProductList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchProductList(params);
	}

	public ProductDetailResponse fetchProduct (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchProduct(params);
	}

	public ResultResponse addFavorite (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).addFavorite(params);
	}

	public CommentListResponse fetchCommentList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCommentList(params);
	}

	/**
	 * Returns the same response type as fetchProductList, so callers can read both lists the same
	 * way.
	 */
	public ProductListResponse fetchRecommendProducts (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchRecommendProducts(params);
	}
}
