/*
 * Keeps the Android Context given to its constructor in a private field.
 */
package unnamed;

import android.content.Context;

public class ApiBase
{
	private Context context;

	public
	ApiBase (Context context)
	{
		this.context = context;
	}
}
