package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Wrapper names here do not match the ApiClient methods they reach; for example, fetchStatus sends
 * a device token to fetchHelpArticle.
 */
public class ProductApi
{
	private Context context;

	public
	ProductApi (Context context)
	{
		this.context = context;
	}

	public OrderDetailResponse fetchProducts (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchWallet(params);
	}

	public OrderDetailResponse fetchAll (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchCheckins(params);
	}

	public PriceRuleListResponse fetchTags (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchConfigs(params);
	}

	public StatusResponse fetchStatus (String deviceToken)
	{
		return ApiClient.getInstance (this.context).fetchHelpArticle(deviceToken);
	}

	public EmptyResponse3 fetchDetail (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchCartItems(params);
	}

	public OrderInfoResponse fetchRanking (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchFavoriteShops(params);
	}

	public StringResponse fetchResult (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchShops(params);
	}

	public LinkerResponse fetchCart (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchBanners(params);
	}

	public ResultResponse2 fetchNews (List<NameValuePair> params)
	{
		// fetchNews submits a payment through the client, despite its name.
		return ApiClient.getInstance (this.context).submitPayment(params);
	}

	public QueryResponse fetchQuery (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchQueryResult(params);
	}
}
