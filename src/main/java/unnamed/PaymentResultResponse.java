/*
 * Reads the "result" text from the answer's "data" map; result stays null when "data" is missing,
 * is not a map or is empty.
 */
package unnamed;

import java.util.HashMap;

public class PaymentResultResponse extends BaseResponse
{
	public String result;

	@Override
	protected void parseData (HashMap<String, Object> data)
	{
		if (data.containsKey("data") && data.get("data") instanceof HashMap)
		{
			HashMap<String, Object> dataItem = (HashMap<String, Object>)data.get("data");
			if (dataItem != null && dataItem.size() >= 1)
			{
				result = (String)dataItem.get("result");
			}
		}
	}
}
