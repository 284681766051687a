package unnamed;

/**
 * Receives the text confirmed in the InputScreen of that mode.
 */
public interface Listener {
   void onInput(InputScreen screen, byte mode);
}
