/*
 * Feeds cart rows to a list view, one row per item plus a loading footer while more pages remain.
 * getCount refreshes itemCount from the cart data, and getItemViewType and getItemAt depend on
 * that value, so getCount has to run before rows are requested, as a list view does. getView
 * inflates a layout only for a new view and keeps its children in a holder tag. It then binds the
 * image, texts and button states, and sends clicks, each tagged with its row position, to the
 * shared CartItemActionListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;

public class CartListAdapter extends BaseAdapter
{
    /**
     * View type codes; getViewTypeCount reports two, so getItemViewType may only return TYPE_ITEM
     * or TYPE_FOOTER.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    @SuppressWarnings("unused")
    private final int TYPE_RESERVED = 2;

    private Context context;
    private CartData cartData;
    /**
     * Number of cart items, set by getCount; it is also the position of the footer row.
     */
    private int itemCount = 0;
    CartItemActionListener listener;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public CartListAdapter(Context context, CartData cartData, CartItemActionListener listener)
    {
        this.context = context;
        this.cartData = cartData;
        this.listener = listener;

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.defalut_image_square)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
        .showImageOnFail(R.drawable.list_thumbnail_none_m)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build();
    }

    /**
     * Returns null at the footer position and beyond, since any position at or past itemCount is
     * not an item.
     */
    public CartItem getItemAt(int position)
    {
        return position < itemCount ? cartData.items.get(position) : null;
    }

    /**
     * The list is not notified here; the new data shows only after the adapter signals a data-set
     * change.
     */
    public void setCartData(CartData cartData)
    {
        this.cartData = cartData;
    }

    @Override
    public int getCount()
    {
        int count = 0;

        // A null or empty item list yields zero rows, so an empty cart shows no footer either.
        if (cartData.items != null)
        {
            itemCount = cartData.items.size();
            if (itemCount > 0)
            {
                // The extra row is the loading footer, added only while pageNow is below pageAll:
                // 5 items with pageNow 1 and pageAll 3 give 6 rows, while pageNow 3 gives 5.
                count = cartData.pageNow < cartData.pageAll ? itemCount + 1 : itemCount;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType = TYPE_ITEM;

        // The footer comes right after the last item: with 5 items, position 5 is the footer and
        // positions 0 to 4 are items.
        if (position == itemCount)
        {
            viewType = TYPE_FOOTER;
        }

        return viewType;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        // Only a new view is inflated and given a holder; a recycled convertView already carries
        // the holder for its type, because the list recycles views per view type.
        if (convertView == null)
        {
            switch (type)
            {
                case TYPE_ITEM:
                {
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_cart, null);
                    CartItemHolder holder = new CartItemHolder(this);
                    holder.image = (ImageView)convertView.findViewById(R.id.image);
                    holder.title = (TextView)convertView.findViewById(R.id.title);
                    // 价格
                    holder.price = (TextView)convertView.findViewById(R.id.amount);
                    // 小计
                    holder.subtotal = (TextView)convertView.findViewById(R.id.count);
                    // 减号
                    holder.decreaseButton = convertView.findViewById(R.id.decrease_goods_num);
                    // 删除
                    holder.deleteButton = convertView.findViewById(R.id.del_cart);
                    // 数量
                    holder.count = (TextView)convertView.findViewById(R.id.goods_num);
                    // 加号
                    holder.increaseButton = convertView.findViewById(R.id.increase_goods_num);
                    convertView.setTag(holder);

                    break;
                }
                case TYPE_FOOTER:
                {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    LoadMoreHolder footerHolder = new LoadMoreHolder(this);
                    footerHolder.loadingView = (PointsLoopView)convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);

                    break;
                }
            }
        }

        // Binding runs for new and recycled views alike, so every text, state, tag and listener is
        // reset for the current position.
        switch (type)
        {
            case TYPE_ITEM:
            {
                CartItemHolder holder = (CartItemHolder)convertView.getTag();
                String imageUrl = ApiUrls.getInstance(context).getSmallImageUrl(getItemAt(position).imgUrl);
                imageLoader.displayImage(imageUrl, holder.image, displayOptions);
                holder.title.setText(getItemAt(position).title);
                holder.price.setText("单价: " + "￥"+ CommonUtils.trimTrailingZeros(getItemAt(position).price+""));
                // The subtotal is computed with BigDecimal built from decimal strings, so binary
                // rounding does not show: price 0.1 with quantity 3 gives 0.3 rather than
                // 0.30000000000000004.
                holder.subtotal.setText("小计: " + "￥"+ new BigDecimal(String.valueOf( getItemAt(position).price)).multiply(new BigDecimal(String.valueOf(getItemAt(position).quantity))));

                        // Each button's tag holds the row position that its click listener reads
                        // back; it must be set on every bind because rows are recycled.
                        holder.decreaseButton.setTag(Integer.valueOf(position));
                        // Decrease is enabled only while the quantity is above both onceMin and 1:
                        // quantity 2 with onceMin 2 disables it, while quantity 3 enables it.
                        if(getItemAt(position).quantity > getItemAt(position).onceMin && getItemAt(position).quantity > 1)
                        {
                            holder.decreaseButton.setEnabled(true);
                        }
                        else
                        {
                            holder.decreaseButton.setEnabled(false);
                        }
                        // A new listener is made on every bind; the listeners hold only the
                        // adapter and take the position from the tag.
                        holder.decreaseButton.setOnClickListener(new CartDecreaseListener(CartListAdapter.this));
                        holder.increaseButton.setTag(Integer.valueOf(position));
                        holder.count.setText(String.valueOf(getItemAt(position).quantity));
                        // Increase is disabled once the quantity reaches onceMax or reaches
                        // surplus, and an onceMax of 0 skips the first limit: onceMax 0 and
                        // surplus 5 disable it at quantity 5 and enable it at 4.
                        if ((getItemAt(position).quantity >= getItemAt(position).onceMax && getItemAt(position).onceMax != 0)
                                || getItemAt(position).quantity >= getItemAt(position).surplus)
                        {
                            holder.increaseButton.setEnabled(false);
                        }
                        else
                        {
                            holder.increaseButton.setEnabled(true);
                        }
                        holder.increaseButton.setOnClickListener(new CartIncreaseListener(CartListAdapter.this));

                // 删除
                holder.deleteButton.setTag(Integer.valueOf(position));
                holder.deleteButton.setOnClickListener(new CartDeleteListener(CartListAdapter.this));

                break;
            }
            case TYPE_FOOTER:
            {
                LoadMoreHolder holder = (LoadMoreHolder)convertView.getTag();

                // The footer text and loop are reset each time the footer is bound, including when
                // its view is recycled.
                holder.loadingView.setText("加载中");
                holder.loadingView.restartLoop();

                break;
            }
        }

        return convertView;
    }

}
