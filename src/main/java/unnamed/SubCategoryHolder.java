/*
 * Holds a district row's name, count and arrow views, which SubCategoryAdapter caches in the row's
 * tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class SubCategoryHolder {
	final SubCategoryAdapter owner;
	TextView nameView;
	TextView countView;
	ImageView hasChildView;
	public SubCategoryHolder(SubCategoryAdapter subCategoryAdapter){
		owner = subCategoryAdapter;
	}
}
