/*
 * Exercises JsonObject and JsonArray parsing from text. It covers nested values, string escapes,
 * number types, empty array slots, and the exceptions raised for bad syntax and missing keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonReaderTest {

    @Test
    public void nestedValuesAndEscapes() throws JsonException {
        JsonObject o = new JsonObject(
            "{\"a\": {\"b\": [1, 2.5, \"x\", true, null, 12345678901]}, \"s\": \"q\\\"\\\\\\/\\n\\u00e9\"}");
        assertEquals("q\"\\/\n\u00e9", o.getString("s"));
        JsonArray b = new JsonArray(new JsonObject(o.getString("a")).getString("b"));
        // 1 must come back as an Integer for this to pass, 2.5 as a Double, and 12345678901, which
        // is past the int range, as a Long.
        assertEquals(1, b.get(0));
        assertEquals(2.5, b.get(1));
        assertEquals("x", b.get(2));
        assertEquals(Boolean.TRUE, b.get(3));
        // A JSON null is the shared JsonObject.NULL instance, not a Java null.
        assertSame(JsonObject.NULL, b.get(4));
        assertEquals(12345678901L, b.get(5));
        assertEquals("[1,2.5,\"x\",true,null,12345678901]", b.toString());
    }

    @Test
    public void arrayKeepsNullSlots() throws JsonException {
        // Empty slots become Java nulls, and the trailing comma adds no slot, so the count is 4
        // rather than 5.
        JsonArray a = new JsonArray("[,1,,2,]");
        assertEquals(4, a.size());
        assertNull(a.get(0));
        assertNull(a.get(2));
        assertEquals("[null,1,null,2]", a.toString());
    }

    @Test
    public void syntaxErrorsAndMissingKeysThrow() throws JsonException {
        try {
            new JsonObject("{\"a\" 1}");
            fail();
        } catch (JsonException e) {
            // The missing colon after "a" must be reported with a position at the end of the
            // message.
            assertTrue(e.getMessage(), e.getMessage().endsWith("at character 6"));
        }
        try {
            new JsonObject("{}").getString("a");
            fail();
        } catch (JsonException e) {
            assertTrue(e.getMessage().contains("not found"));
        }
    }
}
