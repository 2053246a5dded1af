/*
 * Parses a winner entry from a non-empty data map into winner, leaving it null otherwise; each
 * field is read as text through ValueUtils.toText with an empty-string default.
 */
package unnamed;

import java.util.HashMap;

public class WinnerResponse extends BaseResponse
{
	public WinnerItem winner;

	private WinnerItem parseWinner (HashMap<String, Object> item)
	{
		WinnerItem result = new WinnerItem();
		// The map keys differ from the field names in places: productid, img and status fill
		// productId, image and state.
		result.productId = ValueUtils.toText(item.get("productid"), "");
		result.flag = ValueUtils.toText(item.get("flag"), "");
		result.name = ValueUtils.toText(item.get("name"), "");
		result.image = ValueUtils.toText(item.get("img"), "");
		result.yungou = ValueUtils.toText(item.get("yungou"), "");
		result.state = ValueUtils.toText(item.get("status"), "");
		// Whether the current user won, "yes" or "no", is read from the "isZhongJiage" key.
		result.winFlag = ValueUtils.toText(item.get("isZhongJiage"), "");
		result.phone = ValueUtils.toText(item.get("phone"), "");
		result.number = ValueUtils.toText(item.get("number"), "");
		result.username = ValueUtils.toText(item.get("username"), "");

		return result;
	}

	@Override
	protected void parseData (HashMap<String, Object> data)
	{
		if (data.containsKey("data") && data.get("data") instanceof HashMap)
		{
			HashMap<String, Object> dataItem = (HashMap<String, Object>)data.get("data");
			if (dataItem != null && dataItem.size() >= 1)
			{
				// An empty data map leaves winner null, so callers must check it before reading
				// any field.
				winner = parseWinner(dataItem);
			}
		}
	}
}
