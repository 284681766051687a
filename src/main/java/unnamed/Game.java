package unnamed;

import engine.base.AppStatus;
import engine.base.MyMidlet;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The community overlay drawn over the game, and its controller: the screen on show
 * (screens[0]) with a dialog over it (screens[1]), the next-screen requests, the loading lock, text
 * entry, and the client of the community server.
 */
public final class Game implements Listener, Runnable {
   /** The one Game object (MyMidlet.itemList). */
   public static Game screenManager;
   public static MIDlet midlet;
   public static Displayable canvas;
   public static boolean standalone;
   public static boolean soundEnabled = true;
   public static boolean exitOnPlatformRequest;
   /** [0] the screen, [1] a dialog over it. */
   public static Screen[] screens = new Screen[2];
   public static String errorMessage = "网络连接失败";
   public static FriendEntry currentUser;
   public static String headImagePath;
   public static boolean[] tabEnabled = new boolean[]{true, true, true, true, true, true};
   /** Pages of the last paged list, and the page it returned. */
   public static int resultTotal;
   public static int resultPage;
   /** The friend requests to the player (FriendEntry), loaded by LoaderThread; null on failure. */
   public static Vector data;
   /** The game's name and logo, in the achievements screen's header. */
   public static String title = "塔防";
   public static Image logoImage = GameHelper.loadImage("/menu/biaoti.png");
   private static InputScreen input;
   private static boolean loading;
   private static int originX;
   private static int originY;
   /** The id of the next screen to show; -1 none. */
   public volatile int nextScreen = -1;
   /** The id LoadThread2 builds. */
   public int nextPage;
   /** The id of the screen last requested: the one showing. */
   private int shownId;
   public MapRenderer mainPage;
   /** The friend request screen, built by LoaderThread. */
   public StartScreen startScreen;
   private boolean open;
   private boolean waitMain;
   private boolean waitStart;
   private int openId;
   private String pendingName;

   public static void startApp(MIDlet m) {
      midlet = m;
      standalone = !(m instanceof MyMidlet);
      if (!standalone) {
         canvas = ((MyMidlet)m).canvas;
      }

      screenManager = new Game();
      input = new InputScreen();
      input.listener = screenManager;
   }

   public static void destroyApp(MIDlet m) {
      goBack();
      screenManager.mainPage = null;
   }

   // ---- the overlay

   public final void open(int id) {
      this.open = true;
      this.openId = currentUser == null ? id : 0;
      this.nextScreen = currentUser == null ? 0 : id;
   }

   public final boolean isOpen() {
      return this.open;
   }

   /** While a background load runs the overlay takes no key and is not painted. */
   public final boolean isLocked() {
      return loading;
   }

   public final void keyPressed(int key) {
      if (key != 1000) {
         checkKey(key);
      }
   }

   /** Puts the community's code of a raw key in AppStatus.state; false when it has none. */
   public static boolean checkKey(int key) {
      int code = 0;
      if (key == -6) {
         code = 98;
      } else if (key == -7) {
         code = 99;
      } else {
         try {
            code = MyMidlet.instance.canvas.getGameAction(key);
         } catch (Exception e) {
         }

         if (code != 1 && code != 2 && code != 5 && code != 6 && code != 8) {
            code = 0;
         }
      }

      AppStatus.state = code;
      return code != 0;
   }

   /** One frame: the dialog, else the screen, takes the key; then the next-screen request. */
   public final void update() {
      if (this.waitMain && this.mainPage != null) {
         this.waitMain = false;
         setScreen(this.mainPage);
         hideLoading();
         if (this.openId > 0) {
            this.nextScreen = this.openId;
         }
         this.openId = 0;
      }

      if (this.waitStart && (this.startScreen != null || screens[1] != null)) {
         // LoaderThread built the request screen, or showed why it could not.
         this.waitStart = false;
         if (this.startScreen != null) {
            setScreen(this.startScreen);
         }
         hideLoading();
      }

      if (loading) {
         return;
      }

      if (this.waitMain) {
         // The main page loader found no user: log in.
         this.waitMain = false;
         setScreen(new AccountForm());
      }

      Screen screen = screens[1] != null ? screens[1] : screens[0];
      if (screen != null) {
         screen.update();
      }

      AppStatus.state = 0;
      int id = this.nextScreen;
      if (id != -1) {
         this.nextScreen = -1;
         this.dispatch(id);
      } else if (screens[0] == null && this.open && !loading) {
         // A request that built no screen falls back to the main page.
         this.nextScreen = 0;
      }
   }

