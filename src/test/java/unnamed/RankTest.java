/*
 * Checks the rank, challenge and achievement screens against the seeded community server, moving
 * through them by key presses and reading screen fields, some by reflection. open starts a screen
 * through the game and waits until a new instance of the wanted type is on top and the game is
 * unlocked. row flattens a list row to text so tests can match its start. Two tests cut the
 * connection to check that a failed tab load shows an error and leaves the screen usable.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunityTest.*;

import engine.base.AppStatus;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rank, challenges and achievements, against the server stand-in (CommunityTest's). */
public class RankTest {
   @BeforeClass
   public static void start() throws Exception {
      boot();
      mainPage();
   }

   @AfterClass
   public static void end() {
      stop();
   }

   /** Opens screen id and waits for it (a new screen of that type). */
   static Screen open(int id, Class type) throws Exception {
      // The old top screen is kept so that reopening a screen of the same type still waits for a
      // fresh one.
      Screen old = Game.screens[0];
      game.open(id);
      waitFor(() -> type.isInstance(Game.screens[0]) && Game.screens[0] != old && !game.isLocked());
      return Game.screens[0];
   }

   /** The texts of a list's row. */
   static String row(ItemList list, int i) {
      // Each element's text is followed by a space, so elements "a" and "b" give "a b "; tests
      // therefore match with startsWith.
      Vector elements = ((RankItem)list.items.elementAt(i)).text.elements;
      String text = "";
      for (int j = 0; j < elements.size(); ++j) {
         text += ((TextElement)elements.elementAt(j)).text + " ";
      }
      return text;
   }

   static void keys(int action, int times) {
      for (int i = 0; i < times; ++i) {
         key(action);
      }
   }

   @Test
   public void rankTopAndFriendPages() throws Exception {
      RankScreen rank = (RankScreen)open(1, RankScreen.class);
      // The player's own rank is held apart from the list; the server inserts that row right after
      // the page header.
      assertEquals("3", RankScreen.myRecord.rank);
      assertTrue(row(rank.topTab, 0).startsWith("小雨 排名:1 最高分:6100"));
      // Ten DOWNs move past the first page's rows, and FIRE loads the next page.
      keys(Canvas.DOWN, 10);
      key(Canvas.FIRE);
      waitFor(() -> !game.isLocked());
      // Page two starts at rank 12: the server leaves the player, ranked 3, out of the paged rows,
      // so the eleventh other player is twelfth overall.
      assertTrue(row(rank.topTab, 0).startsWith("老王 排名:12"));
      key(Canvas.UP);
      // the friends' page while the server can't be reached: the error, then 暂无数据, which takes no action
      offline(true);
      key(Canvas.RIGHT);
      waitFor(() -> !game.isLocked());
      assertEquals("网络连接失败", Game.errorMessage);
      key(-6);
      // DOWN then FIRE on the empty row leaves the rank screen on top.
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      assertSame(rank, Game.screens[0]);
      offline(false);
      key(Canvas.UP);
      // LEFT then RIGHT switches away and back, which reloads the friends' tab now that the server
      // answers.
      key(Canvas.LEFT);
      key(Canvas.RIGHT);
      waitFor(() -> !game.isLocked());
      assertEquals(11, rank.friendTab.items.size());
      keys(Canvas.DOWN, 11);
      key(Canvas.FIRE);
      waitFor(() -> !game.isLocked());
      // After page two loads, the friends' tab is still the shown child.
      assertTrue(rank.children.contains(rank.friendTab));
      assertTrue(row(rank.friendTab, 0).startsWith("贝贝 排名:12"));
      back(MapRenderer.class);
   }

   @Test
   public void challengeSentRefusedFailedAndCancelled() throws Exception {
      // The target id is static and must be set before the form opens.
      ChallengeScreen.userId = "1006";
      ChallengeScreen form = (ChallengeScreen)open(32, ChallengeScreen.class);
      key(Canvas.RIGHT);
      // RIGHT then two FIREs step the duration to 24 hours.
      keys(Canvas.FIRE, 2);
      assertEquals("24", form.durationField.text);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> !game.isOpen());
      open(32, ChallengeScreen.class);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      // A second challenge to the same player is refused while the first is still running; the
      // server's message appears in a SplashTask over the form.
      waitFor(() -> Game.screens[1] instanceof SplashTask);
      assertEquals("你和大宝之间的挑战还没有结束", AppStatus.statusMessage);
      key(-6);
      waitFor(() -> Game.screens[0] instanceof DataTask);
      // Challenging oneself is refused with a message of its own.
      ChallengeScreen.userId = Game.currentUser.userId;
      open(32, ChallengeScreen.class);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[1] != null);
      assertEquals("不能向自己发起挑战", AppStatus.statusMessage);
      key(-6);
      // RIGHT then FIRE leaves the form for the rank screen.
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof RankScreen);
   }

   @Test
   public void challengesSentThenReceived() throws Exception {
      mainPage();
      keys(Canvas.RIGHT, 2);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof DataTask && !game.isLocked());
      ItemList list = (ItemList)Game.screens[0].children.elementAt(1);
      // The server lists the challenges the player sent before those received, so the first row is
      // a sent one and the last a received one.
      assertTrue(row(list, 0).startsWith("我向阿萌发起挑战 时限:12小时 2024-05-06 20:00"));
      assertTrue(row(list, list.items.size() - 1).startsWith("小虎向我发起挑战 时限:24小时"));
      back(MapRenderer.class);
   }

   @Test
   public void achievementsThenFriendsThenAFriends() throws Exception {
      FriendsAchievementScreen mine = (FriendsAchievementScreen)open(2, FriendsAchievementScreen.class);
      assertEquals(3, mine.myList.items.size());
      // Parts of a row that have no value print as null in its text.
      assertTrue(row(mine.myList, 0).startsWith("初出茅庐 null 10 通过第1关 null 2024-05-01"));
      assertTrue(row(mine.myList, 2).startsWith("富甲一方 金钱达到1000"));
      // a failed load of the friends' tab leaves the screen usable, and the next switch loads it
      offline(true);
      key(Canvas.RIGHT);
      waitFor(() -> !game.isLocked());
      assertNotNull(Game.screens[1]);
      key(-6);
      key(Canvas.FIRE);
      offline(false);
      key(Canvas.LEFT);
      key(Canvas.RIGHT);
      waitFor(() -> !game.isLocked());
      assertTrue(row(mine.friendList, 0).startsWith("阿萌 null 20"));
      // DOWN then FIRE opens a friend's own achievements on a PageScreen.
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof PageScreen && !game.isLocked());
      ItemList list = (ItemList)Game.screens[0].children.elementAt(1);
      assertTrue(row(list, 0).startsWith("初出茅庐 点数:10  2024-05-02"));
      assertTrue(row(list, 1).startsWith("百战百胜 通过全部关卡"));
      open(2, FriendsAchievementScreen.class);
      back(MapRenderer.class);
   }
}
