package CalsaVan;

import java.util.regex.Pattern;

/**
 * Matches text against a pattern where "*" stands for any run of characters and "?" for one.
 */
class WildcardMatcher {
    public static boolean matches(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        // The lookarounds split before and after each '*' or '?', so every wildcard is its own
        // part: "a*b" gives "a", "*", "b".
        for (String part : pattern.split("(?=[*?])|(?<=[*?])"))
            regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        // Literal parts are quoted, so regex characters match as themselves. DOTALL lets wildcards
        // span line breaks, and matches() needs the whole text to fit.
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }
}
