/*
 * Callback that receives the new index when the selected tab changes.
 */
package unnamed;

public interface TabSelectedCallback {
    void onIndexChanged(int index);
}
