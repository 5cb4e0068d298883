/*
 * Removes one pair of surrounding double quotes from a string, leaving other strings unchanged.
 */
package unnamed;

public class UnquoteUtils {
	// 帮助函数串去除串两边的双引号
	public static String stripQuotes(String word) {
		if (word == null)
			return null;
		int size = word.length();
		// Quotes are stripped only when the string is longer than one character and starts and
		// ends with '"': "\"Home\"" becomes "Home", and a lone "\"" is returned as is.
		if ((size > 1) && (word.charAt(0) == '"') && (word.charAt(size - 1) == '"')) {
			return word.substring(1, size - 1);
		}
		return word;
	}
}
