package unnamed;

/**
 * The adapter that DealItemHolder and ShopFooterHolder name as their owner. No screen of the app
 * lists with it, so it holds nothing.
 */
public class ShopListAdapter {
}
