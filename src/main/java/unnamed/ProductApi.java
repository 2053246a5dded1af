package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Wrapper names here do not match the DataRepository requests they send; for example, fetchStatus
 * pays an order from the wallet.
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
		return DataRepository.getInstance (this.context).fetchDealDetail(params);
	}

	public OrderDetailResponse fetchAll (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchOrderDetail(params);
	}

	public PriceRuleListResponse fetchTags (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPriceRules(params);
	}

	public StatusResponse fetchStatus (String deviceToken)
	{
		return DataRepository.getInstance (this.context).fetchDeal(deviceToken);
	}

	public EmptyResponse3 fetchDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchDealComments(params);
	}

	public OrderInfoResponse fetchRanking (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchDealImages(params);
	}

	public StringResponse fetchResult (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchDealStock(params);
	}

	public LinkerResponse fetchCart (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchDealPrice(params);
	}

	public ResultResponse2 fetchNews (List<NameValuePair> params)
	{
		// fetchNews asks for a payment result, despite its name.
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}

	public ResultResponse2 fetchQuery (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}
}
