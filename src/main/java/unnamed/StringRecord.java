/*
 * Holds five public strings. label, extra and hint start empty, while key and text start as null.
 */
package unnamed;

public final class StringRecord {

    public String key;
    public String label = "";
    public String text;
    public String extra = "";
    public String hint = "";
}
