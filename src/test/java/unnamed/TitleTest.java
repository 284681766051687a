package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the splash and the title menu's items, as a player reaches them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
   /**
    * Shared by every test; h replaces it with a new App to check what survives a restart.
    */
   static App app;

   @BeforeClass
   public static void boot() throws Exception {
      app = Device.boot();
   }

   /** Opens menu item {@code item} of a new title menu and lets a deferred item run. */
   static void choose(int item) {
      app.setState(3);
      Device.toMenu();
      for(int i = 0; i < item; ++i) {
         // Key -4 moves to the next item, so item n takes n presses from item 0.
         Device.key(-4);
      }

      Device.key(-6);
      // Thirty frames let an item that acts after a delay take effect.
      Device.frames(30);
   }

   @Test
   public void a_soundPromptSetsTheLevelThenTheSplash() {
      assertTrue(app.scene instanceof SoundAnimation);
      // At the prompt, key -7 sets the volume to 0 and moves on to the splash; after setState(1)
      // brings the prompt back, key -6 sets it to 60.
      Device.key(-7);
      assertEquals(0, Volume.level);
      assertTrue(app.scene instanceof SplashScreen);
      app.setState(1);
      Device.key(-6);
      assertEquals(60, Volume.level);
      assertTrue(app.scene instanceof SplashScreen);
   }

   @Test
   public void b_splashFlashesWhiteShowsLoadingThenTheMenu() {
      Device.frames(3);
      // Before any key the pixel is not white; pressing 53 turns it white on the next frame.
      assertFalse(0xFFFFFF == Device.pixel(5, 5));
      Device.press(53);
      Device.frame();
      assertEquals(0xFFFFFF, Device.pixel(5, 5));
      Device.frames(10);
      // Ten frames later a yellow pixel shows near the bottom, and ten more frames reach the menu.
      assertEquals(0xFFFF00, Device.pixel(120, 300));
      Device.frames(10);
      assertTrue(app.scene instanceof GameView);
   }

   @Test
   public void c_menuCyclesItemsPansAndChangesMaps() throws Exception {
      Device.toMenu();
      GameView view = app.gameView;
      // The menu wraps: key -3 from item 0 goes to 8, and two -4 presses go 8, 0, 1, so there are
      // nine items.
      Device.key(-3);
      assertEquals(8, Device.field(view, "selectedItem"));
      Device.key(-4);
      Device.key(-4);
      assertEquals(1, Device.field(view, "selectedItem"));
      // After 320 frames, kills or tick has changed and the map has advanced by one, wrapping
      // after three maps.
      int scrollX = app.gameScreen.gameData.kills;
      int map = view.currentMap;
      Device.frames(320);
      assertTrue(app.gameScreen.gameData.kills != scrollX || app.gameScreen.gameData.tick != 0);
      assertEquals((map + 1) % 3, view.currentMap);
   }

   @Test
   public void d_newGameOverASaveAsksThenStartsStageOne() throws Exception {
      // A save at stage 3 makes the first item ask before starting over.
      app.gameScreen.gameData.stage = 3;
      app.gameScreen.saveProgress(1);
      app.setState(3);
      assertTrue(GameView.soundOff);
      Device.toMenu();
      Device.key(-6);
      assertEquals(Boolean.TRUE, Device.field(app.gameView, "showDialog"));
      Device.key(-4); // right under the question moves no item
      Device.key(-6);
      Device.frames(30);
      // Confirming starts the game at stage 1 despite the save.
      assertTrue(app.scene instanceof World);
      assertEquals(1, app.gameScreen.gameData.stage);
   }

   @Test
   public void e_continueWithoutASaveTipsElseResumesTheSavedStage() throws Exception {
      // With record 1 holding only that one byte, item 1 shows tip 20 instead of starting the
      // game.
      app.storage.write(1, "0".getBytes(), 0, 1);
      GameView.soundOff = false;
      choose(1);
      assertTrue(app.gameScreen.tipVisible);
      assertEquals(20, app.gameScreen.tipIndex);
      app.gameScreen.tipVisible = false;
      // Saving stage 2 and then setting stage 1 in memory shows that the next choice reads the
      // save.
      app.gameScreen.gameData.stage = 2;
      app.gameScreen.saveProgress(1);
      app.gameScreen.gameData.stage = 1;
      choose(1);
      assertTrue(app.scene instanceof World);
      assertEquals(2, app.gameScreen.gameData.stage);
   }

   @Test
   public void f_settingsStepTheVolumeAndSlideOut() throws Exception {
      choose(5);
      GameView view = app.gameView;
      assertEquals(Boolean.TRUE, Device.field(view, "settingsOpen"));
      Device.frames(20);
      int level = Volume.level;
      // Holding -4 for three frames, with press(1000) ending the hold, raises the volume by 6,
      // capped at 100.
      Device.press(-4);
      Device.frames(3);
      Device.press(1000);
      Device.frame();
      assertEquals(Math.min(100, level + 6), Volume.level);
      // Holding -3 for sixty frames brings the volume down to 0, which also clears the sound's
      // player.
      Device.press(-3);
      Device.frames(60);
      Device.press(1000);
      assertEquals(0, Volume.level);
      assertNull(Device.field(app.sound, "player"));
      // Key -7 closes the settings, which have slid out after 30 frames.
      Device.key(-7);
      Device.frames(30);
      assertEquals(Boolean.FALSE, Device.field(view, "settingsOpen"));
   }

   @Test
   public void g_helpPagesAndAboutTextScroll() throws Exception {
      choose(6);
      GameView view = app.gameView;
      Device.frames(20);
      // Eleven presses of -4 wrap from page 0 back to 0, and -3 then goes to page 10, so help has
      // eleven pages.
      for(int i = 0; i < 11; ++i) {
         Device.key(-4);
      }

      assertEquals(0, Device.field(view, "helpIndex"));
      Device.key(-3);
      assertEquals(10, Device.field(view, "helpIndex"));
      // helpTextY falls as the text scrolls; the drop over two frames is measured, then measured
      // again while -2 is held, and the second drop must be larger.
      int y = ((Integer)Device.field(view, "helpTextY")).intValue();
      Device.frames(2);
      int slow = y - ((Integer)Device.field(view, "helpTextY")).intValue();
      Device.press(-2);
      y = ((Integer)Device.field(view, "helpTextY")).intValue();
      Device.frames(2);
      assertTrue(y - ((Integer)Device.field(view, "helpTextY")).intValue() > slow);
      Device.press(1000);
      // Item 7's text also scrolls upward, as aboutTextY falls.
      choose(7);
      Device.frames(20);
      y = ((Integer)Device.field(app.gameView, "aboutTextY")).intValue();
      Device.frames(5);
      assertTrue(((Integer)Device.field(app.gameView, "aboutTextY")).intValue() < y);
   }

   @Test
   public void h_optionsAndProgressSurviveARestart() throws Exception {
      app.gameScreen.gameData.attackCount = 5;
      app.gameScreen.soundOn = true;
      // Options go in slot 3 and progress in slot 1; a new App built with the same midlet and
      // navigator then reads them back as it would after a restart.
      app.gameScreen.saveOptions(3);
      app.gameScreen.gameData.stage = 3;
      app.gameScreen.saveProgress(1);
      app = new App(app.midlet, app.navigator);
      // These keys and frames take the new App past the prompt and the splash, by which point the
      // saved stage has been loaded.
      Device.key(-6);
      Device.frames(3);
      Device.key(53);
      Device.frames(25);
      assertEquals(3, app.gameScreen.gameData.stage);
      assertTrue(GameView.soundOff);
      // soundOn is cleared so the check below shows that item 1 reloads it from the options.
      app.gameScreen.soundOn = false;
      choose(1);
      assertEquals(5, app.gameScreen.gameData.attackCount);
      assertTrue(app.gameScreen.soundOn);
   }

   @Test
   public void i_exitAsksAndNoReturnsToTheMenu() {
      // Item 8 asks before exiting; -6 answers no and returns to the menu.
      choose(8);
      assertTrue(app.scene instanceof ExitConfirmScreen);
      Device.key(-6);
      assertTrue(app.scene instanceof GameView);
   }

   @Test
   public void j_exitSecondPageEndsTheProgram() throws Exception {
      // From state 9, key -7 opens the exit question, and pressing -7 there ends the program,
      // leaving the navigator with no scene and the sound with no player.
      app.setState(9);
      Device.key(-7);
      assertTrue(app.scene instanceof ExitConfirmScreen);
      Device.press(-7);
      assertNull(Device.field(app.navigator, "scene"));
      assertNull(Device.field(app.sound, "player"));
   }

   @Test
   public void k_moreGamesEndsTheProgram() throws Exception {
      // Item 4 also ends the program, leaving the navigator without a scene.
      choose(4);
      assertNull(Device.field(app.navigator, "scene"));
   }
}
