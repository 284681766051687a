/*
 * Plain data record whose strings start empty, not null.
 */
package unnamed;

public final class RecordData {
   public String name = "";
   public String description = "";
   public int count;
   public boolean enabled;
   public String tip = "";
}
