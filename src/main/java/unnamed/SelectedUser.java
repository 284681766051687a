package unnamed;

/**
 * The friend whose achievements are shown.
 */
public final class SelectedUser {
   public static String account;
   public static String name;
}
