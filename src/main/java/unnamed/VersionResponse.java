/*
 * Parses version info from a non-empty data map: newest comes from data itself, and version,
 * vstring, changelog and url come from a nested release map when present. Otherwise info stays
 * null.
 */
package unnamed;

import java.util.HashMap;

public class VersionResponse extends BaseResponse
{
	public VersionInfo info;

	private VersionInfo parseVersion (HashMap<String, Object> item)
	{
		VersionInfo result = new VersionInfo();
		// A missing newest key leaves the Boolean null; a non-Boolean value throws
		// ClassCastException.
		result.newest = (Boolean)item.get("newest");
		if (item.containsKey("release") && item.get("release") instanceof HashMap)
		{
			HashMap<String, Object> version = (HashMap<String, Object>)item.get("release");
			result.version = (String)version.get("version");
			result.versionString = (String)version.get("vstring");
			result.changelog = (String)version.get("changelog");
			result.downloadUrl = (String)version.get("url");
		}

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
				info = parseVersion(dataItem);
			}
		}
	}
}
