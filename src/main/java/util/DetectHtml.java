package util;

import java.util.regex.Pattern;

/**
 * Tells whether a post text holds HTML markup (a tag or an entity).
 */
public class DetectHtml {
    private static final Pattern HTML_PATTERN = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>|&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");

    public static boolean isHtml(String text) {
        return HTML_PATTERN.matcher(text).find();
    }
}
