/*
 * Base for local stores: builds one DatabaseHelper from the given context at construction.
 */
package unnamed;

import android.content.Context;

public class DataStoreBase
{
	public Context context;

	protected DatabaseHelper helper;

	public
	DataStoreBase (Context context)
	{
		this.context = context;
		this.helper = new DatabaseHelper(this.context);
	}
}
