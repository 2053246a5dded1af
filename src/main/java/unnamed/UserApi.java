package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the lottery requests through DataRepository; fetchUserInfo asks for an SMS code, and
 * fetchLogin checks the code.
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
		return DataRepository.getInstance (this.context).fetchPrizeList(params);
	}

	public PrizeResponse fetchToken (String url)
	{
		return DataRepository.getInstance (this.context).initPrize(url);
	}

	public EmptyResponse2 fetchUserInfo (String userId)
	{
		return DataRepository.getInstance (this.context).requestVerifyCode(userId);
	}

	public BindingResponse fetchProfile (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchPrizeResult(params);
	}

	public EmptyResponse fetchLogin (String phoneNum, String phoneCode)
	{
		return DataRepository.getInstance (this.context).checkVerifyCode(phoneNum, phoneCode);
	}
}