   /** Starts the loader of screen id; each case is one of the loader threads. */
   private void dispatch(int id) {
      if (id == 8 && currentUser == null) {
         return;
      }

      this.shownId = id;
      showLoading();
      switch(id) {
      case 8:
         this.openId = 0;
      case 0:
         this.mainPage = null;
         this.waitMain = true;
         new MainPageLoader(this).start();
         break;
      case 2:
         new MenuThread(this).start();
         break;
      case 3:
         new LoadThread(this).start();
         break;
      case 10:
         new LoadThread3(this).start();
         break;
      case 4:
         new InitThread(this).start();
         break;
      case 5:
         new FriendListThread(this).start();
         break;
      case 6:
         new StartupThread(this).start();
         break;
      case 51:
         this.startScreen = null;
         this.waitStart = true;
         new LoaderThread(this).start();
         break;
      default:
         this.nextPage = id;
         new LoadThread2(this).start();
      }
   }

   /** Builds the screen of id on the loader's thread (LoadThread2). */
   public static void showPage(int id) {
      switch(id) {
      case 1:
         setScreen(new RankScreen());
         break;
      case 32:
         setScreen(new ChallengeScreen());
         break;
      case 7:
         setScreen(new ListPageScreen());
         break;
      case 9:
      case 17:
      case 42:
         SendMessageForm.mode = id;
         setScreen(new SendMessageForm());
         break;
      case 16:
         setScreen(new CommentScreen2());
         break;
      case 41:
         setScreen(new InfoPage());
         break;
      default:
      }
   }

   public final void paint(Graphics g) {
      g.translate(originX, originY);
      for (int i = 0; i < screens.length; ++i) {
         if (screens[i] != null) {
            screens[i].render(g);
            g.setClip(0, 0, AppStatus.screenWidth, AppStatus.screenHeight);
         }
      }

      g.translate(-originX, -originY);
   }

   public static void moveTo(int x, int y) {
      originX = x;
      originY = y;
   }

   public static void setScreen(Screen screen) {
      screens[0] = screen;
   }

   public static void showLoading() {
      loading = true;
   }

   public static void hideLoading() {
      loading = false;
   }

   /** Leaves the community and returns to the game. */
   public static void goBack() {
      screenManager.open = false;
      screenManager.nextScreen = -1;
      screens[0] = null;
      screens[1] = null;
   }

   public static void showError(String message) {
      showDialog(null, 0, message, "确定", null);
   }

   public static void showError() {
      showError(errorMessage);
   }

   /** A dialog over the screen; type 0 has only the first option. */
   public static void showDialog(String title, int type, String text, String first, String second) {
      Dialog dialog = new Dialog();
      dialog.setText(title == null ? text : title + "~" + text);
      dialog.firstLabel = first;
      dialog.secondLabel = type == 0 ? null : second;
      screens[1] = dialog;
   }

   /** Loads the screen now showing again from the server, as opening it does. */
   public static void refresh() {
      dropLists();
      screenManager.nextScreen = screenManager.shownId;
   }

   /** Drops the user, the stored account and the cached lists: the next opening logs in again. */
   public static void clearState() {
      goBack();
      currentUser = null;
      headImagePath = null;
      screenManager.mainPage = null;
      dropLists();
      remember(null);
   }

   /** Drops the lists that screens keep between openings, so that they are loaded again. */
   private static void dropLists() {
      data = null;
      RankScreen.topList = null;
      RankScreen.rankList = null;
      RankScreen.myRecord = null;
      FriendsAchievementScreen.unlockedItems = null;
      FriendsAchievementScreen.lockedItems = null;
      FriendsAchievementScreen.friendEntries = null;
   }

   // ---- text entry

   public static InputScreen inputPanel() {
      return input;
   }

