package unnamed;

import android.content.Context;

/**
 * A thin wrapper that forwards to the ApiClient singleton.
 */
public class BalanceApi
{
	private Context context;

	public
	BalanceApi (Context context)
	{
		this.context = context;
	}

	public CategoryResponse fetchBalance ()
	{
		return ApiClient.getInstance (this.context).fetchAppVersion();
	}
}
