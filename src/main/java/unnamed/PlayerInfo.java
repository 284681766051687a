package unnamed;

/**
 * A comment: its author's name and its text.
 */
public final class PlayerInfo {
   public String name;
   public String message;
}
