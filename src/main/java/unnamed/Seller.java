package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A seller or one of its branches. Coordinates are kept as the server's text and are null when
 * the server has none.
 */
public class Seller implements Serializable
{
	public String id;
	public String userId;
	public String sellerName;
	public String sellerPhone;
	public String address;
	public String sellerUrl;
	public String sellerMap;
	public String area;
	public String street;
	public String category;
	public String img;
	/**
	 * imgs, products and comments start null until a parser sets them.
	 */
	public ArrayList<String> imgs;
	public String priceAvg;
	public String tradeTime;
	/**
	 * The only numeric field; SellerListResponse sets it to 0.0 when the score is absent.
	 */
	public Float commentScore;
	public String commentNums;
	public String longitude;
	public String latitude;
	public String distance;
	public String assureMoney;
	public ArrayList<Product> products;
	public ArrayList<Comment> comments;
}
