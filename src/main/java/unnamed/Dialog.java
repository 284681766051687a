package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * A box in the middle of the screen with a message and two options on the soft keys. Shown in
 * Game.screens[1], over the screen; fire or the left soft key choose the first option (result 1),
 * the right soft key the second (result 2). Then the box closes and onClose() runs.
 */
public class Dialog extends Screen {
   public int result;
   public String firstLabel = "确定";
   public String secondLabel = "取消";

   public Dialog() {
      this.layout((byte)1);
   }

   public void setText(String text) {
      TextBlock message = TextBlock.create(text, this.clipWidth - 8, this.font);
      message.setBounds(this.clipX + 4, this.clipY + 4, this.clipWidth - 8, this.clipHeight - this.font.getHeight() - 8);
      this.addItem(message);
   }

   public void update() {
      if (AppStatus.state == 8 || AppStatus.state == 98) {
         this.result = 1;
      } else if (AppStatus.state == 99) {
         this.result = 2;
      } else {
         return;
      }

      if (Game.screens[1] == this) {
         Game.screens[1] = null;
      }

      this.onClose();
   }

   /** Runs once the user has chosen, with result set. */
   public void onClose() {
   }

   public void paint(Graphics g) {
      super.paint(g);
      g.setFont(this.font);
      g.setColor(4158986);
      int y = this.offsetY + this.itemHeight - 3;
      if (this.firstLabel != null) {
         g.drawString(this.firstLabel, this.offsetX + 4, y, 36);
      }

      if (this.secondLabel != null) {
         g.drawString(this.secondLabel, this.offsetX + this.itemWidth - 4, y, 40);
      }
   }

   public void paintBottom(Graphics g) {
      super.paintBottom(g);
      g.setColor(4158986);
      g.drawRect(this.offsetX + 1, this.offsetY + 1, this.itemWidth - 3, this.itemHeight - 3);
   }
}
