/*
 * Keeps a pager page's ImageView in its tag, so recycled pages reuse it.
 */
package unnamed;

import android.widget.ImageView;

class ImageHolder {
	ImageView image;
}
