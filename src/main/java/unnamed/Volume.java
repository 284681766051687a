package unnamed;

import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's music through MMAPI. level is the volume from 0 (off) to 100; volume is the track
 * that plays. A device without sound only stays silent.
 */
public final class Volume {
   public static int level;
   public static int volume;
   private Player player;

   public static Volume create() {
      return new Volume();
   }

   /** Starts track {@code track} in a loop, unless the level is 0. */
   public final void play(int track) {
      volume = track;
      this.stopMusic();
      if(level == 0) {
         return;
      }

      try {
         InputStream in = this.getClass().getResourceAsStream("/sound/" + track + ".mid");
         this.player = Manager.createPlayer(in, "audio/midi");
         this.player.setLoopCount(-1);
         this.player.realize();
         this.refresh();
         this.player.start();
      } catch (Throwable e) {
         this.player = null;
      }

   }

   public final void stopMusic() {
      if(this.player != null) {
         try {
            this.player.close();
         } catch (Throwable e) {
         }

         this.player = null;
      }

   }

   /** Applies the level to the playing track. */
   public final void refresh() {
      try {
         ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level);
      } catch (Throwable e) {
      }

   }

   /** Starts the track again after the music was stopped at level 0. */
   public final void setVolume(int track) {
      this.play(track);
   }
}
