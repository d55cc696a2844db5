/*
 * Checked exception for JSON syntax errors and missing keys.
 */
package unnamed;

public final class JsonException extends Exception
{
    public JsonException(final String message) {
        super(message);
    }
}
