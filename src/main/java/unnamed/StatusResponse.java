/*
 * Parses a payment status: only a non-empty map under the data key fills info with its status,
 * message and url strings; otherwise info stays null.
 */
package unnamed;

import java.util.HashMap;

public class StatusResponse extends BaseResponse
{
	public PaymentStatus info;

	private PaymentStatus parseStatus (HashMap<String, Object> item)
	{
		PaymentStatus result = new PaymentStatus();
		result.status = (String)item.get("status");
		result.message = (String)item.get("message");
		result.url = (String)item.get("url");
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
				info = parseStatus(dataItem);
			}
		}
	}
}
