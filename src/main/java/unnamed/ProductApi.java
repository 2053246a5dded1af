/*
 * Each method forwards its argument unchanged to a DataRepository method and returns that response
 * without changing it; all but verifyPayment call the method of the same name. The repository is
 * fetched with getInstance from the stored context on every call.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the order, express and payment requests through DataRepository; verifyPayment sends the
 * same request as fetchPaymentResult.
 */
public class ProductApi
{
	/**
	 * Context passed to DataRepository.getInstance by every method.
	 */
	private Context context;

	public
	ProductApi (Context context)
	{
		this.context = context;
	}

	public OrderDetailResponse createOrder (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).createOrder(params);
	}

	public OrderDetailResponse fetchOrderDetail (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchOrderDetail(params);
	}

	public ExpressListResponse fetchExpressList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchExpressList(params);
	}

	/**
	 * Takes only an order id rather than a parameter list, unlike the other order calls here.
	 */
	public StatusResponse payByWallet (String orderId)
	{
		return DataRepository.getInstance (this.context).payByWallet(orderId);
	}

	/**
	 * putOrder and createOrder are separate repository calls with different response types.
	 */
	public EmptyResponse3 putOrder (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).putOrder(params);
	}

	public OrderInfoResponse payByKuaibill (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).payByKuaibill(params);
	}

	public StringResponse payByYeepay (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).payByYeepay(params);
	}

	public LinkerResponse fetchPaymentGateway (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentGateway(params);
	}

	public PaymentResultResponse fetchPaymentResult (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}

	public PaymentResultResponse verifyPayment (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPaymentResult(params);
	}
}
