package unnamed;

import android.content.Context;

import com.pelsator.www.TTtuangouApplication;

/**
 * Reads values out of parsed JSON maps (String, Number or Boolean objects, or null) with a
 * default for a missing or unreadable value, and finds the app's Application.
 */
public class ValueUtils {

	public static TTtuangouApplication getApplication(Context context) {
		return (TTtuangouApplication) context.getApplicationContext();
	}

	public static TTtuangouApplication getApplication2(Context context) {
		return getApplication(context);
	}

	public static String toText(Object value, String def) {
		if (value == null) {
			return def;
		}
		// Any non-null value becomes its String.valueOf text; a Double 12.0 gives "12.0".
		return String.valueOf(value);
	}

	public static Integer toInteger(Object value, Integer def) {
		if (value instanceof Number) {
			// A Number is narrowed, not rounded: 3.9 gives 3, and a long outside int range wraps.
			return ((Number) value).intValue();
		}
		try {
			// null becomes the text "null", which fails to parse and gives def. " 12" gives 12
			// after trim, but "3.5" gives def.
			return Integer.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static Long toLong(Object value, Long def) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static Double toDouble(Object value, Double def) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static Float toFloat(Object value, Float def) {
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		try {
			return Float.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * A Boolean as it is; a number or text is true when it is 1 or "true".
	 */
	public static Boolean toBoolean(Object value, Boolean def) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value == null) {
			return def;
		}
		String text = String.valueOf(value).trim();
		// Only "1", "0", "true" and "false" (any case) are read; "yes" or "2" give def.
		if (text.equals("1") || text.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		if (text.equals("0") || text.equalsIgnoreCase("false")) {
			return Boolean.FALSE;
		}
		return def;
	}
}
