/*
 * Copies the result entry of a non-empty data map into result via ValueUtils.toText with an empty
 * default; otherwise result keeps its empty string.
 */
package unnamed;

import java.util.HashMap;

public class StringResponse extends BaseResponse
{
	public String result = "";

	@Override
	protected void parseData (HashMap<String, Object> data)
	{
		if (data.containsKey("data") && data.get("data") instanceof HashMap)
		{
			HashMap<String, Object> dataItem = (HashMap<String, Object>)data.get("data");
			if (dataItem != null && dataItem.size() >= 1)
			{
				result = ValueUtils.toText(dataItem.get("result"), "");
			}
		}
	}
}
