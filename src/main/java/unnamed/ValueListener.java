/*
 * Callback with two notifications: a new string value and a new integer count.
 */
package unnamed;

public interface ValueListener{
	
	void onValueChanged(String value);

	void onCountChanged(int count);
}
