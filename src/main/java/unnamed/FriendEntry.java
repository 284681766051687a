package unnamed;

/**
 * A user of the community as a list row or the logged-in player.
 */
public final class FriendEntry {
   public String userId;
   public String account;
   public String name;
   public String nickname;
   public String rank;
   public String score;
   public String province;
   public String city;
   public String mood;
}
