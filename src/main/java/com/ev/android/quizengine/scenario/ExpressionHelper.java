/*
 * Replaces ${name} placeholders in a string with values from a property map; Picture runs it on
 * its label after loading.
 */
package com.ev.android.quizengine.scenario;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionHelper {

	public static final String SESSION_PROP_KEY = "scenario.properties";

	private static Pattern substitutionPattern = Pattern.compile("\\$\\{([^}]+)\\}");

	public static String evaluate(String expression, Map<String, String> properties) {
		if (expression == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		Matcher m = substitutionPattern.matcher(expression);
		while (m.find()) {
			String propName = m.group(1);
			// An unknown name fails instead of being left in the text; a null expression gives
			// null, and text without placeholders comes back unchanged.
			if (!properties.containsKey(propName)) {
				throw new RuntimeException("No substitution found for property " + propName + " in " + expression);
			}
			// quoteReplacement keeps $ and backslashes in the value literal, e.g. "a$1" stays
			// "a$1".
			m.appendReplacement(result, Matcher.quoteReplacement(properties.get(propName)));
		}
		m.appendTail(result);
		return result.toString();
	}

}
