package unnamed;

import android.content.Context;

/**
 * A thin wrapper that fetches the catalog through DataRepository.
 */
public class CatalogApi
{
	private Context context;

	public
	CatalogApi (Context context)
	{
		this.context = context;
	}

	/**
	 * Each call goes to the shared repository; this class keeps no result.
	 */
	public CategoryResponse fetchCatalog ()
	{
		return DataRepository.getInstance (this.context).fetchCatalog();
	}
}
