/*
 * Holds a category row's name, count and arrow views, which CategoryAdapter caches in the row's
 * tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryHolder {
	final CategoryAdapter owner;
	TextView nameView;
	TextView countView;
	ImageView hasChildView;
	
	public CategoryHolder(CategoryAdapter categoryAdapter){
		owner = categoryAdapter;
	}
	
}
