/*
 * A tab page that lists players one page at a time. initLayout fetches a page through
 * Game.fetchRanks and builds a list with a RankItem row per player, then a pager row, or a single
 * placeholder block when the page is empty. update moves focus between the header text, the tab
 * container and the list, treating tab indices as two rows of three. Choosing the pager row
 * changes the static page number and reloads on a DeleteThread. The static helpers let that thread
 * reach the private load and build methods.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppStatus;

public class PlayerStatusScreen extends TabPage {
    /**
     * Static, so the current page survives when the screen is rebuilt and is shared by every
     * instance.
     */
    private static int pageNumber = 1;
    private static int pageSize = 10;
    private static int cachedRank;
    private static int cachedCount;
    private Vector players;
    private int listY;

    public final void initLayout() {
        super.initLayout();
        this.loadPlayers();
        // The title goes just below the tab container, and the list starts 25 px lower.
        this.listY = this.tabContainer.textY + this.tabContainer.textHeight;
        this.addTitle("玩家动态", 25, this.listY, 6);
        this.listY += 25;
        this.buildList();
        this.addItem(this.body);
    }

    private void buildList() {
        this.body = new ScrollableListView();
        this.body.setWidth(this.itemWidth);
        this.body.circular = true;
        this.body.focused = false;
        // The height fills from listY down to the bottom of the clip area.
        this.body.setBounds(0, this.listY, this.itemWidth, this.clipY + this.clipHeight - this.listY);

        for (int i = 0; i < this.players.size(); i++) {
            Item2 player = (Item2) this.players.elementAt(i);
            RankItem rank = new RankItem();
            rank.selected = true;
            rank.textWidth = this.body.itemWidth;
            rank.setIcon(ContactItem.headSmall);

            TextBlock block = new TextBlock();
            block.font = UiStyle.smallFont;
            rank.layoutText(block);
            block.wrap = false;
            block.paddingY = 2;
            block.paddingX = 2;
            GameHelper.addWrappedText(block, player.name, block.maxTextWidth);
            rank.layoutText(block);
            this.body.add(rank);

            rank.layoutText(block);
        }

        // The pager is added as the last row. onAction relies on this when it treats the last
        // focused row as the page control.
        if (this.players.size() == 0) {
            this.body.add(GameHelper.buildTextBlock(this.body.itemWidth, (byte)(this.itemWidth / 40)));
        } else {
            GameHelper.buildPager(this.body, this.itemWidth, cachedRank, cachedCount);
        }
    }

    private void loadPlayers() {
        this.players = new Vector();
        // The first Vector is replaced straight away by the fetched page.
        this.players = Game.fetchRanks(pageNumber, pageSize);
        cachedRank = Game.resultTotal;
        cachedCount = Game.resultPage;
        // pageNumber takes the page value returned with the results, so the next request starts
        // from that page.
        pageNumber = cachedCount;
    }

    private void reloadPage() {
        // The loading indicator is shown first, and the reload runs on a separate thread.
        Game.showLoading();
        new DeleteThread(this).start();
    }

    public final void update() {
        super.update();
        // State 99 resets focus to tab 0, clears the header's focus, and leaves the screen.
        if (AppStatus.state == 99) {
            this.header.text.focused = false;
            this.header.text.setFocus(-1);
            this.tabContainer.focused = true;
            this.tabContainer.setFocus(0);
            Game.goBack();
        }

        if (this.tabContainer.focused) {
            // State 6 from the lower row of tabs moves into the list, but only when the list has
            // rows.
            if (AppStatus.state == 6 && this.tabContainer.focusIndex >= 3 && this.body.items.size() > 0) {
                this.tabContainer.focused = false;
                this.body.focused = true;
                this.body.setFocus(0);
            } else {
                // State 2 and state 5 move one tab within a row, stopping at the row ends. State 1
                // moves up a row, or into the header from the top row. State 6 moves down a row.
                switch (AppStatus.state) {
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
                            this.tabContainer.focused = false;
                            this.header.text.focused = true;
                            this.header.text.setFocus(0);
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

        } else if (this.body.focused) {
            this.body.update();
            // When the list gives up focus during its own update, focus returns to the tabs.
            if (!this.body.focused) {
                this.tabContainer.focused = true;
            }
        } else if (this.header.text.focused) {
            // In the header, state 6 hands focus back to the tabs, and state 8 opens the input
            // panel in mode 1.
            if (AppStatus.state == 6) {
                this.header.text.focused = false;
                this.tabContainer.focused = true;
            } else {
                if (AppStatus.state == 8) {
                    Game.inputPanel().setMode((byte)1);
                }

            }
        }
    }

    public final void onAction(Object source, int itemType) {
        super.onAction(source, itemType);
        if (source == this.body) {
            TextElement item = this.body.getSelected();
            // On the last row, a focused link whose text equals the previous-page label lowers
            // pageNumber. Any other link raises it.
            if (this.body.focusIndex == this.body.items.size() - 1) {
                ContentRow row = (ContentRow)item;
                if (((TextElement)row.textBlock.links.elementAt(row.textBlock.focusIndex)).text.equals("上一页")) {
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

    static void buildListOf(PlayerStatusScreen screen) {
        screen.buildList();
    }
}
