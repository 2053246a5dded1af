/*
 * Receives the selected image path, or an empty string when cleared.
 */
package unnamed;

public interface ImageSelectListener {
    public void onImageSelected(String path);
}
