/*
 * Holds the JSON text and one read position that every method moves: next and nextClean step
 * forward, back steps one character, and nextValue reads one whole value. Objects and arrays go to
 * the JsonObject and JsonArray constructors, which read from the same tokener, so nested values
 * continue from where the outer reader stopped. syntaxError puts the current position into its
 * message.
 */
package unnamed;

/**
 * Reads JSON text one character at a time for JsonObject and JsonArray.
 */
public final class JsonTokener
{
    /**
     * Index of the next character to read; it can pass the text's length, since next advances even
     * at the end.
     */
    private int index;
    private String source;

    public JsonTokener(final String s) {
        this.index = 0;
        this.source = s;
    }

    /**
     * Steps back one character, so the last one read is read again.
     */
    public final void back() {
        // At the start there is nothing to undo, so the position stays at 0.
        if (this.index > 0) {
            --this.index;
        }
    }

    /**
     * The next character, or 0 past the end; the position always advances, so back() after the
     * end stays past it.
     */
    public final char next() {
        final char c = (this.index < this.source.length()) ? this.source.charAt(this.index) : 0;
        ++this.index;
        return c;
    }

    /**
     * Skips every character at or below space, which covers blanks, tabs and line breaks; the end
     * of the text comes back as 0.
     */
    public final char nextClean() {
        char c;
        do {
            c = this.next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Reads up to the closing quote, turning escapes such as \n and \\u00e9 into their characters.
     */
    public final String nextString(final char quote) throws JsonException {
        final StringBuffer sb = new StringBuffer();
        while (true) {
            char c = this.next();
            switch (c) {
                // The text ending, or a raw line break inside the quotes, is an unterminated
                // string.
                case 0:
                case '\n':
                case '\r': {
                    throw this.syntaxError("Unterminated string");
                }
                case '\\': {
                    // Letters without a case of their own, and a quote, slash or backslash, are
                    // kept as they are, so \" gives a quote.
                    c = this.next();
                    switch (c) {
                        case 'b': sb.append('\b'); break;
                        case 't': sb.append('\t'); break;
                        case 'n': sb.append('\n'); break;
                        case 'f': sb.append('\f'); break;
                        case 'r': sb.append('\r'); break;
                        case 'u': {
                            try {
                                // Takes the four hex digits straight from the source; too few
                                // characters or a non-hex digit makes substring or parseInt throw,
                                // reported as an illegal escape.
                                sb.append((char)Integer.parseInt(this.source.substring(this.index, this.index + 4), 16));
                            }
                            catch (Exception ex) {
                                throw this.syntaxError("Illegal escape.");
                            }
                            // The digits were read with substring, not next, so the position skips
                            // them here.
                            this.index += 4;
                            break;
                        }
                        default: sb.append(c);
                    }
                    break;
                }
                default: {
                    // Only the opening quote ends the string, so a single-quoted string may hold
                    // double quotes unescaped.
                    if (c == quote) {
                        return sb.toString();
                    }
                    sb.append(c);
                }
            }
        }
    }

    /**
     * A String, JsonObject, JsonArray, Boolean, Integer, Long, Double or JsonObject.NULL; other
     * unquoted text is kept as a String.
     */
    public final Object nextValue() throws JsonException {
        char c = this.nextClean();
        switch (c) {
            case '"':
            case '\'': {
                return this.nextString(c);
            }
            case '{': {
                // Steps back so the constructor finds the opening bracket itself.
                this.back();
                return new JsonObject(this);
            }
            case '[': {
                this.back();
                return new JsonArray(this);
            }
        }
        final StringBuffer sb = new StringBuffer();
        // An unquoted token runs until a control character, the end of the text (0 is below space)
        // or one of the listed delimiters.
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = this.next();
        }
        // Puts the delimiter back for the caller, such as the comma after a number.
        this.back();
        final String s = sb.toString().trim();
        // The token is empty when a delimiter comes straight after the colon, as in {"a":,}.
        if (s.length() == 0) {
            throw this.syntaxError("Missing value");
        }
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return JsonObject.NULL;
        }
        try {
            // A dot or an exponent letter makes a Double, so 1.5 and 2e3 are both doubles.
            if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                return new Double(Double.parseDouble(s));
            }
            final long n = Long.parseLong(s);
            // The value is an Integer when narrowing keeps it: 90 becomes an Integer, 3000000000 a
            // Long.
            if (n == (int)n) {
                return new Integer((int)n);
            }
            return new Long(n);
        }
        catch (NumberFormatException ex) {
            // Text that is no number and no keyword comes back as itself, so abc or 1.2.3 parse to
            // Strings.
            return s;
        }
    }

    public final JsonException syntaxError(final String message) {
        // The position is the index after the last character read.
        return new JsonException(message + " at character " + this.index);
    }
}
