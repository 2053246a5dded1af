package desire;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

/**
 * Reads JSON text into HashMap (objects) and ArrayList (arrays) with Jackson.
 */
public class JacksonMapper {
	/**
	 * One shared mapper, used only for reading.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Returns null when the text is not a JSON object.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> json2HashMap(String json) {
		try {
			return mapper.readValue(json, HashMap.class);
		} catch (Exception e) {
			// Malformed text and JSON that is not an object both give null.
			return null;
		}
	}
}
