/*
 * Drives the community screens end to end against a server program run in a separate JVM on a free
 * local port. The client finds it through the community.url system property, which offline can
 * point at a port where nothing listens. Tests press game-action keys, type text straight into the
 * input panel, and wait by stepping frames until the expected screen shows and the game is
 * unlocked. mainPage logs in only when no user is set, so tests can share one login.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.base.AppStatus;
import engine.base.MyMidlet;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The community core's jobs, against the server stand-in on a free local port. */
public class CommunityTest {
   static Process server;
   static Game game;
   static String url;

   @BeforeClass
   public static void boot() throws Exception {
      int port;
      // Port 0 picks a free port; the socket is closed so the server can bind it.
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      // The java launcher runs the source file directly with the port as argument; inheritIO sends
      // its output to the test's.
      server = new ProcessBuilder(java, "stubs/community/CommunityServer.java", "" + port).inheritIO().start();
      url = "http://127.0.0.1:" + port + "/";
      System.setProperty("community.url", url);
      Device.boot().setState(3);
      game = MyMidlet.instance.itemList;
      // Tries to connect every 200 ms, failing after 30 s.
      for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200)) {
         try (Socket s = new Socket("127.0.0.1", port)) {
            break;
         } catch (Exception e) {
            assertTrue("stand-in did not start", System.currentTimeMillis() < end);
         }
      }
   }

   @AfterClass
   public static void stop() {
      server.destroy();
   }

   /** Points the client at a local port where nothing listens, or back at the stand-in. */
   static void offline(boolean off) throws Exception {
      // The port is closed again when the block ends, so nothing listens and requests fail.
      try (ServerSocket s = new ServerSocket(0)) {
         System.setProperty("community.url", off ? "http://127.0.0.1:" + s.getLocalPort() + "/" : url);
      }
   }

   /** Frames until the condition holds. */
   static void waitFor(BooleanSupplier condition) throws Exception {
      // One frame per 20 ms check, failing after 10 s; two more frames let the screen settle.
      for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Device.frame();
      }
      Device.frames(2);
   }

   /** The left soft key, then a screen of that type. */
   static void back(Class type) throws Exception {
      key(-6);
      waitFor(() -> type.isInstance(Game.screens[0]) && !game.isLocked());
   }

   /** The raw key of that game action, or a soft key. */
   static void key(int action) {
      // Negative codes are raw soft keys; others are Canvas game actions mapped to this device's
      // key code.
      Device.key(action < 0 ? action : MyMidlet.instance.canvas.getKeyCode(action));
   }

   static void type(int mode, String text) {
      // The mode byte picks the field: the tests use 4 for account, 5 for password, 1 for
      // nickname.
      Game.inputPanel().getTextField().setString(text);
      game.onInput(Game.inputPanel(), (byte)mode);
   }

   /** Logged in on the main page. */
   static MapRenderer mainPage() throws Exception {
      if (Game.currentUser == null) {
         Login.submit("dingdang", "123456");
      }
      Game.goBack();
      game.open(0);
      waitFor(() -> Game.screens[0] instanceof MapRenderer && !game.isLocked());
      return game.mainPage;
   }

   @Test
   public void loginFormThenMainPageAndRemembered() throws Exception {
      Game.clearState();
      game.open(1);
      waitFor(() -> Game.screens[0] instanceof AccountForm);
      type(4, "dingdang");
      // A wrong password shows its error as a second screen, which the left soft key removes.
      type(5, "wrong");
      key(Canvas.DOWN);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[1] != null);
      assertEquals("密码错误", Game.errorMessage);
      key(-6);
      assertNull(Game.screens[1]);
      type(5, "123456");
      key(Canvas.FIRE);
      waitFor(() -> Game.screens[0] instanceof MapRenderer);
      assertEquals("叮当", Game.currentUser.name);
      // the next start logs in with the stored account
      Game.goBack();
      // With no user set, open(0) must log in with the stored account.
      Game.currentUser = null;
      game.open(0);
      waitFor(() -> Game.screens[0] instanceof MapRenderer);
      assertEquals("dingdang", Game.currentUser.account);
   }

   @Test
   public void mainPageHeaderTabsAndPagedFeed() throws Exception {
      MapRenderer page = mainPage();
      assertEquals("叮当", page.header.contact.name);
      assertEquals(6, page.tabContainer.items.size());
      assertEquals(11, page.body.items.size());
      assertEquals(1, Game.resultPage);
      // The header's colour at this pixel shows the page was painted.
      assertEquals(15527148, Device.pixel(120, page.header.textY + 2));
      key(Canvas.DOWN);
      key(Canvas.DOWN);
      // up on the feed's first row goes back to the tabs; the pager is its 11th row
      key(Canvas.UP);
      assertTrue(page.tabContainer.focused);
      // Eleven downs reach the pager; FIRE loads page 2 of 2.
      for (int i = 0; i < 11; ++i) {
         key(Canvas.DOWN);
      }
      key(Canvas.FIRE);
      waitFor(() -> Game.resultPage == 2 && !game.isLocked());
      assertEquals(2, Game.resultTotal);
   }

   @Test
   public void nicknameChangesOnServerAndHeader() throws Exception {
      MapRenderer page = mainPage();
      key(Canvas.UP);
      key(Canvas.FIRE);
      // The name field opens as a Form; the test goes back to the canvas and types directly.
      waitFor(() -> MyMidlet.instance.display.getCurrent() instanceof javax.microedition.lcdui.Form);
      MyMidlet.instance.showCanvas();
      assertEquals("叮当", Game.currentUser.name);
      type(1, "小叮当");
      waitFor(() -> !game.isLocked());
      assertEquals("小叮当", Game.currentUser.name);
      assertEquals("小叮当", ((TextElement)page.header.text.elements.elementAt(0)).text);
      Game.currentUser = null;
      // A fresh login shows the server kept the new name.
      assertTrue(Game.login("dingdang", Game.sha1("123456")));
      assertEquals("小叮当", Game.currentUser.name);
      // Restores the name for the other tests.
      type(1, "叮当");
      waitFor(() -> !game.isLocked());
   }

   @Test
   public void rightSoftKeyLeavesAndMenuTakesKeys() throws Exception {
      mainPage();
      key(-7);
      assertFalse(game.isOpen());
      App.instance.setState(3);
      Device.toMenu();
      // Two right presses, then the left soft key, open the community from the title menu.
      key(-4);
      key(-4);
      key(-6);
      assertTrue(game.isOpen());
   }

   @Test
   public void facadeDialogClearStateAndKeys() throws Exception {
      MapRenderer page = mainPage();
      GameFacade.refresh();
      // refresh builds a new main page and puts it on screen.
      waitFor(() -> game.mainPage != page && Game.screens[0] == game.mainPage && !game.isLocked());
      GameFacade.showDialog("挑战", 1, "对方已接受", "查看", "返回");
      Dialog dialog = (Dialog)Game.screens[1];
      assertEquals("查看", dialog.firstLabel);
      assertEquals("返回", dialog.secondLabel);
      key(-7);
      assertNull(Game.screens[1]);
      // The right soft key chose the second button.
      assertEquals(2, dialog.result);
      RankScreen.topList = new java.util.Vector();
      GameFacade.clearState();
      assertNull(RankScreen.topList);
      assertNull(Game.currentUser);
      assertNull(game.mainPage);
      game.open(1);
      waitFor(() -> Game.screens[0] instanceof AccountForm);
      // Keys on the account form set AppStatus.state: left soft 98, right soft 99, FIRE 8; GAME_A
      // is not handled.
      assertTrue(GameFacade.checkKey(-6));
      assertEquals(98, AppStatus.state);
      assertTrue(GameFacade.checkKey(-7));
      assertEquals(99, AppStatus.state);
      assertTrue(GameFacade.checkKey(MyMidlet.instance.canvas.getKeyCode(Canvas.FIRE)));
      assertEquals(8, AppStatus.state);
      assertFalse(GameFacade.checkKey(MyMidlet.instance.canvas.getKeyCode(Canvas.GAME_A)));
      Game.goBack();
   }
}
