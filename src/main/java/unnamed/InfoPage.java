/*
 * Screen that shows one message from the static info record: a title naming the speaker, with the
 * message text in a focused block below it. info and language must be set before the screen is
 * built. update sends two AppStatus states either to another screen or back.
 */
package unnamed;

import engine.base.AppStatus;

public final class InfoPage extends Screen {
   public static PlayerInfo info;
   public static int language;
   private TextBlock button;

   public InfoPage() {
      int titleY = this.clipY;
      String speaker = "";
      // Language 0 uses the record's name, or the current user's name when that is null; language
      // 1 uses a fixed literal; any other value leaves the speaker empty.
      if(language == 0) {
         String name = info.name;
         if(name == null) {
            name = Game.currentUser.name;
         }

         speaker = name;
      } else if(language == 1) {
         speaker = "我";
      }

      this.addTitle(speaker + "说:", 25, titleY, 10);
      // The block wraps at ten elevenths of the clip width (200 pixels of 220) and sits 25 pixels
      // below the top of the clip area.
      this.button = TextBlock.create(info.message, this.clipWidth * 10 / 11);
      this.button.font = UiStyle.smallFont;
      this.button.setBounds(this.clipX, this.clipY + 25, this.clipWidth, this.clipHeight);
      this.addItem(this.button);
      this.button.focused = true;
      this.button.focusIndex = 0;
   }

   public final void update() {
      super.update();
      if(AppStatus.state == 98) {
         Game.screenManager.nextScreen = 4;
      } else if(AppStatus.state == 99) {
         Game.goBack();
      }

   }
}
