package unnamed;

/**
 * Gets the sort order chosen in a SortPopup, and the popup's visibility changes.
 */
public interface SortSelectListener {

	/**
	 * SortPopup passes the option's name, its key as sortCode, and false.
	 */
	void onSortSelected(String sortName, String sortCode, boolean merchant);

	void onVisibilityChange(int visibility);
}
