/*
 * Builds the login screen as a column of two labelled boxes and a centred button. It steers the
 * focus itself: fields holds the three focusable items in order, and focus indexes it.
 */
package unnamed;

import engine.base.AppStatus;

/**
 * The login form: account and password, typed through the text entry (modes 4 and 5), and 登录,
 * which logs in on a SubmitThread. Up and down move between them; the right soft key leaves.
 */
public final class AccountForm extends Screen {
   public ChoiceField userBlock;
   public ChoiceField passBlock;
   private TextElement[] fields;
   private int focus;

   public AccountForm() {
      int y = this.clipY;
      this.addTitle("登录", 25, y, 10);
      this.userBlock = this.addField("账号:", y + 35);
      this.passBlock = this.addField("密码:", y + 85);
      Button login = new Button("登录", this.font);
      // Because >> binds looser than -, this is clipX + (clipWidth - textWidth) / 2. For example,
      // clipWidth 240 and a 40 px button give clipX + 100.
      login.textX = this.clipX + (this.clipWidth - login.textWidth >> 1);
      login.textY = y + 140;
      this.addItem(login);
      this.fields = new TextElement[]{this.userBlock, this.passBlock, login};
      this.userBlock.focused = true;
   }

   private ChoiceField addField(String label, int y) {
      TextElement name = new TextElement(0, label, this.font);
      name.textX = this.clipX + 10;
      name.textY = y;
      this.addItem(name);
      ChoiceField field = new ChoiceField(null, this.font, this.clipWidth - 20);
      field.textX = name.textX;
      // The box sits 2 px below its label's text.
      field.textY = y + name.textHeight + 2;
      this.addItem(field);
      return field;
   }

   public final void update() {
      super.update();
      if (AppStatus.state == 1 || AppStatus.state == 6) {
         this.fields[this.focus].focused = false;
         // Adding 2 mod 3 steps back one without going negative: up from 0 gives 2 (the button),
         // and down from 2 wraps to 0.
         this.focus = (this.focus + (AppStatus.state == 1 ? 2 : 1)) % 3;
         this.fields[this.focus].focused = true;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      } else {
         // Only the focused item sees the key, so fire reaches just that field or the button.
         this.fields[this.focus].update();
      }
   }

   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      if (source == this.userBlock) {
         Game.inputPanel().setMode((byte)4);
      } else if (source == this.passBlock) {
         Game.inputPanel().setMode((byte)5);
      } else {
         // The loading lock goes on before the thread starts, so the overlay takes no key and
         // paints nothing while the login request runs.
         Game.showLoading();
         new SubmitThread(this).start();
      }
   }
}
