package unnamed;

/**
 * Orders two objects: negative, zero or positive.
 */
public interface ObjectComparator {
   int compare(Object first, Object second);
}
