/*
 * Builds the profile row for the current user. The row is a RankItem that shows a head image and a
 * text block with the user's name followed by a "(修改)" link. Images shared with other rows, such
 * as the small head used by friend rows, are loaded once when the class initialises. When
 * Game.currentUser is null, a placeholder entry with a fixed name, province, city and mood is
 * shown instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContactItem extends RankItem {
   private static Image defaultHead = GameHelper.loadImage("/res/head.png");
   public static Image headSmall = GameHelper.loadImage("/res/head_s.png");
   public static Image achieveIcon = GameHelper.loadImage("/res/achieve_icon.png");
   public static Image unreadIcon;
   public static Image lockIcon = GameHelper.fitImageToScreen(GameHelper.loadImage("/res/lock.png"));
   public FriendEntry contact;
   private Image headImage;

   static {
      unreadIcon = GameHelper.loadImage("/res/unreadMsg.png");
   }

   public ContactItem(int x, int y) {
      super(x, y);
      if (Game.currentUser == null) {
         this.contact = new FriendEntry();
         this.contact.name = "叮当";
         this.contact.province = "江苏";
         this.contact.city = "南京";
         this.contact.mood = "开心";
      } else {
         this.contact = Game.currentUser;
      }

      this.headImage = GameHelper.loadImage(Game.headImagePath);
      // If loadImage gives null for Game.headImagePath, the shared default head is used instead.
      if (this.headImage == null) {
         this.headImage = defaultHead;
      }

      this.setIcon(this.headImage);
      this.updateHeight();
   }

   /**
    * The link is placed directly right of the name and copies the name's y and height, so both
    * share one line. It goes into both elements and links. The block is passed to layoutText
    * before and after its content is built.
    */
   public final TextBlock updateHeight() {
      TextBlock block;
      (block = new TextBlock()).font = UiStyle.smallFont;
      this.layoutText(block);
      block.paddingX = 10;
      TextElement name = block.append(this.contact.name, 4158986);
      TextElement link;
      (link = new TextElement(4158986, "(修改)")).textX = name.textX + name.textWidth;
      link.textY = name.textY;
      link.textHeight = name.textHeight;
      link.textWidth = block.font.stringWidth("(修改)");
      block.elements.addElement(link);
      block.links.addElement(link);
      block.focused = false;
      block.relayout();
      this.layoutText(block);
      return block;
   }

   public final void paint(Graphics g) {
      this.paintBackground(g, 15527148);
      super.paint(g);
   }
}
