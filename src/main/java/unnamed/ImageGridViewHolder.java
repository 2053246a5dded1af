/*
 * Holds a grid cell's image, info tile and check box views for reuse.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;

class ImageGridViewHolder {
    ImageView imageView;
    ImageView infoView;
    CheckBox checkBox;

    final ImageGridAdapter adapter;

    ImageGridViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
