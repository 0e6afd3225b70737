package de.elmenex.messeapp.core.tools;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the "{name}" placeholders of a text with the values of a property map. Placeholders
 * without a value stay as they are; a null text gives null.
 */
public final class TextHelper {

	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([^{}]+)\\}");

	private final Map<String, String> values;

	private TextHelper(Map<String, String> values) {
		this.values = values;
	}

	public static TextHelper of(Map<String, String> values) {
		return new TextHelper(values);
	}

	public String format(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String value = values.get(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
