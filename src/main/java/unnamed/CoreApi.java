package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the coupon requests through DataRepository; the wrapper names differ from the requests
 * they send.
 */
public class CoreApi
{
	private Context context;

	public
	CoreApi (Context context)
	{
		this.context = context;
	}

	public TicketListResponse fetchInfo (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCoupons(params);
	}

	public BuyResultResponse fetchBinding (String code, String signature)
	{
		return DataRepository.getInstance (this.context).checkCoupon(code, signature);
	}

	public TicketResponse fetchLogs (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchCouponInfo(params);
	}
}
