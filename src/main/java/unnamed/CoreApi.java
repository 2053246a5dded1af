/*
 * Each method passes its arguments unchanged to the same-named DataRepository method for the
 * stored context and returns that response.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the coupon requests through DataRepository.
 */
public class CoreApi
{
	/**
	 * Context given to DataRepository.getInstance on every call.
	 */
	private Context context;

	public
	CoreApi (Context context)
	{
		this.context = context;
	}

	public TicketListResponse fetchCoupons (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCoupons(params);
	}

	public BuyResultResponse checkCoupon (String number, String password)
	{
		return DataRepository.getInstance (this.context).checkCoupon(number, password);
	}

	public TicketResponse fetchCouponInfo (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCouponInfo(params);
	}
}
