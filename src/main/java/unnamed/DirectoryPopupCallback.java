/*
 * Receives the picked directory name and the popup's visibility changes.
 */
package unnamed;

public interface DirectoryPopupCallback {
    public void onDirectorySelected(String dir);

    public void onVisibilityChanged(int visibility);
}
