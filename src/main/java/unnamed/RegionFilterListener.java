package unnamed;

/**
 * Gets the district and street chosen in a RegionFilterPopup, and the popup's visibility changes.
 */
public interface RegionFilterListener {

	void onRegionSelected(String regionName, String street, String region);

	/**
	 * Receives View.VISIBLE when the popup is shown and View.GONE when it is dismissed.
	 */
	void onVisibilityChange(int visibility);
}
