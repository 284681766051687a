package unnamed;

/**
 * A player named in a list.
 */
public final class Item2 {
   public String name;
}
