package unnamed;

/**
 * Gets the category chosen in a CategoryFilterPopup, and the popup's visibility changes.
 */
public interface CategoryFilterListener {

	void onCategorySelected(String catalogName, String catalogCode);

	/**
	 * visibility is View.VISIBLE when the popup is shown and View.GONE when it closes.
	 */
	void onVisibilityChange(int visibility);
}
