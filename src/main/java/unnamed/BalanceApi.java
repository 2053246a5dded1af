package unnamed;

import android.content.Context;

/**
 * A thin wrapper that forwards to DataRepository.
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
		return DataRepository.getInstance (this.context).fetchCatalog();
	}
}
