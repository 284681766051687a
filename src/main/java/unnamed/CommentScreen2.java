/*
 * Shows one entry taken from the static info. A header holds the title (info.url) and a time label
 * built from info.footer. Below it, the body text from info.subtitle is followed by reply and
 * delete links. info must be assigned before construction, because the constructor dereferences
 * it. Reply sets SendMessageForm.sendIndex to 16 and moves to screen 17, and delete opens a
 * ConfirmDialog. State 98 moves to pendingSelect, and state 99 goes back.
 */
package unnamed;

import engine.base.AppStatus;

public final class CommentScreen2 extends Screen {
    public static AchievementInfo info;
    private TextBlock form;
    public static byte pendingSelect;

    public CommentScreen2() {
        try {
            // Blocks the constructing thread for 600 ms before building. An interruption is
            // printed and building carries on.
            Thread.sleep(600L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int top = this.clipY;
        String title = info.url;
        String timeText = "时间:" + GameHelper.firstWord(info.footer);
        ItemList header;
        (header = new ShadedPanel()).font = UiStyle.smallFont;
        // The header is 25 px high at the top of the clip area, and the body below starts 25 px
        // lower.
        header.addHeader(0, top, this.font, 25);
        header.scrollable = false;
        TextElement titleLabel;
        (titleLabel = new IndentedLabel(title, UiStyle.boldFont, 10)).textHeight = 25;
        titleLabel.textY = top;
        header.add(titleLabel);
        titleLabel.textX = 10;
        TextElement timeLabel;
        (timeLabel = new ScrollText(timeText, UiStyle.boldFont, 10)).textHeight = 25;
        timeLabel.textY = top;
        header.addRight(timeLabel);
        header.focused = false;
        this.addItem(header);
        this.form = TextBlock.create(info.subtitle, this.clipWidth * 10 / 11);
        this.form.font = UiStyle.smallFont;
        this.form.setBounds(this.clipX, this.clipY + 25, this.clipWidth, this.clipHeight);
        TextElement replyButton = new TextElement(4158986, "回复", this.form.font);
        this.form.add(replyButton);
        // The reply link sits at three eighths of the clip width, and the delete link follows it
        // with 10 px of extra gap.
        replyButton.textX = this.clipWidth * 3 / 8;
        this.form.links.addElement(this.form.elements.lastElement());
        TextElement deleteButton = new TextElement(4158986, "删除", this.form.font);
        this.form.addRight(deleteButton);
        deleteButton.textX += 10;
        this.form.links.addElement(this.form.elements.lastElement());
        this.addItem(this.form);
        this.form.focused = true;
        // Reply is link 0 and delete is link 1. onAction treats any index other than 0 as delete.
        this.form.focusIndex = 0;
    }

    public final void update() {
        super.update();
        if (AppStatus.state == 98) {
            Game.screenManager.nextScreen = pendingSelect;
        } else if (AppStatus.state == 99) {
            Game.goBack();
        } else {
            // The form is only updated while it has focus.
            if (this.form.focused) {
                this.form.update();
            }

        }
    }

    public final void onAction(Object source, int index) {
        super.onAction(source, index);
        if (source == this.form) {
            if (this.form.focusIndex == 0) {
                SendMessageForm.sendIndex = 16;
                Game.screenManager.nextScreen = 17;
            } else {
                ConfirmDialog dialog;
                (dialog = new ConfirmDialog(this)).setText("确认删除?");
                Game.screens[1] = dialog;
            }

        }
    }
}
