package unnamed;

import J2ME.Scene;
import engine.base.MainCanvas;
import engine.base.MyMidlet;
import java.util.Random;
import javax.microedition.lcdui.Graphics;

/**
 * The game's context: the objects every scene shares, and the state that picks the scene.
 * States: 1 sound prompt, 2 splash, 3 title menu, 7 the battle, 9 exit confirmation.
 */
public final class App {
   public static App instance;
   public MyMidlet midlet;
   public MainCanvas navigator;
   public GameScreen gameScreen;
   public GameView gameView;
   public World world;
   public Volume sound;
   public Storage storage;
   public Options options;
   public Random random;
   public Scene scene;

   public App(MyMidlet midlet, MainCanvas navigator) {
      instance = this;
      this.midlet = midlet;
      this.navigator = navigator;
      this.options = new Options();
      this.random = new Random();
      this.storage = new Storage("game");
      this.gameScreen = new GameScreen();
      this.setState(1);
   }

   public final void setState(int state) {
      switch(state) {
      case 1:
         this.scene = new SoundAnimation();
         break;
      case 2:
         this.scene = new SplashScreen();
         break;
      case 3:
         this.gameView = new GameView();
         this.scene = this.gameView;
         break;
      case 7:
         this.world = new World();
         this.scene = this.world;
         break;
      case 9:
         this.scene = new ExitConfirmScreen();
         break;
      default:
      }

      this.navigator.setScreen(this.scene);
   }

   /** One frame of logic: the scene, and the community overlay while it is open. */
   public final void update() {
      this.scene.update();
      if(this.midlet.itemList.isOpen()) {
         this.midlet.itemList.update();
      }

   }

   public final void onKey(int key) {
      this.scene.onKey(key);
   }
}
