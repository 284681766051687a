/*
 * Builds a form for starting a challenge. The user steps through four duration options with two
 * arrow links, then confirms or cancels. The links' focus indices drive onAction: 0 and 1 move the
 * selection down or up, 2 shows loading and starts a ChallengeStartThread, and 3 sets nextScreen
 * to 1. The thread reads durationField.text and the static userId. Each frame, update maps
 * AppStatus.state 98 and 99 to navigation, and states 6 and 1 to moving focus between the arrow
 * pair and the button pair.
 */
package unnamed;

import engine.base.AppStatus;

public final class ChallengeScreen extends Screen {
    public static String userId;
    private TextBlock form;
    public ChoiceField durationField;
    private String rightArrow = "＞";
    private String leftArrow = "＜";
    /**
     * selectedIndex indexes this array, so it stays within 0 to 3.
     */
    private String[] durationOptions = new String[]{"6", "12", "24", "48"};
    /**
     * Starts at 0, so the field first shows "6".
     */
    private int selectedIndex = 0;
    /**
     * Nothing shown here changes this from 1. getDurationMode passes this value, not
     * selectedIndex, to the request.
     */
    private int defaultIndex = 1;
    /**
     * Time of the last accepted confirm, used for the one-second guard below.
     */
    private long lastClickTime = 0L;

    public ChallengeScreen() {
        this.addTitle("发起挑战", 25, this.clipY, 10);
        this.form = new TextBlock();
        this.form.setBounds(this.clipX, this.clipY + 25, this.clipWidth, this.clipHeight - 8);
        this.form.scrollable = false;
        this.form.gap = 6;
        this.form.lineSpacing = 8;
        this.font = UiStyle.smallFont;
        // With maxTextWidth 200, rowWidth is 160 and fieldWidth is 40.
        int rowWidth = this.form.maxTextWidth * 4 / 5;
        int fieldWidth = rowWidth >> 2;
        TextElement durationLabel = new TextElement(0, "持续时间：", UiStyle.normalFont);
        this.form.add(durationLabel);
        this.form.append(this.leftArrow, 4158986, UiStyle.defaultFont);
        // Links get focus indices in the order they are added: left arrow 0, right arrow 1, OK 2,
        // cancel 3. onAction depends on this order.
        this.form.links.addElement(this.form.elements.lastElement());
        this.durationField = new ChoiceField(null, this.font, fieldWidth);
        this.durationField.text = this.durationOptions[this.selectedIndex];
        this.form.addRight(this.durationField);
        this.form.append(this.rightArrow, 4158986, UiStyle.defaultFont);
        this.form.links.addElement(this.form.elements.lastElement());
        this.form.append("小时", 0, UiStyle.normalFont);
        TextElement okButton = new TextElement(4158986, "确定", this.form.font);
        this.form.add(okButton);
        this.form.links.addElement(this.form.elements.lastElement());
        TextElement cancelButton = new TextElement(4158986, "取消", this.form.font);
        this.form.addRight(cancelButton);
        cancelButton.textX += 10;
        this.form.links.addElement(this.form.elements.lastElement());
        this.addItem(this.form);
        // Focus starts on the left arrow.
        this.form.setFocus(0);
        this.addItem(this.form);
        this.form.focused = true;
    }

    public final void onAction(Object source, int index) {
        super.onAction(source, index);
        if (source == this.form) {
            if (this.form.focusIndex == 0) {
                // At index 0 the left arrow does nothing, and at index 3 the right arrow does
                // nothing. This keeps the array access in range.
                if (this.selectedIndex - 1 < 0) {
                    return;
                }

                --this.selectedIndex;
                this.durationField.text = this.durationOptions[this.selectedIndex];
                return;
            }

            if (this.form.focusIndex == 1) {
                if (this.selectedIndex + 1 > this.durationOptions.length - 1) {
                    return;
                }

                ++this.selectedIndex;
                this.durationField.text = this.durationOptions[this.selectedIndex];
                return;
            }

            if (this.form.focusIndex == 2) {
                // ignore repeated confirms within one second
                if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
                    return;
                }

                // The time is recorded before the thread starts, so a second press within 1000 ms
                // is dropped even while the request is running.
                this.lastClickTime = System.currentTimeMillis();
                Game.showLoading();
                (new ChallengeStartThread(this)).start();
            } else if (this.form.focusIndex == 3) {
                Game.screenManager.nextScreen = 1;
            }
        }

    }

    public final void update() {
        super.update();
        if (AppStatus.state == 98) {
            Game.screenManager.nextScreen = 1;
        } else if (AppStatus.state == 99) {
            Game.goBack();
        } else if (this.form.focusIndex <= 1 && AppStatus.state == 6) {
            this.form.focusIndex = 2;
            this.form.refresh();
        } else if (this.form.focusIndex > 1 && AppStatus.state == 1) {
            this.form.focusIndex = 1;
            this.form.refresh();
        }

        this.form.update();
    }

    /**
     * Static accessor that lets ChallengeStartThread read the private mode value.
     */
    static int getDurationMode(ChallengeScreen screen) {
        return screen.defaultIndex;
    }
}
