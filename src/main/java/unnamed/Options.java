package unnamed;

/**
 * Play options: the mode chosen at start, and whether the battle's special action is active.
 */
public final class Options {
   public int mode;
   public boolean active;
}
