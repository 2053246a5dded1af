package unnamed;

import android.content.Context;

/**
 * A thin wrapper that fetches the catalog through DataRepository.
 */
public class BalanceApi
{
	private Context context;

	public
	BalanceApi (Context context)
	{
		this.context = context;
	}

	public CategoryResponse fetchCatalog ()
	{
		return DataRepository.getInstance (this.context).fetchCatalog();
	}
}
