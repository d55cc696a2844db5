/*
 * Parses a bracketed list of values from a JsonTokener into a Vector and writes it back as text.
 * Parsing alternates between reading one element and reading one separator until ']' is reached.
 * Serialization joins the JsonObject.valueToString form of each element with commas.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
    private Vector elements;
    
    public JsonArray() {
        this.elements = new Vector();
    }
    
    public JsonArray(final JsonTokener tokener) throws JsonException {
        this();
        if (tokener.nextClean() != '[') {
            throw tokener.syntaxError("A JSONArray text must start with '['");
        }
        // An immediate ']' after '[' gives an empty array; otherwise the character is pushed back
        // so the element loop reads it.
        if (tokener.nextClean() == ']') {
            return;
        }
        tokener.back();
        while (true) {
            // A comma where a value is expected marks an empty slot, so "[1,,2]" gives 1, null, 2;
            // the comma is pushed back so it is read again as the separator.
            if (tokener.nextClean() == ',') {
                tokener.back();
                this.elements.addElement(null);
            }
            else {
                tokener.back();
                this.elements.addElement(tokener.nextValue());
            }
            switch (tokener.nextClean()) {
                case ',':
                // ';' is accepted as a separator just like ','; a separator followed directly by
                // ']' ends the array, so a trailing comma adds no element.
                case ';': {
                    if (tokener.nextClean() == ']') {
                        return;
                    }
                    tokener.back();
                    continue;
                }
                case ']': {
                    return;
                }
                default: {
                    throw tokener.syntaxError("Expected a ',' or ']'");
                }
            }
        }
    }
    
    public JsonArray(final String s) throws JsonException {
        this(new JsonTokener(s));
    }
    
    private String join(final String s) throws JsonException {
        final int size = this.size();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(s);
            }
            sb.append(JsonObject.valueToString(this.elements.elementAt(i)));
        }
        return sb.toString();
    }
    
    public final int size() {
        return this.elements.size();
    }
    
    public final Object get(final int n) {
        // Out-of-range indexes, negative ones included, return null rather than throwing.
        return (n < 0 || n >= this.size()) ? null : this.elements.elementAt(n);
    }
    
    public final String toString() {
        try {
            // Any failure while converting elements makes toString return null instead of text.
            return '[' + this.join(",") + ']';
        }
        catch (Exception ex) {
            return null;
        }
    }
}
