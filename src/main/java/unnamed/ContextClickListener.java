/*
 * Calls CommonUtils.openFeedback with the context given at construction on every click, whichever
 * view was clicked.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ContextClickListener implements View.OnClickListener{
	
	private Context context;
	
	/**
	 * Initialize the context
	 * @param context
	 */
	public ContextClickListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.openFeedback(context);
	}
	
}
