/*
 * Splits a payment result string on ";" into its resultStatus and memo values. Each stays empty
 * when the input is null or its part is absent or malformed.
 */
package unnamed;

/**
 * The text that the Alipay PayTask hands back, in the form
 * "resultStatus={9000};memo={...};result={...}". "9000" means paid.
 */
public class PayResult
{
	private String resultStatus = "";
	private String memo = "";

	public
	PayResult (String rawResult)
	{
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus"))
				resultStatus = valueOf(part, "resultStatus");
			else if (part.startsWith("memo"))
				memo = valueOf(part, "memo");
		}
	}

	private String valueOf (String part, String key)
	{
		// For "resultStatus={9000}" the prefix "resultStatus={" is cut and the closing brace
		// dropped, giving "9000"; a part without the braces gives an empty string.
		String prefix = key + "={";
		if (part.startsWith(prefix) && part.endsWith("}"))
			return part.substring(prefix.length(), part.length() - 1);
		return "";
	}

	public String getResultStatus ()
	{
		return resultStatus;
	}

	public String getMessage ()
	{
		return memo;
	}
}
