/*
 * Plain mutable holder for one achievement's display strings and rank.
 */
package unnamed;

public final class AchievementInfo {
    public String subtitle;
    public String url;
    public String footer = "";
    public String level = "";
    public String extra = "";
    public int rank;
}
