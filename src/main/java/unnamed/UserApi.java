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
		return DataRepository.getInstance (this.context).fetchSearchResults(params);
	}

	public PrizeResponse fetchToken (String url)
	{
		return DataRepository.getInstance (this.context).fetchSearchSuggestions(url);
	}

	public EmptyResponse2 fetchUserInfo (String userId)
	{
		return DataRepository.getInstance (this.context).fetchProductDetail(userId);
	}

	public BindingResponse fetchProfile (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).fetchSearchFilters(params);
	}

	public EmptyResponse fetchLogin (String phoneNum, String phoneCode)
	{
		return DataRepository.getInstance (this.context).searchProducts(phoneNum, phoneCode);
	}
}