   public final void onInput(InputScreen screen, byte mode) {
      String text = mode == 9 || mode == 11 || mode == 13 || mode == 14 ? screen.getTextBox().getString() : screen.getTextField().getString();
      switch(mode) {
      case 1:
         this.pendingName = text;
         showLoading();
         new Thread(this).start();
         break;
      case 4:
         ((AccountForm)screens[0]).userBlock.text = text;
         break;
      case 5:
         ((AccountForm)screens[0]).passBlock.text = text;
         break;
      case 2:
         ((FriendListScreen)screens[0]).searchBox.text = text;
         break;
      case 11:
      case 13:
      case 14:
         ((SendMessageForm)screens[0]).input.setText(text);
         break;
      default:
      }
   }

   /** Changes the nickname to pendingName (text entry mode 1). */
   public final void run() {
      if (call("nickname", new String[]{"name", this.pendingName}) != null) {
         currentUser.name = this.pendingName;
         if (this.mainPage != null) {
            this.mainPage.header.updateHeight();
            this.mainPage.header.text.focused = true;
            this.mainPage.header.text.setFocus(0);
         }
         if (screens[0] instanceof FriendListScreen) {
            // the friend list's header shows the name too: build it again
            screenManager.nextScreen = 5;
         }
      } else {
         showError();
      }

      hideLoading();
   }

   // ---- login

