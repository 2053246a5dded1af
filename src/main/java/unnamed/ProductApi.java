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
		return DataRepository.getInstance (this.context).createOrder(params);
	}

	public OrderDetailResponse fetchAll (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchOrderDetail(params);
	}

	public PriceRuleListResponse fetchTags (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchExpressList(params);
	}

	public StatusResponse fetchStatus (String deviceToken)
	{
		return DataRepository.getInstance (this.context).payByWallet(deviceToken);
	}

	public EmptyResponse3 fetchDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).putOrder(params);
	}

	public OrderInfoResponse fetchRanking (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).payByKuaibill(params);
	}

	public StringResponse fetchResult (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).payByYeepay(params);
	}

	public LinkerResponse fetchCart (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentGateway(params);
	}

	public PaymentResultResponse fetchNews (List<NameValuePair> params)
	{
		// fetchNews asks for a payment result, despite its name.
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}

	public PaymentResultResponse fetchQuery (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}
}
