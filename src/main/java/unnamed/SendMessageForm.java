/*
 * A text entry form whose title and send target depend on the static mode: 9 sends to session, 17
 * replies to MessageScreen.selectedMessage, and 42 posts a comment. Below the title is an ItemList
 * holding the text panel at focus 0, a send button at 1, and a reset button at 2 beside it.
 * Selecting the panel saves its text and opens the input panel in a mode-specific mode. Sending
 * checks the text, calls Game, then sets screenManager.nextScreen to sendIndex. mode, session and
 * sendIndex are static and read both while building and when acting, so they must be set before
 * the form is created.
 */
package unnamed;

import engine.base.AppStatus;

public final class SendMessageForm extends Screen {
    public static int mode;
    public static int sendIndex;
    private ItemList form;
    public static FriendEntry session;
    public TextPanel input;
    private Button sendButton;
    private Button resetButton;

    public SendMessageForm() {
        this.font = UiStyle.smallFont;
        int titleY = this.clipY + 6;

        // Any mode other than 9, 17 or 42 leaves the title empty.
        String titleText = "";
        if (SendMessageForm.mode == 9) {
            titleText = new StringBuffer().append("你想对").append(session.nickname).append("讲:").toString();
        } else if (SendMessageForm.mode == 17) {
            titleText = "回复:";
        } else if (SendMessageForm.mode == 42) {
            titleText = "我说:";
        }
        TextElement titleLabel = new TextElement(titleText);
        titleLabel.color = 0;
        titleLabel.textX = this.clipX + 6;
        titleLabel.textY = titleY;
        titleLabel.textHeight = this.font.getHeight();
        titleLabel.font = this.font;
        // The label width is measured from its text, so long nicknames widen the label.
        titleLabel.textWidth = this.font.stringWidth(titleLabel.text);
        this.addItem(titleLabel);

        // The form begins 6 px below the title line.
        int formY = titleY + this.font.getHeight() + 6;
        this.form = new ItemList();
        this.form.rowGap = 6;
        this.form.colGap = 6;
        this.form.scrollable = false;
        // The height runs from formY to the bottom of the clip area: (clipY + clipHeight) - formY.
        this.form.setBounds(0, formY, this.clipWidth, this.clipHeight - formY + this.clipY);
        this.form.setWidth(this.itemWidth);
        this.form.circular = true;
        // The text panel is as wide as the form's items and half the clip height.
        this.input = new TextPanel(this.form.itemWidth, this.clipHeight >> 1);
        this.input.textX = this.clipX;
        this.input.textY = formY;
        this.form.add(this.input);
        this.sendButton = new Button("发送", this.font);
        this.form.add(this.sendButton);
        this.resetButton = new Button("重置", this.font);
        // addRight places reset beside send. Its x is then set to 20 px past the send button's
        // width.
        this.form.addRight(this.resetButton);
        this.resetButton.textX = this.clipX + this.sendButton.textWidth + 20;
        this.form.setFocus(0);
        this.addItem(this.form);
    }

    public final void onAction(Object source, int index) {
        super.onAction(source, index);
        if (source == this.form) {
            if (this.form.focusIndex == 0) {
                InputScreen.savedText = this.input.text;
                // Modes 9, 17 and 42 open input panel modes 11, 13 and 14. Any other mode only
                // saves the text.
                if (SendMessageForm.mode == 9) {
                    Game.inputPanel().setMode((byte) 11);
                } else if (SendMessageForm.mode == 17) {
                    Game.inputPanel().setMode((byte) 13);
                } else if (SendMessageForm.mode == 42) {
                    Game.inputPanel().setMode((byte) 14);
                }
            } else if (this.form.focusIndex == 1) {
                // sendButton is disabled before each send call and never re-enabled in this class,
                // so a second press on the same form does nothing.
                if (!this.sendButton.enabled) {
                    return;
                }
                // Null, empty or whitespace-only text is rejected with an error and the button
                // stays enabled.
                if (this.input.text == null || "".equals(this.input.text.trim())) {
                    Game.showError("不能为空!");
                    return;
                }
                // Text containing an ampersand is rejected the same way, before any send.
                if (GameHelper.containsAmpersand(this.input.text)) {
                    Game.showError("含有特殊字符");
                    return;
                }
                if (SendMessageForm.mode == 9) {
                    // statusMessage brackets the send call. nextScreen then takes sendIndex.
                    AppStatus.statusMessage = "sending...begin";
                    this.sendButton.enabled = false;
                    // The text goes through GameHelper.check before it is sent.
                    Game.sendMessage(session.userId, GameHelper.check(this.input.text));
                    AppStatus.statusMessage = "sending...end";
                    Game.screenManager.nextScreen = SendMessageForm.sendIndex;
                } else if (SendMessageForm.mode == 17) {
                    AppStatus.statusMessage = "sending...begin";
                    this.sendButton.enabled = false;
                    Game.sendMessage(MessageScreen.selectedMessage.extra, GameHelper.check(this.input.text));
                    AppStatus.statusMessage = "sending...end";
                    Game.screenManager.nextScreen = SendMessageForm.sendIndex;
                } else if (SendMessageForm.mode == 42) {
                    AppStatus.statusMessage = "sending...begin";
                    this.sendButton.enabled = false;
                    Game.postComment(GameHelper.check(this.input.text));
                    AppStatus.statusMessage = "sending...end";
                    Game.screenManager.nextScreen = SendMessageForm.sendIndex;
                }
            } else if (this.form.focusIndex == 2) {
                // Reset clears the panel text and leaves mode and focus unchanged.
                this.input.setText("");
            }
        }
    }

    public final void update() {
        super.update();
        // Key 98 sets nextScreen the same way a completed send does. Key 99 calls Game.goBack.
        if (AppStatus.state == 98) {
            Game.screenManager.nextScreen = SendMessageForm.sendIndex;
        } else if (AppStatus.state == 99) {
            Game.goBack();
        }
        // On send, state 1 moves focus up to the panel and state 5 moves it to reset. On reset,
        // state 1 moves to the panel and state 2 moves back to send. State 8 on either button
        // passes to form.update, which activates the button.
        if (this.form.focused) {
            if (this.form.focusIndex == 1) {
                switch (AppStatus.state) {
                    case 1:
                        this.form.setFocus(0);
                        return;
                    case 5:
                        this.form.setFocus(2);
                        return;
                    case 8:
                        this.form.update();
                        return;
                }
            } else if (this.form.focusIndex == 2) {
                switch (AppStatus.state) {
                    case 1:
                        this.form.setFocus(0);
                        return;
                    case 2:
                        this.form.setFocus(1);
                        return;
                    case 8:
                        this.form.update();
                        return;
                }
            } else {
                // When the panel has focus, every state goes to form.update, and focus is then
                // forced back on the form.
                this.form.update();
                this.form.focused = true;
            }
        }
    }
}
