/*
 * Handles taps on a category grid cell. The category list comes from the grid's own tag and the
 * position indexes into it, so each grid page resolves taps against its own sublist. A category
 * whose id is "0" opens AllCategoryActivity; any other opens DealActivity with the category as an
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.DealActivity;
import com.pelsator.www.function.category.AllCategoryActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类单元点击事件
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final HotCategoryLoadTask task;

    CategoryItemClickListener(HotCategoryLoadTask task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Category> categories = (List<Category>) parent.getTag();
        if (categories.get(position).id.equals("0")) {
            Intent categoryIntent = new Intent(task.activity, AllCategoryActivity.class);
            task.activity.startActivity(categoryIntent);
        } else {
            Intent intent = new Intent(task.activity, DealActivity.class);
            // The cast requires Category to be Serializable, otherwise it throws
            // ClassCastException at tap time.
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CATEGORY", (Serializable) categories.get(position));
            task.activity.startActivity(intent);
        }
    }

}
