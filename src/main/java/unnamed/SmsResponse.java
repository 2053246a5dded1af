package unnamed;

import java.util.HashMap;

/**
 * No caller reads a field of this answer; "data" is kept as the server sent it.
 */
public class SmsResponse extends BaseResponse
{
	public Object data;

	@Override
	protected void parseData (HashMap<String, Object> map)
	{
		// An answer without a "data" key leaves this field null.
		data = map.get("data");
	}
}
