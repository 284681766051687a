/*
 * Drives the friend list, private message and comment screens by key presses against the seeded
 * community server, and checks both what the screens show and what the server returns afterwards.
 * Each test opens its screen from the main page through open and types and fires through send.
 * Delivery is checked by logging in as the receiver through inbox, which puts the current user
 * back afterwards. All tests share one booted game and server, so what one leaves behind, such as
 * a deleted friend, a sent message or the open screen, carries into the next.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunityTest.*;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Friends, messages and comments, against the server stand-in (booted as CommunityTest does). */
public class FriendsTest {
   @BeforeClass
   public static void start() throws Exception {
      boot();
   }

   @AfterClass
   public static void end() {
      stop();
   }

   /** The screen of that id, opened from the main page. */
   static Screen open(int id) throws Exception {
      // The main page is held so the wait can tell when a different screen has replaced it; the
      // wait also requires the game to be unlocked, so the new screen has finished loading.
      Screen main = mainPage();
      Game.screenManager.nextScreen = id;
      waitFor(() -> Game.screens[0] != main && !game.isLocked());
      return Game.screens[0];
   }

   /** Writes text in the send form's text entry (mode 11, 13 or 14), then fires 发送. */
   static void send(int mode, String text) throws Exception {
      // The text and mode are set directly instead of typed; DOWN then FIRE reach and press the
      // send control, and the wait covers the server call.
      Game.inputPanel().getTextBox().setString(text);
      game.onInput(Game.inputPanel(), (byte)mode);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> !game.isLocked());
   }

   /** The text of the newest message in that player's inbox. */
   static String inbox(String account) throws Exception {
      // Logs in as the receiver with the seeded password, then restores the current user so later
      // calls act as the player again; the server lists received messages newest first, so element
      // 0 is the latest.
      FriendEntry me = Game.currentUser;
      Game.login(account, Game.sha1("123456"));
      String text = ((AchievementInfo)Game.fetchMessages().elementAt(0)).subtitle;
      Game.currentUser = me;
      return text;
   }

   @Test
   public void friendsSearchMessageAndDelete() throws Exception {
      FriendListScreen screen = (FriendListScreen)open(5);
      // Row count before any search, used later to check that an empty search restores the whole
      // page and that deleting removes exactly one row.
      int count = screen.shown.size();
      // the list, with its pager row last, ends on the screen
      assertTrue(screen.friendList.textY + screen.friendList.textHeight <= 320);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      // A one-character search leaves a single matching friend; RIGHT then FIRE presses the search
      // control.
      type(2, "萌");
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      assertEquals(1, screen.shown.size());
      // Two DOWNs reach the only remaining row, and FIRE opens the message form for that friend.
      key(Canvas.DOWN);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof SendMessageForm);
      assertEquals("阿萌", SendMessageForm.session.name);
      // Sending with no text leaves a second screen over the form, which key -6 dismisses.
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      assertNotNull(Game.screens[1]);
      key(-6);
      // A text containing '&' also brings up a second screen over the form.
      Game.inputPanel().getTextBox().setString("a&b");
      game.onInput(Game.inputPanel(), (byte)11);
      key(Canvas.FIRE);
      assertNotNull(Game.screens[1]);
      key(-6);
      // RIGHT then FIRE clears the entry without leaving the form.
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      assertEquals("", ((SendMessageForm)Game.screens[0]).input.text);
      // UP returns focus to the entry before send writes and fires.
      key(Canvas.UP);
      send(11, "你好");
      assertTrue(Game.screens[0] instanceof FriendListScreen);
      assertEquals("你好", inbox("ameng"));
      // a search, then an empty one shows the whole page; 删除 on the first friend, then 确定
      screen = (FriendListScreen)Game.screens[0];
      key(Canvas.DOWN);
      type(2, "萌");
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      key(Canvas.DOWN);
      // A single space as the search brings back the full page, matched against the count taken
      // before the first search.
      type(2, " ");
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      assertEquals(count, screen.shown.size());
      // The name is kept because the server ends a friendship by the friend's name; the loop below
      // checks that the name is gone from a page of fifty.
      String gone = ((FriendEntry)screen.shown.elementAt(0)).name;
      key(Canvas.DOWN);
      key(Canvas.DOWN);
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      key(Canvas.FIRE);
      assertEquals(count - 1, screen.shown.size());
      Vector friends = Game.fetchFriends(1, 50);
      for(int i = 0; i < friends.size(); ++i) {
         assertNotEquals(gone, ((FriendEntry)friends.elementAt(i)).name);
      }
      back(MapRenderer.class);
   }

   @Test
   public void addFriendAndAnswerRequest() throws Exception {
      ListPageScreen players = (ListPageScreen)open(7);
      // The player list is a private field read by reflection; FIRE on the first row brings up a
      // Dialog, and the second FIRE confirms the request.
      FriendEntry first = (FriendEntry)((Vector)Device.field(players, "players")).elementAt(0);
      key(Canvas.FIRE);
      assertTrue(Game.screens[1] instanceof Dialog);
      key(Canvas.FIRE);
      // The server refuses a repeat request between the same two players, so false shows that the
      // first request reached it.
      assertFalse("the request is on the server already", Game.requestFriend(first.userId));
      StartScreen requests = (StartScreen)open(51);
      // Game.data holds the pending requests; FIRE accepts the first one.
      assertEquals("老王", ((FriendEntry)Game.data.elementAt(0)).name);
      key(Canvas.FIRE);
      waitFor(() -> !game.isLocked());
      assertEquals(0, Game.data.size());
      assertEquals(1, requests.item.items.size());
      boolean friend = false;
      // Acceptance is checked on the server: the requester now appears among the first ten
      // friends.
      for (int i = 0; i < Game.fetchFriends(1, 10).size(); ++i) {
         friend |= "老王".equals(((FriendEntry)Game.fetchFriends(1, 10).elementAt(i)).name);
      }
      assertTrue(friend);
      back(FriendListScreen.class);
   }

   @Test
   public void messagesUnreadOpenReplyDelete() throws Exception {
      MessageScreen screen = (MessageScreen)open(6);
      // The list is private and read by reflection; its first row carries the unread icon before
      // it is opened.
      ItemList list = (ItemList)Device.field(screen, "list");
      int count = list.items.size();
      assertSame(ContactItem.unreadIcon, Device.field(list.items.elementAt(0), "icon"));
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof CommentScreen2);
      assertEquals("阿萌", CommentScreen2.info.url);
      // Opening a message stores a record keyed by the message id, held in info.rank; deleting the
      // message must remove that record.
      assertTrue(GameHelper.loadAllRecords().containsKey(String.valueOf(CommentScreen2.info.rank)));
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof SendMessageForm);
      // Reply mode 13 sends to the message's sender, so that sender's inbox receives the text.
      send(13, "来了");
      assertTrue(Game.screens[0] instanceof CommentScreen2);
      assertEquals("来了", inbox("ameng"));
      // The id is kept now so the read record can be looked for after the message is gone.
      String id = String.valueOf(CommentScreen2.info.rank);
      // RIGHT then FIRE picks delete and the second FIRE confirms, after which the message list
      // returns.
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof MessageScreen);
      assertFalse("its read mark went with it", GameHelper.loadAllRecords().containsKey(id));
      list = (ItemList)Device.field(Game.screens[0], "list");
      assertEquals(count - 1, list.items.size());
      assertEquals("小虎", ((AchievementInfo)((Vector)Device.field(Game.screens[0], "messages")).elementAt(0)).url);
   }

   @Test
   public void commentsPostShowAndDeleteOwn() throws Exception {
      CommentScreen screen = (CommentScreen)open(4);
      // Two UPs reach the control that opens the comment form.
      key(Canvas.UP);
      key(Canvas.UP);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof SendMessageForm);
      send(14, "真好玩");
      screen = (CommentScreen)Game.screens[0];
      // FIRE opens the newest comment, which is the one just posted because the server lists
      // comments newest first.
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof InfoPage);
      assertEquals("真好玩", InfoPage.info.message);
      key(-6);
      waitFor(() -> Game.screens[0] instanceof CommentScreen);
      screen = (CommentScreen)Game.screens[0];
      key(Canvas.UP);
      // UP then RIGHT switches to the player's own comments, which are loaded from the server.
      key(Canvas.RIGHT);
      waitFor(() -> !game.isLocked());
      Vector mine = (Vector)Device.field(screen, "mine");
      // Each entry is a String array in the server's field order (id, userId, name, text, time),
      // so index 3 is the text.
      assertEquals("真好玩", ((String[])mine.elementAt(0))[3]);
      key(Canvas.RIGHT);
      key(Canvas.FIRE);
      key(Canvas.FIRE);
      waitFor(() -> !game.isLocked());
      // This passes only if the reload puts a new Vector in the field, so that mine still holds
      // the count from before the deletion.
      assertEquals(mine.size() - 1, ((Vector)Device.field(screen, "mine")).size());
      assertTrue(screen.children.contains(screen.replyList));
      back(MapRenderer.class);
   }
}
