/*
 * Serializable product record with many public listing, price and stock fields, plus lists of
 * specs, images, coupons and comments. equals and hashCode use only id, so products sharing an id
 * match in sets and maps whatever their other fields hold.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Product implements Serializable
{
	public String id;
	public String code;
	public String name;
	public String flag;
	/**
	 * rank, stock and ratio are boxed and may be null, unlike the primitive fields, which default
	 * to zero or false.
	 */
	public Integer rank;
	public String owner;
	public double rating;
	public String image;
	public String detail;
	public int quantity;
	public String summary;
	public String unit;
	public String price;
	public double priceValue;
	public String region;
	public String city;
	public String series;
	public String material;
	public String origin;
	public ArrayList<LinkedHashMap<String,Object>> sellerMap;
	public NeedKnowInfo shop;
	public String category;
	public String brand;
	public double weight;
	public String type;
	public String remark;
	public int sort;
	public int status;
	public Boolean onSale;
	public String description;
	public boolean isNew;
	public String unionId;
	public int depth;
	public int width;
	public int height;
	public boolean hot;
	public int minBuy;
	public int maxBuy;
	public long startTime;
	public long endTime;
	public Long stock;
	public String salesNum;
	public int count;
	public double score;
	public String color;
	public String size;
	public String model;
	public Double ratio;
	public double discount;
	public int limit;
	public ProductExtra extra;
	public ArrayList<String> options;
	/**
	 * specs holds Brand objects and starts empty, as do images, coupons and comments; options and
	 * tags start null.
	 */
	public ArrayList<Brand> specs = new ArrayList<>();
	public ArrayList<ImageItem> images = new ArrayList<>();
	public ArrayList<Coupon> coupons = new ArrayList<>();
	public ArrayList<Attachment> comments = new ArrayList<>();
	public ArrayList<String> tags;

	public
	Product ()
	{
	}

	/**
	 * Leaves id null, so products built this way are all equal to each other until an id is set.
	 */
	public
	Product (String category, ArrayList<String> options, String brand)
	{
		this.category = category;
		this.options = options;
		this.brand = brand;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Product other = (Product)obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;

		return true;
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;

		// A null id hashes to 31 (31 * 1 + 0), matching equals, which treats two null ids as
		// equal.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
