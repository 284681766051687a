package unnamed;

import java.util.Vector;

import engine.base.MainCanvas;

/**
 * Paged player list below a tab bar. The static page fields persist across instances.
 */
public class PlayerStatusScreen extends TabPage {
    private static int pageNumber = 1;
    private static int pageSize = 10;
    private static int cachedRank;
    private static int cachedCount;
    private Vector players;
    private int listY;

    public final void initLayout() {
        super.initLayout();
        // loadPlayers must run before buildList, which reads players.
        this.loadPlayers();
        this.listY = this.tabContainer.listTop + this.tabContainer.listHeight;
        this.addTitle("玩家动态", 25, this.listY, 6);
        this.listY += 25;
        this.buildList();
        this.addElement(this.body);
    }

    private void buildList() {
        this.body = new ListScreen();
        this.body.setStyle(this.lineHeight);
        this.body.circular = true;
        this.body.active = false;
        this.body.setBounds(0, this.listY, this.lineHeight, this.contentBottom + 25 - this.listY);

        for (int i = 0; i < this.players.size(); i++) {
            Item2 player = (Item2) this.players.elementAt(i);
            RankItem rank = new RankItem();
            rank.selected = true;
            rank.width = this.body.itemWidth;
            rank.setIcon(ContactItem.headSmall);

            TextBlock block = new TextBlock();
            block.font = UiStyle.smallFont;
            rank.layoutText(block);
            block.wrap = false;
            block.offsetY = 2;
            block.offsetX = 2;
            GameHelper.addWrappedText(block, player.name, block.maxWidth);
            rank.layoutText(block);
            this.body.add(rank);

            rank.layoutText(block);
        }

        // An empty page shows a single text block. Otherwise the pager row is appended last, and
        // onItemEvent relies on it being last.
        if (this.players.size() == 0) {
            this.body.add(GameHelper.buildTextBlock(this.body.itemWidth, (byte)(this.lineHeight / 40)));
        } else {
            GameHelper.buildPager(this.body, this.lineHeight, cachedRank, cachedCount);
        }
    }

    private void loadPlayers() {
        this.players = new Vector();
        this.players = Game.fetchRanks(pageNumber, pageSize);
        cachedRank = Game.playerRank;
        cachedCount = Game.playerCount;
        pageNumber = cachedCount;
    }

    private void reloadPage() {
        Game.refresh();
        new DeleteThread(this).start();
    }

    public final void update() {
        super.update();
        // Key 99 returns focus from the header to the first tab.
        if (MainCanvas.key == 99) {
            this.headerPanel.header.active = false;
            this.headerPanel.header.setFocus(-1);
            this.tabContainer.active = true;
            this.tabContainer.setFocus(0);
            Game.reset();
        }

        if (this.tabContainer.active) {
            // Tabs form two rows of three (0-2 and 3-5). Left and right stay within a row, up from
            // the top row goes to the header, and down from the bottom row enters the list if it
            // has items.
            if (MainCanvas.command == 6 && this.tabContainer.focusIndex >= 3 && this.body.items.size() > 0) {
                this.tabContainer.active = false;
                this.body.active = true;
                this.body.setFocus(0);
            } else {
                switch (MainCanvas.command) {
                    case 2:
                        if (this.tabContainer.focusIndex != 0 && this.tabContainer.focusIndex != 3) {
                            this.tabContainer.setFocus(this.tabContainer.focusIndex - 1);
                        }
                        break;
                    case 5:
                        if (this.tabContainer.focusIndex != 2 && this.tabContainer.focusIndex != 5) {
                            this.tabContainer.setFocus(this.tabContainer.focusIndex + 1);
                        }
                        break;
                    case 1:
                        if (this.tabContainer.focusIndex >= 3) {
                            this.tabContainer.setFocus(this.tabContainer.focusIndex - 3);
                        } else {
                            this.tabContainer.active = false;
                            this.headerPanel.header.active = true;
                            this.headerPanel.header.setFocus(0);
                        }
                        break;
                    case 6:
                        if (this.tabContainer.focusIndex < 3) {
                            this.tabContainer.setFocus(this.tabContainer.focusIndex + 3);
                        }
                        break;
                    case 8:
                        this.tabContainer.update();
                }
            }

        } else if (this.body.active) {
            this.body.update();
            // When the list gives up focus, control goes back to the tabs.
            if (!this.body.active) {
                this.tabContainer.active = true;
            }
        } else if (this.headerPanel.header.active) {
            // From the header, down returns to the tabs and select navigates to screen 1.
            if (MainCanvas.command == 6) {
                this.headerPanel.header.active = false;
                this.tabContainer.active = true;
            } else {
                if (MainCanvas.command == 8) {
                    Game.navigator().navigate((byte)1);
                }

            }
        }
    }

    public final void onItemEvent(Object source, int itemType) {
        super.onItemEvent(source, itemType);
        if (source == this.body) {
            TextElement item = this.body.getFocused();
            // Only the last item, the pager row, pages. The focused sub-item's text picks previous
            // or next, and the page reloads on another thread.
            if (this.body.focusIndex == this.body.items.size() - 1) {
                ContentRow row = (ContentRow)item;
                if (((TextElement)row.owner.items.elementAt(row.owner.focusIndex)).text.equals("上一页")) {
                    System.out.println("...prePage");
                    --pageNumber;
                    this.reloadPage();
                } else {
                    System.out.println("...nextPage");
                    ++pageNumber;
                    this.reloadPage();
                }
            }
        }

    }

    // Used by the reload thread to refresh the page.
    static void loadPlayersOf(PlayerStatusScreen screen) {
        screen.loadPlayers();
    }

    /**
     * Lets the reload thread rebuild the list after loading.
     */
    static void buildListOf(PlayerStatusScreen screen) {
        screen.buildList();
    }
}