   /** Logs in with the stored account, if any. */
   public static void loadResources() {
      try {
         String[] account = GameHelper.splitString(new String(new Storage("account").read(1), "UTF-8"), "\t");
         if (account.length > 1) {
            login(account[0], account[1]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Stores the account for the next start ("account\tpassword hash"); null ("0", empty) forgets it. */
   static void remember(String account) {
      try {
         byte[] bytes = (account == null ? "0" : account).getBytes("UTF-8");
         new Storage("account").write(1, bytes, 0, bytes.length);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Logs in; the password is its hex SHA-1. Sets currentUser, or shows the server's message. */
   static boolean login(String account, String password) {
      Vector records = records(call("login", new String[]{"account", account, "password", password}), 2);
      if (records == null || records.isEmpty()) {
         showError();
         return false;
      }

      String[] f = (String[])records.elementAt(0);
      FriendEntry user = (FriendEntry)users(records).elementAt(0);
      headImagePath = f[3];
      user.province = f[4];
      user.city = f[5];
      user.mood = f[6];
      currentUser = user;
      return true;
   }

   public static void prepareMainPage() {
   }

   /** One page of the 玩家动态 feed. */
   public static Vector fetchRanks(int page, int size) {
      Vector feed = new Vector();
      Vector records = page("feed", page, size, new String[0]);
      for (int i = 0; records != null && i < records.size(); ++i) {
         Item2 item = new Item2();
         item.name = ((String[])records.elementAt(i))[0];
         feed.addElement(item);
      }

      return feed;
   }

   // ---- the community server

   /**
    * GET {community.url}{operation}?{params}&sign=...: params are key, value, key, value, ...
    * (with uid once logged in), sorted with KeyPairComparator; sign is the hex SHA-1 of the
    * sorted query string. Returns the answer's lines (code, message, ...), or null with
    * errorMessage set when the request fails.
    */
   public static String[] send(String operation, String[] params) {
      Vector pairs = new Vector();
      KeyPairComparator order = new KeyPairComparator();
      for (int i = 0; i <= params.length; i += 2) {
         KeyValuePair pair = new KeyValuePair();
         if (i == params.length) {
            if (currentUser == null) {
               break;
            }
            pair.setKey("uid");
            pair.setValue(currentUser.userId);
         } else {
            pair.setKey(params[i]);
            pair.setValue(params[i + 1] == null ? "" : params[i + 1]);
         }

         int at = pairs.size();
         while (at > 0 && order.compare(pairs.elementAt(at - 1), pair) > 0) {
            --at;
         }
         pairs.insertElementAt(pair, at);
      }

      HttpConnection connection = null;
      try {
         StringBuffer query = new StringBuffer();
         for (int i = 0; i < pairs.size(); ++i) {
            KeyValuePair pair = (KeyValuePair)pairs.elementAt(i);
            query.append(i == 0 ? "" : "&").append(pair.getKey()).append('=').append(encode(pair.getValue()));
         }

         String url = System.getProperty("community.url") + operation + "?" + query + "&sign=" + sha1(query.toString());
         connection = (HttpConnection)Connector.open(url);
         String[] lines = GameHelper.splitString(StringUtil.read(connection.openInputStream()), "\n");
         AppStatus.statusMessage = lines.length > 1 ? lines[1] : "";
         return lines.length > 1 ? lines : null;
      } catch (Exception e) {
         e.printStackTrace();
         errorMessage = "网络连接失败";
         return null;
      } finally {
         try {
            connection.close();
         } catch (Exception e) {
         }
      }
   }

   /** send, and null with errorMessage = the server's message unless the code is "0". */
   public static String[] call(String operation, String[] params) {
      String[] lines = send(operation, params);
      if (lines != null && !"0".equals(lines[0].trim())) {
         errorMessage = lines[1];
         return null;
      }
      return lines;
   }

   /** The records (fields split by tabs) from line `from` on; null for null lines. */
   public static Vector records(String[] lines, int from) {
      if (lines == null) {
         return null;
      }

      Vector records = new Vector();
      for (int i = from; i < lines.length; ++i) {
         if (lines[i].length() > 0) {
            records.addElement(GameHelper.splitString(lines[i], "\t"));
         }
      }
      return records;
   }

   /** One page of a paged list: sets resultTotal and resultPage; shows the error and returns null on failure. */
   public static Vector page(String operation, int page, int size, String[] params) {
      String[] all = new String[params.length + 4];
      System.arraycopy(params, 0, all, 4, params.length);
      all[0] = "page";
      all[1] = String.valueOf(page);
      all[2] = "size";
      all[3] = String.valueOf(size);
      String[] lines = call(operation, all);
      if (lines == null || lines.length < 3) {
         // no pages reported: the requested one stands, and no page after it is known
         resultTotal = resultPage = page;
         showError();
         return null;
      }

      String[] pages = GameHelper.splitString(lines[2].trim(), " ");
      resultTotal = Integer.parseInt(pages[0]);
      resultPage = Integer.parseInt(pages[1]);
      return records(lines, 3);
   }

   /** Hex SHA-1 of the UTF-8 bytes of text. */
   public static String sha1(String text) throws Exception {
      byte[] digest = new Sha1Digest().digest(text.getBytes("UTF-8"));
      StringBuffer hex = new StringBuffer();
      for (int i = 0; i < digest.length; ++i) {
         hex.append(Integer.toHexString((digest[i] & 255) | 256).substring(1));
      }
      return hex.toString();
   }

   private static String encode(String value) throws Exception {
      byte[] bytes = value.getBytes("UTF-8");
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < bytes.length; ++i) {
         char c = (char)(bytes[i] & 255);
         if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-_.~".indexOf(c) >= 0) {
            out.append(c);
         } else {
            out.append('%').append(Integer.toHexString(c | 256).substring(1));
         }
      }
      return out.toString();
   }

   // ---- friends, messages and comments

   /** FriendEntry objects (userId, account, name) of user records; empty for null. */
   private static Vector users(Vector records) {
      Vector users = new Vector();
      for (int i = 0; records != null && i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         FriendEntry user = new FriendEntry();
         user.userId = f[0];
         user.account = f[1];
         user.name = f[2];
         user.nickname = f[2];
         users.addElement(user);
      }
      return users;
   }

   /** call, showing the error unless it succeeds. */
   private static boolean done(String operation, String[] params) {
      if (call(operation, params) == null) {
         showError();
         return false;
      }
      return true;
   }

   public static Vector fetchFriends(int page, int size) {
      return users(page("friends", page, size, new String[0]));
   }

   /** One page of the players who are not yet friends. */
   public static Vector fetchPlayers(int page, int size) {
      return users(page("players", page, size, new String[0]));
   }

   public static boolean deleteFriend(String name) {
      return done("deleteFriend", new String[]{"name", name});
   }

   public static boolean requestFriend(String userId) {
      return done("requestFriend", new String[]{"to", userId});
   }

   public static void loadData() {
      Vector records = records(call("requests", new String[0]), 2);
      data = records == null ? null : users(records);
   }

   public static boolean answerRequest(String userId, boolean accept) {
      return done("answerRequest", new String[]{"from", userId, "accept", accept ? "1" : "0"});
   }

   public static void sendMessage(String userId, String text) {
      done("sendMessage", new String[]{"to", userId, "text", text});
   }

   /** The received messages: rank the id, extra the sender's userId, url the sender's name,
    * subtitle the text, footer the time. */
   public static Vector fetchMessages() {
      Vector records = records(call("messages", new String[0]), 2);
      if (records == null) {
         showError();
      }

      Vector messages = new Vector();
      for (int i = 0; records != null && i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         AchievementInfo message = new AchievementInfo();
         message.rank = Integer.parseInt(f[0]);
         message.extra = f[1];
         message.url = f[2];
         message.subtitle = f[3];
         message.footer = f[4];
         messages.addElement(message);
      }
      return messages;
   }

   public static void postComment(String text) {
      done("comment", new String[]{"text", text});
   }

   /** One page of comments (all, or the player's own): records id, userId, name, text, time. */
   public static Vector fetchComments(int page, int size, boolean mine) {
      Vector records = page("comments", page, size, new String[]{"mine", mine ? "1" : "0"});
      return records == null ? new Vector() : records;
   }

   public static boolean deleteComment(String id) {
      return done("deleteComment", new String[]{"id", id});
   }

   // ---- rank, challenges, achievements

   /** One page of the top list (topRanks) or of the friends' (friendRanks), the player's own row first. */
   public static Vector fetchTopRanks(int page, int size) {
      return ranks(page("topRanks", page, size, new String[0]));
   }

   public static Vector fetchFriendRanks(int page, int size) {
      return ranks(page("friendRanks", page, size, new String[0]));
   }

   /** Rank rows (userId, name, rank, score) as FriendEntry; null when the request failed, so that it is not kept. */
   private static Vector ranks(Vector records) {
      if (records == null) {
         return null;
      }

      Vector ranks = new Vector();
      for (int i = 0; i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         FriendEntry entry = new FriendEntry();
         entry.userId = f[0];
         entry.name = entry.nickname = f[1];
         entry.rank = f[2];
         entry.score = f[3];
         ranks.addElement(entry);
      }
      return ranks;
   }

   /** The player and friends with their achievement points (in rank) and account, or null with the error shown. */
   public static Vector fetchFriendList() {
      Vector records = records(call("friendPoints", new String[0]), 2);
      if (records == null) {
         showError();
         return null;
      }

      Vector friends = new Vector();
      for (int i = 0; i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         FriendEntry entry = new FriendEntry();
         entry.userId = f[0];
         entry.name = f[1];
         entry.rank = f[2];
         entry.account = f[3];
         friends.addElement(entry);
      }
      return friends;
   }

   public static Vector getRecords() {
      return getRecords(currentUser.account);
   }

   /**
    * The achievements of the user with that account. A failed request throws: the screen's loader
    * (MenuThread, LoadThread3) shows errorMessage and builds no screen, so nothing is kept.
    */
   public static Vector getRecords(String account) {
      Vector achievements = new Vector();
      Vector records = records(call("achievements", new String[]{"account", account}), 2);
      if (records == null) {
         throw new RuntimeException(errorMessage);
      }

      for (int i = 0; i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         RecordData record = new RecordData();
         record.name = f[0];
         record.description = f[1];
         record.count = Integer.parseInt(f[2]);
         record.tip = f[3];
         record.enabled = f[3].length() > 0;
         achievements.addElement(record);
      }
      return achievements;
   }

   /** Challenges the user toUserId for that many hours: the answer (code in extra), or null with the error shown. */
   public static StringRecord challenge(int type, String hours, String toUserId) {
      String[] lines = send("challenge", new String[]{"type", String.valueOf(type), "hours", hours, "to", toUserId});
      if (lines == null) {
         showError();
         return null;
      }

      StringRecord answer = new StringRecord();
      answer.extra = lines[0].trim();
      answer.hint = lines[1];
      return answer;
   }

   /** The challenges the player sent (key "0") and received ("1"): label the other player, text the hours, hint the time. */
   public static Vector fetchChallenges() {
      Vector challenges = new Vector();
      Vector records = records(call("challenges", new String[0]), 2);
      if (records == null) {
         showError();
      }

      for (int i = 0; records != null && i < records.size(); ++i) {
         String[] f = (String[])records.elementAt(i);
         StringRecord challenge = new StringRecord();
         challenge.key = f[0];
         challenge.label = f[1];
         challenge.text = f[2];
         challenge.hint = f[3];
         challenges.addElement(challenge);
      }
      return challenges;
   }
}
