package unnamed;

/**
 * The widget that has focus now, as set by ItemList and TextBlock, and how its bar is drawn.
 */
public final class TextStyle {
   private static TextElement current;
   /** True draws the focus bar in the link colour, false in white. */
   public static boolean highlight = true;

   static void setFocused(TextElement element) {
      current = element;
   }

   public static TextElement focusedItem() {
      return current;
   }
}
