package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * fetchExchange forwards to the client's areas call.
 */
public class ExchangeApi
{
	private Context context;

	public
	ExchangeApi (Context context)
	{
		this.context = context;
	}

	public ResultResponse fetchExchange (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchAreas(params);
	}
}
