/*
 * Shows a fixed list of GridView pages in a ViewPager. instantiateItem adds the page at a position
 * to the pager and returns that same view as the page key. That is why isViewFromObject can
 * compare by identity and destroyItem can remove the key directly as a view.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter
{

    private List<GridView> pages;

    public GridPagerAdapter(Context context, List<GridView> pages)
    {
        this.pages = pages;
    }

    @Override
	public void destroyItem(View view, int position, Object obj)
    {
        ((ViewPager)view).removeView((View)obj);
    }

    public int getCount()
    {
        return pages.size();
    }

    @Override
	public Object instantiateItem(View view, int position)
    {
        ((ViewPager)view).addView(pages.get(position));
        return pages.get(position);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
