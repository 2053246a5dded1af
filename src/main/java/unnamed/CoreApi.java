package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Forwards each call to the ApiClient singleton; the wrapper names differ from the client methods
 * they call.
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
		return ApiClient.getInstance (this.context).fetchProductFull(params);
	}

	public BuyResultResponse fetchBinding (String code, String signature)
	{
		return ApiClient.getInstance (this.context).bindAccount(code, signature);
	}

	public TicketResponse fetchLogs (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchProductInfo(params);
	}
}
