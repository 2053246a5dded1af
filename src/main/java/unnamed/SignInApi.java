/*
 * Holds a context and forwards the parameter list unchanged to DataRepository, returning its
 * ResultResponse.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * signIn sends the check-in request through DataRepository.
 */
public class SignInApi
{
	private Context context;

	public
	SignInApi (Context context)
	{
		this.context = context;
	}

	public ResultResponse signIn (List<NameValuePair> params)
	{
		return DataRepository.getInstance (this.context).signIn(params);
	}
}
