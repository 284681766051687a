/*
 * Bridges text entry from the game canvas to native LCDUI screens. setMode turns a mode code into
 * either a Form holding one TextField or a multi-line TextBox and makes it current. When OK is
 * pressed, commandAction returns to the canvas and passes the mode to listener. Every screen
 * switch goes through the Display of Game.midlet when Game.standalone is set, and through
 * MyMidlet.instance otherwise. The Form, TextBox, TextField and Alert are created lazily and
 * reused on later calls.
 */
package unnamed;

import engine.base.MyMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InputScreen implements CommandListener, ItemCommandListener {
   private Command backCommand;
   private Command okCommand;
   private Command cancelCommand;
   private Form form;
   private TextBox textBox;
   private TextField textField;
   public Listener listener;
   private Alert alert;
   private byte mode;
   /**
    * Static text that prefills the TextBox in modes 9, 11, 13 and 14 when it is non-null; it is
    * shared by all instances.
    */
   public static String savedText = null;

   public InputScreen() {
      // Command types are 2 BACK, 4 OK and 3 CANCEL, all with priority 0.
      this.backCommand = new Command("返回", 2, 0);
      this.okCommand = new Command("确定", 4, 0);
      this.cancelCommand = new Command("取消", 3, 0);
   }

   private Form getForm() {
      if (this.form == null) {
         this.form = new Form(null);
         this.form.setCommandListener(this);
      }

      return this.form;
   }

   public final TextBox getTextBox() {
      if (this.textBox == null) {
         // Null title and text, a 100-character limit and constraints 0 (ANY); the text modes
         // later lower the limit to 50.
         this.textBox = new TextBox(null, null, 100, 0);
         this.textBox.setCommandListener(this);
      }

      return this.textBox;
   }

   public final TextField getTextField() {
      if (this.textField == null) {
         // Single-line field limited to 16 characters with constraints 0; showPage resets both the
         // limit and the text on every use.
         this.textField = new TextField(null, null, 16, 0);
      }

      return this.textField;
   }

   private Alert getAlert() {
      if (this.alert == null) {
         this.alert = new Alert(null);
      }

      return this.alert;
   }

   /**
    * Modes 1, 2, 4, 5 and 6 rebuild the Form with constraints 0, and 3, 10 and 12 rebuild it with
    * constraints 2 (NUMERIC). Modes 9, 11, 13 and 14 reset the TextBox. Modes 7, 8 and any unknown
    * code change no widget, but the second switch still shows the Form as it was left.
    */
   public final void setMode(byte newMode) {
      this.mode = newMode;
      switch(newMode) {
      case 1:
      case 2:
      case 4:
      case 5:
      case 6:
         this.showPage(0);
         break;
      case 3:
      case 10:
      case 12:
         this.showPage(2);
         break;
      case 7:
      case 8:
      default:
         break;
      case 9:
      case 11:
      case 13:
      case 14:
         String title = "信息编辑";
         TextBox box = this.getTextBox();
         // The text is cleared and the commands detached before the box is set up again, so
         // savedText, when present, replaces an empty string.
         box.setString("");
         box.removeCommand(this.okCommand);
         box.removeCommand(this.backCommand);
         this.textBox.setString("");
         this.textBox.setTitle(title);
         // The limit is lowered only after the text has been cleared, so shrinking it cannot
         // truncate old content.
         this.textBox.setMaxSize(50);
         if (savedText != null) {
            this.textBox.setString(savedText);
         }

         this.textBox.addCommand(this.okCommand);
         this.textBox.addCommand(this.cancelCommand);
      }

      // Only the four TextBox modes show the TextBox; every other value, including modes 7 and 8,
      // shows the Form.
      switch(this.mode) {
      case 9:
      case 11:
      case 13:
      case 14:
         if (Game.standalone) {
            Display.getDisplay(Game.midlet).setCurrent(this.getTextBox());
         } else {
            MyMidlet.instance.setCurrent(this.getTextBox());
         }
         break;
      default:
         if (Game.standalone) {
            Display.getDisplay(Game.midlet).setCurrent(this.getForm());
         } else {
            MyMidlet.instance.setCurrent(this.getForm());
         }
      }

   }

   private void showPage(int constraints) {
      // deleteAll drops the previously appended field, so the Form always ends up holding exactly
      // one TextField.
      this.getForm().deleteAll();
      this.form.removeCommand(this.okCommand);
      this.form.removeCommand(this.backCommand);
      this.getTextField().setMaxSize(16);
      this.getTextField().setString("");

      // Any exception from setConstraints is ignored, and the form is still built and shown.
      try {
         this.getTextField().setConstraints(constraints);
      } catch (Exception e) {
      }

      this.form.addCommand(this.okCommand);
      this.form.addCommand(this.cancelCommand);
      this.form.append(this.textField);
   }

   /**
    * OK gets the entered text, shows the canvas again (full screen in standalone mode) and then
    * calls listener.onInput with this instance and the mode, so the listener can read the widgets
    * itself. Cancel returns to the canvas without calling the listener.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         String text;
         if (this.textField != null) {
            text = this.textField.getString();
         } else {
            text = this.textBox.getString();
         }

         if (text != null) {
            boolean valid;
            // never true, so the length check is effectively disabled
            if (text.length() < 0) {
               Form current = this.form;
               this.getAlert().setTitle("错误");
               this.getAlert().setString("长度输入过短，正确输入为5-12位之间!");
               this.getAlert().setTimeout(2000);
               this.getAlert().setType(AlertType.INFO);
               if (Game.standalone) {
                  Display.getDisplay(Game.midlet).setCurrent(this.alert, current);
               } else {
                  MyMidlet.instance.display.setCurrent(this.alert, current);
               }

               valid = false;
            } else {
               valid = true;
            }

            // The canvas is made current before onInput runs, so the listener works with the game
            // display already showing.
            if (valid) {
               if (Game.standalone) {
                  Display.getDisplay(Game.midlet).setCurrent(Game.canvas);
                  ((Canvas)Game.canvas).setFullScreenMode(true);
               } else {
                  MyMidlet.instance.showCanvas();
               }

               if (this.listener != null) {
                  this.listener.onInput(this, this.mode);
               }
               return;
            }
         }
      } else if (command == this.cancelCommand) {
         if (Game.standalone) {
            Display.getDisplay(Game.midlet).setCurrent(Game.canvas);
            ((Canvas)Game.canvas).setFullScreenMode(true);
            return;
         }

         MyMidlet.instance.showCanvas();
      }

   }

   /**
    * Appends the activating item's label to the end of the TextBox text, since inserting at size()
    * places it after the last character.
    */
   public final void commandAction(Command command, Item item) {
      this.getTextBox().insert(item.getLabel(), this.getTextBox().size());
   }
}
