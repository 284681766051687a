/*
 * Builds a two-tab screen: the first tab lists the local achievement records, the second lists
 * friends with their ranks. Records from Game.getRecords are split once into the static enabled
 * and disabled vectors, which buildMyList turns into rows. Friend rows come from the static
 * friendEntries; while it is null, choosing the second tab starts a FriendRankThread with this
 * screen, and refreshFriends is the static entry that rebuilds the friend list. update forwards to
 * the list picked by the tab index, and choosing a friend row stores that friend in SelectedUser
 * before requesting screen 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.AppStatus;

public final class FriendsAchievementScreen extends Screen {
    public ItemList myList;
    public ItemList friendList;

    /**
     * Records whose enabled flag is true; static, so the split outlives each instance of this
     * screen.
     */
    public static Vector unlockedItems;

    /**
     * Records whose enabled flag is false.
     */
    public static Vector lockedItems;

    /**
     * Entries for the second tab; null means not loaded, and rows are read back by position when
     * one is picked.
     */
    public static Vector friendEntries;

    public FriendsAchievementScreen() {
        starIcon = GameHelper.loadImage("/res/star.png");
        lockIcon = GameHelper.loadImage("/res/lock-open.png");
        // The split runs only when one of the vectors is null, so later changes to the records are
        // not seen until they are reset.
        if (lockedItems == null || unlockedItems == null) {
            Vector records = Game.getRecords();
            int n = records.size();
            lockedItems = new Vector();
            unlockedItems = new Vector();
            for (int j = 0; j < n; j++) {
                RecordData record = (RecordData) records.elementAt(j);
                if (!record.enabled) {
                    lockedItems.addElement(record);
                } else {
                    unlockedItems.addElement(record);
                }
            }
        }
        font = UiStyle.smallFont;
        // contentY starts at the clip top and grows past the header and the tab strip; the lists
        // begin where it ends.
        contentY = clipY;
        header = new ShadedItem(contentY, clipWidth);
        addItem(header);
        header.setIcon(GameHelper.fitImageToScreen(Game.logoImage));
        TextBlock headline = new TextBlock();
        headline.font = UiStyle.defaultFont;
        headline.paddingX = 20;
        headline.addLine(Game.title, 4158986);
        header.layoutText(headline);
        contentY += header.textHeight;
        // Tab index 0 shows myList and index 1 the friend list; update and onAction read
        // tabButtons.focusIndex to choose.
        tabButtons = createTabs("我的成就", "好友成就", contentY);
        tabButtons.owner = this;
        tabButtons.focused = false;
        // Reserves 25 units for the tab strip before the lists are placed.
        contentY += 25;
        buildMyList();
        addItem(myList);
        myList.focused = true;
        myList.refresh();
    }

    private void buildMyList() {
        int i;
        myList = new ItemList();
        myList.setWidth(itemWidth);
        myList.focused = false;
        // The list fills the rest of the clip area: with clipY 0, clipHeight 320 and contentY 70
        // its height is 250.
        myList.setBounds(0, contentY, clipWidth, clipHeight - (contentY - clipY));
        int n = unlockedItems.size();
        // Enabled records come first: a bold name, a star with the count, the wrapped description,
        // then a lock icon with the first word of the tip.
        for (i = 0; i < n; i++) {
            RecordData record = (RecordData) unlockedItems.elementAt(i);
            RankItem row = new RankItem();
            row.selected = true;
            row.setIcon(ContactItem.achieveIcon);
            row.textWidth = myList.itemWidth;
            TextBlock content = new TextBlock();
            // Line spacing scales with width, e.g. itemWidth 240 gives 6; the byte cast wraps for
            // widths of 5120 and above.
            content.lineSpacing = (byte) (itemWidth / 40);
            content.paddingY = 2;
            content.paddingX = 2;
            content.font = UiStyle.smallFont;
            content.wrap = false;
            row.layoutText(content);
            TextItem nameText = content.addLine(record.name, 0);
            nameText.font = UiStyle.boldSmallFont;
            content.add(new ImageItem(0, starIcon));
            content.append(new StringBuffer().append(record.count).toString());
            GameHelper.addWrappedText(content, record.description, content.maxTextWidth);
            content.add(new ImageItem(0, lockIcon));
            content.append(GameHelper.firstWord(record.tip));
            content.focused = false;
            content.setFocus(0);
            row.layoutText(content);
            myList.add(row);
            row.layoutText(content);
        }
        n = lockedItems.size();
        // Disabled records follow with only the bold name and wrapped description, under the
        // list-level lock icon.
        for (i = 0; i < n; i++) {
            RecordData record = (RecordData) lockedItems.elementAt(i);
            RankItem row = new RankItem();
            row.selected = true;
            row.setIcon(ContactItem.lockIcon);
            row.textWidth = myList.itemWidth;
            TextBlock content = new TextBlock();
            content.lineSpacing = (byte) (itemWidth / 40);
            content.paddingY = 2;
            content.paddingX = 2;
            content.font = UiStyle.smallFont;
            content.wrap = false;
            row.layoutText(content);
            TextItem nameText = content.addLine(record.name, 0);
            nameText.font = UiStyle.boldSmallFont;
            GameHelper.addWrappedText(content, record.description, content.maxTextWidth);
            row.layoutText(content);
            myList.add(row);
            row.layoutText(content);
            content.focused = false;
            content.setFocus(0);
        }
    }

    /**
     * Creates a new friendList on every call, so its rows match friendEntries as it is at that
     * moment.
     */
    private void buildFriendList() {
        int i;
        friendList = new ItemList();
        friendList.owner = this;
        friendList.setWidth(itemWidth);
        friendList.focused = false;
        friendList.setBounds(0, contentY, clipWidth, clipHeight - (contentY - clipY));
        // friendEntries is null after a failed load: the list is empty and the next switch loads again.
        int n = friendEntries == null ? 0 : friendEntries.size();
        System.out.println(new StringBuffer().append("..........num:").append(n).toString());
        for (i = 0; i < n; i++) {
            FriendEntry entry = (FriendEntry) friendEntries.elementAt(i);
            RankItem row = new RankItem();
            row.selected = true;
            row.setIcon(ContactItem.achieveIcon);
            row.textWidth = friendList.itemWidth;
            TextBlock content = new TextBlock();
            content.lineSpacing = (byte) (itemWidth / 40);
            content.paddingY = 2;
            content.paddingX = 2;
            content.font = UiStyle.smallFont;
            content.wrap = false;
            row.layoutText(content);
            // Each friend row shows the name in bold and a star with the entry's rank.
            TextItem nameText = content.addLine(entry.name, 0);
            nameText.font = UiStyle.boldSmallFont;
            System.out.println(entry.name);
            content.add(new ImageItem(0, starIcon));
            content.append(new StringBuffer().append(entry.rank).toString());
            row.layoutText(content);
            friendList.add(row);
            row.layoutText(content);
            content.focused = false;
            content.setFocus(0);
        }
        // With no entries a single text block from GameHelper.buildTextBlock is added, so the tab
        // is not blank.
        if (n == 0) {
            friendList.add(GameHelper.buildTextBlock(friendList.itemWidth, (byte) (itemWidth / 40)));
        }
    }

    /**
     * Runs the base update, then in AppStatus states 5 or 2 gives focus and input to the tabs,
     * then updates only the list of the current tab.
     */
    public final void update() {
        super.update();
        if (AppStatus.state == 5 || AppStatus.state == 2) {
            tabButtons.focused = true;
            tabButtons.update();
        }
        if (tabButtons.focusIndex == 0) {
            myList.update();
        } else if (friendList != null) {
            friendList.update();
        }
        // State 98 requests screen 0 and state 99 goes back through Game.goBack; both are checked
        // after the lists have updated.
        if (AppStatus.state == 98) {
            Game.screenManager.nextScreen = 0;
        } else if (AppStatus.state == 99) {
            Game.goBack();
        }
    }

    /**
     * Handles events from the tab strip and the friend list; the base class sees every event
     * first.
     */
    public final void onAction(Object widget, int action) {
        super.onAction(widget, action);
        if (widget == tabButtons) {
            // Returning to the first tab swaps the friend list out of children for myList and
            // moves focus to it.
            if (tabButtons.focusIndex == 0) {
                children.removeElement(friendList);
                children.addElement(myList);
                friendList.focused = false;
                myList.focused = true;
            } else if (friendEntries == null) {
                // friend data is loaded in the background, the list is built afterwards
                Game.showLoading();
                FriendRankThread thread = new FriendRankThread(this);
                thread.start();
            } else {
                buildFriendList();
                children.removeElement(myList);
                children.addElement(friendList);
                friendList.owner = this;
                friendList.focused = true;
                myList.focused = false;
                friendList.refresh();
            }
            // After any tab change, focus leaves the tab strip.
            tabButtons.focused = false;
        } else if (widget == friendList) {
            System.out.println("......1");
            // The focused row index is used directly as an index into friendEntries, which relies
            // on buildFriendList adding rows in the same order.
            FriendEntry entry = (FriendEntry) friendEntries.elementAt(friendList.focusIndex);
            SelectedUser.account = entry.account;
            SelectedUser.name = entry.name;
            System.out.println("......user");
            // The chosen friend's account and name are stored in SelectedUser before screen 10 is
            // requested.
            Game.screenManager.nextScreen = 10;
        }
    }

    /**
     * Static entry that only rebuilds friendList; it does not add it to children or move focus.
     */
    static void refreshFriends(FriendsAchievementScreen screen) {
        screen.buildFriendList();
    }

    /**
     * Tab strip whose focusIndex selects the list that is shown.
     */
    private ItemList tabButtons;
    private RankItem header;
    /**
     * Running y position for the next element; fixed once the constructor has placed the header
     * and tabs.
     */
    private int contentY;

    /**
     * Loaded in the constructor; the star comes before a count or rank, the lock before the tip's
     * first word.
     */
    private Image starIcon = null;
    private Image lockIcon = null;
}
