package unnamed;

final class JsonNull
{
    private JsonNull() {
    }
    
    public final boolean equals(final Object o) {
        // Equal to both a real null and itself, so comparisons with this marker treat it as null.
        return o == null || o == this;
    }
    
    public final String toString() {
        return "null";
    }

    // Package-visible constructor used to create the shared instance
    JsonNull(final byte marker) {
        this();
    }
}
