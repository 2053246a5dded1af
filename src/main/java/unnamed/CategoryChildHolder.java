/*
 * Holds one child category row's checkable name, count and arrow views, so CategoryChildAdapter
 * finds them only once per inflated row.
 */
package unnamed;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryChildHolder {
	final CategoryChildAdapter owner;
	//CheckedTextView 打勾

	
	
	
	public CategoryChildHolder(CategoryChildAdapter categoryChildAdapter){
		owner = categoryChildAdapter;
	}
	
	CheckedTextView nameView;
	TextView countView;
	ImageView hasChildView ;
}
