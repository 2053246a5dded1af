package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Forwards to the ApiClient singleton; fetchUserInfo sends an SMS, and fetchLogin asks for a
 * verify code.
 */
public class UserApi
{
	public Context context;

	public
	UserApi (Context context)
	{
		this.context = context;
	}

	public RecordListResponse fetchAddress (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchCities(params);
	}

	public PrizeResponse fetchToken (String url)
	{
		return ApiClient.getInstance (this.context).fetchProductDetail(url);
	}

	public EmptyResponse2 fetchUserInfo (String userId)
	{
		return ApiClient.getInstance (this.context).sendSms(userId);
	}

	public BindingResponse fetchProfile (List<NameValuePair> params)
	{
		return ApiClient.getInstance (this.context).fetchAddresses(params);
	}

	public EmptyResponse fetchLogin (String phoneNum, String phoneCode)
	{
		return ApiClient.getInstance (this.context).requestVerifyCode(phoneNum, phoneCode);
	}
}
