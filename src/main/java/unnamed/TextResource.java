package unnamed;

import java.util.Hashtable;

/**
 * A text resource of "key=value" lines in UTF-8. A missing file holds no keys.
 */
public final class TextResource {
   private Hashtable values = new Hashtable();

   public TextResource(String path) {
      try {
         String[] lines = GameHelper.splitString(StringUtil.read(this.getClass().getResourceAsStream(path)), "\n");
         for(int i = 0; i < lines.length; ++i) {
            int equals = lines[i].indexOf('=');
            if(equals > 0) {
               this.values.put(lines[i].substring(0, equals).trim(), lines[i].substring(equals + 1).trim());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /** The value of key, or null when the file has none. */
   public final String getValue(String key) {
      return (String)this.values.get(key);
   }
}
