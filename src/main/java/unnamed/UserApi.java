/*
 * Each method hands its arguments unchanged to the same-named DataRepository method for the stored
 * context and returns the response; the verify-code calls take plain strings rather than parameter
 * lists.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the lottery requests through DataRepository; requestVerifyCode asks for an SMS code, and
 * checkVerifyCode checks the code.
 */
public class UserApi
{
	/**
	 * Public, unlike the private context in the other API classes, so callers can read or replace
	 * it.
	 */
	public Context context;

	public
	UserApi (Context context)
	{
		this.context = context;
	}

	public RecordListResponse fetchPrizeList (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPrizeList(params);
	}

	public PrizeResponse initPrize (String dealId)
	{
		return DataRepository.getInstance (this.context).initPrize(dealId);
	}

	public EmptyResponse2 requestVerifyCode (String phone)
	{
		return DataRepository.getInstance (this.context).requestVerifyCode(phone);
	}

	public PrizeDrawResponse fetchPrizeResult (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPrizeResult(params);
	}

	public EmptyResponse checkVerifyCode (String phone, String code)
	{
		return DataRepository.getInstance (this.context).checkVerifyCode(phone, code);
	}
}
