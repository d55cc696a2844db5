/*
 * Turns JSON object text into a Hashtable of key text to value, and writes it back as JSON. The
 * constructor reads members through a shared JsonTokener whose nextValue calls back into this
 * constructor, or into JsonArray's, for nested values, so both advance one read position.
 * getString returns any stored value as text: the number 90 comes back as "90", which ScoreLoader
 * then parses. toString rebuilds the text through quote and valueToString, in the Hashtable's
 * enumeration order rather than the input's.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JsonObject
{
    /**
     * The one JSON null, stored where a value is null, since a Hashtable cannot hold null.
     */
    public static final Object NULL = new JsonNull((byte)0);

    /**
     * A repeated key keeps its last value, since put replaces the earlier one.
     */
    private Hashtable map;

    /**
     * Parses { "key": value, ... }; a semicolon may stand for a comma.
     */
    public JsonObject(final JsonTokener tokener) throws JsonException {
        this.map = new Hashtable();
        // nextClean skips leading whitespace, so blanks before the brace are allowed.
        if (tokener.nextClean() != '{') {
            throw tokener.syntaxError("A JSONObject text must begin with '{'");
        }
        while (true) {
            switch (tokener.nextClean()) {
                // nextClean gives 0 once the text runs out, so text cut off before its closing
                // brace is an error here.
                case 0: {
                    throw tokener.syntaxError("A JSONObject text must end with '}'");
                }
                // Only an empty object, {}, ends here; a closing brace after a member is caught
                // after its value.
                case '}': {
                    return;
                }
            }
            // Puts the character back so nextValue sees the key's first character, such as its
            // opening quote.
            tokener.back();
            // A key may be unquoted; its toString becomes the key, so {1:2} stores the key "1".
            final String key = tokener.nextValue().toString();
            if (tokener.nextClean() != ':') {
                throw tokener.syntaxError("Expected a ':' after a key");
            }
            // nextValue never returns Java null, since the text null becomes NULL, so
            // Hashtable.put cannot fail on a null value.
            this.map.put(key, tokener.nextValue());
            switch (tokener.nextClean()) {
                case ',':
                case ';': {
                    // A trailing separator is accepted: {"a":1,} ends here.
                    if (tokener.nextClean() == '}') {
                        return;
                    }
                    // Puts the character back so the loop's top reads it again as the next key.
                    tokener.back();
                    continue;
                }
                case '}': {
                    return;
                }
                default: {
                    throw tokener.syntaxError("Expected a ',' or '}'");
                }
            }
        }
    }

    public JsonObject(final String s) throws JsonException {
        this(new JsonTokener(s));
    }

    /**
     * The value's text: a String as it is, anything else through toString.
     */
    public final String getString(final String key) throws JsonException {
        // A missing key gives null here; a JSON null is stored as NULL, so it returns NULL's text
        // instead of throwing.
        final Object o = this.map.get(key);
        if (o == null) {
            throw new JsonException("JSONObject[" + quote(key) + "] not found.");
        }
        return o.toString();
    }

    public static String valueToString(final Object value) {
        // Java null and the shared NULL both print as the bare word null.
        if (value == null || NULL.equals(value)) {
            return "null";
        }
        if (value instanceof String) {
            // Strings are quoted and escaped; numbers, booleans and nested objects print their own
            // toString, so a nested JsonObject prints its members as JSON.
            return quote((String)value);
        }
        return value.toString();
    }

    private static String quote(final String s) {
        final StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            }
            else if (c == '\n') {
                sb.append("\\n");
            }
            else if (c == '\r') {
                sb.append("\\r");
            }
            else if (c == '\t') {
                sb.append("\\t");
            }
            else if (c < ' ') {
                // Left-pads to four hex digits: 0x1 gives "0001", and 0x1f gives "0001f", cut to
                // "001f".
                final String hex = "000" + Integer.toHexString(c);
                sb.append("\\u").append(hex.substring(hex.length() - 4));
            }
            else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public final String toString() {
        final StringBuffer sb = new StringBuffer("{");
        for (Enumeration keys = this.map.keys(); keys.hasMoreElements();) {
            final String key = (String)keys.nextElement();
            // The buffer holds only { before the first pair, so a comma goes before every pair but
            // the first.
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(key)).append(':').append(valueToString(this.map.get(key)));
        }
        return sb.append('}').toString();
    }
}
