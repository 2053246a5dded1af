/*
 * Single-method callback interface that is handed an Editable.
 */
package unnamed;

import android.text.Editable;

public abstract interface EditableCallback {
	
	public abstract void onEditableChanged(Editable editable);
}
