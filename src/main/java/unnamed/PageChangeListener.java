package unnamed;

import android.support.v4.view.ViewPager;

/**
 * 基本的页面切换监听器
 * 
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
