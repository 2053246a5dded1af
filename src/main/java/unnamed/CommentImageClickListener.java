/*
 * Opens CommentAlbumActivity for a tapped comment image. The list position comes from the view's
 * tag, set by CommentListAdapter when it binds the image, and getComment maps it to the comment
 * passed as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelsator.www.function.album.CommentAlbumActivity;

/**
 * 图片点击跳转事件
 */
class CommentImageClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	CommentImageClickListener(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		Intent intent = new Intent(adapter.context, CommentAlbumActivity.class);
		intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", adapter.getComment(position));
		adapter.context.startActivity(intent);
	}

}
