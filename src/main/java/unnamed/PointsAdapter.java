package unnamed;

/**
 * The adapter that ImageTextViewHolder and PointsLoopViewHolder name as their owner. No screen of
 * the app lists with it, so it holds nothing.
 */
public class PointsAdapter {
}
