/*
 * Feeds a comment list with a header row, one row per comment, and a trailing loading row while
 * more pages remain. getCount measures the current page and stores the comment count.
 * getItemViewType and getComment use that count to map a list position to a row kind or a comment
 * index, so getCount must run first, as ListView does. getView inflates one of three layouts per
 * kind, keeps the looked-up views in a holder stored in the view tag, and rebinds data on every
 * call. The folded or expanded state lives on each comment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CommentListAdapter
        extends BaseAdapter {

    /**
     * Package-visible so CommentImageClickListener can build its intent and start the album
     * activity from it.
     */
    Context context;
    private CommentList commentPage;
    private Product summary;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Set by getCount; it stays 0 until getCount has run.
     */
    private int commentCount = 0;
    /**
     * Row kinds returned by getItemViewType; they must stay within 0..2 because getViewTypeCount
     * returns 3.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_HEADER = 2;

    public CommentListAdapter(Context context, CommentList commentPage, Product summary) {
        this.context = context;
        this.commentPage = commentPage;
        this.summary = summary;

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).build();
    }

    /**
     * Position 0 is the header, so list position p maps to comments[p-1] for p from 1 to
     * commentCount, and other positions return null. With 10 comments, position 1 gives the first
     * comment and position 11, the footer, gives null.
     */
    public Comment getComment(int position) {
        Comment comment = null;
        if (position > 0 && position < commentCount + 1) {
            comment = commentPage.comments.get(position - 1);
        }
        return comment;
    }

    /**
     * Only swaps the reference; the list redraws after a following notifyDataSetChanged.
     */
    public void setCommentPage(CommentList commentPage) {
        this.commentPage = commentPage;
    }

    @Override
    public int getCount() {
        // Returns 0 when there are no comments, so neither header nor footer appears then. With 10
        // comments on page 1 of 3, the count is 12 (header, 10 comments, footer); on the last page
        // it is 11.
        int result = 0;
        if (commentPage.comments != null) {
            commentCount = commentPage.comments.size();
            if (commentCount > 0) {
                if (commentPage.page < commentPage.pageAll) {
                    result = 2 + commentCount;
                } else {
                    result = 1 + commentCount;
                }
            }
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == commentCount + 1) {
            type = TYPE_FOOTER;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object viewHolder = null;
        switch (type) {
            case TYPE_HEADER:
                if (convertView == null) {
                    viewHolder = new HeaderViewHolder(this);
                    // Inflated with a null parent, so the root layout parameters in the XML are
                    // not applied.
                    convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_header, null);

                    ((HeaderViewHolder) viewHolder).nameView = (TextView) convertView.findViewById(R.id.name);
                    ((HeaderViewHolder) viewHolder).ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
                    ((HeaderViewHolder) viewHolder).averageScoreView = (TextView) convertView
                            .findViewById(R.id.average_score);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (HeaderViewHolder) convertView.getTag();
                }
                ((HeaderViewHolder) viewHolder).nameView.setText(summary.type);
                ((HeaderViewHolder) viewHolder).ratingBar.setRating(Float.valueOf(summary.ratio + ""));
                ((HeaderViewHolder) viewHolder).averageScoreView.setText(summary.ratio + "分");
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    viewHolder = new CommentViewHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.review_list_item, null);
                    ((CommentViewHolder) viewHolder).userName = (TextView) convertView.findViewById(R.id.user_name);
                    ((CommentViewHolder) viewHolder).ratingBar = (RatingBar) convertView
                            .findViewById(R.id.rating_bar);
                    ((CommentViewHolder) viewHolder).comment = (TextView) convertView.findViewById(R.id.comment);
                    ((CommentViewHolder) viewHolder).bizReply = (TextView) convertView.findViewById(R.id.bizreply);
                    ((CommentViewHolder) viewHolder).feedbackTime = (TextView) convertView
                            .findViewById(R.id.feedback_time);
                    ((CommentViewHolder) viewHolder).showAllIcon = (ImageView) convertView.findViewById(R.id.show_all);
                    ((CommentViewHolder) viewHolder).image = (ImageView) convertView.findViewById(R.id.image);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CommentViewHolder) convertView.getTag();
                }
                ((CommentViewHolder) viewHolder).userName
                        .setText(getComment(position).anonymous.equals("1") ? CommonUtils.maskName(getComment(position).userName)
                                : getComment(position).userName);
                ((CommentViewHolder) viewHolder).ratingBar.setRating(getComment(position).score);
                ((CommentViewHolder) viewHolder).feedbackTime
                        .setText(CommonUtils.formatDate(getComment(position).timestampUpdate * 1000L, "yyyy-MM-dd"));
                // 超过 140 字的评论默认折叠
                if (getComment(position).content.length() > 140) {
                    ((CommentViewHolder) viewHolder).showAllIcon.setVisibility(View.VISIBLE);
                    // expanded is toggled by EvaluationItemClickListener on row taps, and the
                    // arrow points up when expanded and down when folded. A folded 200-character
                    // comment shows its first 140 characters followed by "...".
                    if (getComment(position).expanded) {
                        ((CommentViewHolder) viewHolder).showAllIcon.setImageResource(R.drawable.ic_arrow_up);
                        ((CommentViewHolder) viewHolder).comment.setText(getComment(position).content);
                    } else {
                        ((CommentViewHolder) viewHolder).showAllIcon.setImageResource(R.drawable.ic_arrow_down);
                        ((CommentViewHolder) viewHolder).comment
                                .setText(getComment(position).content.substring(0, 140) + "...");
                    }
                } else {
                    ((CommentViewHolder) viewHolder).showAllIcon.setVisibility(View.GONE);
                    ((CommentViewHolder) viewHolder).comment.setText(getComment(position).content);
                }
                // Null and empty replies both hide the reply view; because views are recycled, the
                // GONE branch is needed to clear a reply left by a previous row.
                if (getComment(position).reply != null && !getComment(position).reply.equals("")) {
                    ((CommentViewHolder) viewHolder).bizReply.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder("商家回复:"
                            + getComment(position).reply);
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(
                            R.color.green));
                    // The span covers indices 0 to 5, the five-character label in front of the
                    // reply, so only that label turns green.
                    builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    ((CommentViewHolder) viewHolder).bizReply.setText(builder);
                } else {
                    ((CommentViewHolder) viewHolder).bizReply.setVisibility(View.GONE);
                }

                // The position stored in the tag is what CommentImageClickListener reads to find
                // the comment; it is set on every bind, so a recycled view never keeps an old
                // position here.
                if (getComment(position).image != null && !getComment(position).image.equals("")) {
                    ((CommentViewHolder) viewHolder).image.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) viewHolder).image.setTag(position);
                    ((CommentViewHolder) viewHolder).image.setOnClickListener(new CommentImageClickListener(this));
                    imageLoader.displayImage(getComment(position).image, ((CommentViewHolder) viewHolder).image,
                            displayOptions);
                } else {
                    ((CommentViewHolder) viewHolder).image.setVisibility(View.GONE);
                }
                break;
            case TYPE_FOOTER:
                if (convertView == null) {
                    viewHolder = new FooterViewHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    ((FooterViewHolder) viewHolder).loadingView = (PointsLoopView) convertView.findViewById(R.id.more);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (FooterViewHolder) convertView.getTag();
                }
                ((FooterViewHolder) viewHolder).loadingView.setText("加载中");
                ((FooterViewHolder) viewHolder).loadingView.restartLoop();

                break;
            default:
                break;
        }
        return convertView;
    }

}
