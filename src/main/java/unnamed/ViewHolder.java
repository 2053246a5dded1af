/*
 * Holds the image, name and count views of one directory row, so SelectDirAdapter can reuse an
 * inflated row without looking them up again. adapter is the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
  ImageView imageView;
  TextView  nameView;
  TextView  countView;
  final SelectDirAdapter adapter;

  ViewHolder(SelectDirAdapter adapter) {
    this.adapter = adapter;
  }
}
