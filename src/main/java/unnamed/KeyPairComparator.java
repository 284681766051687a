/*
 * Casts both arguments to KeyValuePair. The sign of the result comes from compareTo on the keys,
 * or on the values when the keys are equal.
 */
package unnamed;

// Orders pairs by key, then by value.
final class KeyPairComparator implements ObjectComparator {
    public final int compare(Object first, Object second) {
        KeyValuePair left = (KeyValuePair) first;
        KeyValuePair right = (KeyValuePair) second;
        int result;
        if ((result = left.getKey().compareTo(right.getKey())) == 0) {
            result = left.getValue().compareTo(right.getValue());
        }

        return result;
    }
}
