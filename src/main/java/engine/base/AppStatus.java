package engine.base;

/**
 * Values shared by the whole program for the current frame.
 */
public final class AppStatus {
   public static short screenWidth = 240;
   public static short screenHeight = 320;
   /** Last status text of a community request. */
   public static String statusMessage;
   /**
    * The community's key of this frame: 1 up, 2 left, 5 right, 6 down, 8 fire, 98 the left soft
    * key, 99 the right soft key, 0 none.
    */
   public static int state;
}
