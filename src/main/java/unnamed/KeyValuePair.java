/*
 * A mutable string pair that orders by key, then by value when the keys are equal.
 */
package unnamed;

public final class KeyValuePair implements ObjectComparator {
    private String key;
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Both arguments must be KeyValuePair objects with non-null keys, and non-null values when the
     * keys tie. Values compare as strings, so ("a","10") sorts before ("a","2").
     */
    public final int compare(Object first, Object second) {
        KeyValuePair left = (KeyValuePair) first;
        KeyValuePair right = (KeyValuePair) second;
        int result;
        return (result = left.key.compareTo(right.key)) == 0 ? left.value.compareTo(right.value) : result;
    }
}
