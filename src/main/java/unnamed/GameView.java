/*
 * Runs the title menu. A background pans around a tile map, two portraits and a title slide into
 * place, and a nine-item label carousel offers slide-in settings, help and about panels and a
 * new-game confirmation dialog. onKey records choices, and update carries them out once
 * gameScreen.softKeyState has returned to 0 and also advances the pan. paint draws everything and
 * steps the intro, panel-slide and arrow animations. The pan position lives in the shared
 * mapScroll data: kills is x and tick minus elapsed is y. The constructor must run first, because
 * it loads the images, maps and off-screen tile buffer that paint reads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import J2ME.Scene;

public final class GameView implements Scene {
    /**
     * Wrapped on "~" at 150 pixels when the about panel opens, and scrolled upward inside it.
     */
    private String footerText = "运营商：示例公司甲~客服电话：10000000~客服邮箱：support@company.example~内容提供商：示例公司乙";
    /**
     * Shared with gameScreen.gameData. Its kills and tick hold the pan position, and its score and
     * gold hold the map size in pixels as set by loadMap.
     */
    private GameData mapScroll;
    /**
     * Index 0 to 8 into menuLabelImages. Left and right wrap around it, and update dispatches on
     * it when a deferred selection fires.
     */
    private int selectedItem;
    private Image[] menuLabelImages;
    private Image[] arrowImages;
    private Image playerAvatar;
    private Image enemyAvatar;
    private Image frameImage;
    private Image titleImage;
    private Image menuBackground;
    private Sprite[] spriteTemplates;
    /**
     * Static, so it outlives this view. When set, item 0 asks for confirmation first and item 1
     * continues; when clear, item 1 only shows tip 20.
     */
    public static boolean soundOff = false;
    /**
     * Set by a select key; update consumes it once softKeyState reaches 0 and then clears it.
     */
    private boolean pendingSelect;
    /**
     * 0 means idle, 1 lowers the volume each frame and 2 raises it. Set by left and right in the
     * settings panel, and cleared by key code 1000.
     */
    private int helpScrollDirection;
    private int frameCounter;
    /**
     * 0 grows arrowOffset up to 3, and 1 shrinks it back to 0, which makes the arrows bob.
     */
    private int arrowPhase;
    private int arrowOffset;
    private Sprite[] budaobingCopies;
    private Sprite[] gongshouCopies;
    private Sprite[] shushiCopies;
    private Sprite[] gushouCopies;
    private boolean settingsOpen;
    private boolean helpOpen;
    private boolean aboutOpen;
    private boolean introDone;
    /**
     * 0 slides the open panel in; 1 slides it out and closes it when it reaches the top.
     */
    private int panelState;
    /**
     * -200 is fully off-screen above and 0 is fully in place; panels move 40 pixels per frame.
     */
    private int panelOffsetY;
    private Image panelImage;
    private Image volumeBarImage;
    private Image adjustImage;
    private Image[] helpImages;
    private Vector textLines;
    private int helpIndex;
    private int helpTextY;
    /**
     * Pixels per frame that the help and about text scrolls: 5 after the down key, back to 1 on
     * code 1000.
     */
    private int scrollSpeed;
    private int aboutTextY;
    private int introX;
    private int introX2;
    /**
     * 0 slides the first portrait in, 1 the second, 2 drops the title, and 3 means the intro is
     * finished and menu keys are accepted.
     */
    private int introPhase;
    private int introY;
    private int tileWidth;
    private int tileHeight;
    private int tilesPerRow;
    /**
     * One entry per map, indexed [layer][row][column], holding tile indices read by loadMap.
     */
    private int[][][][] tileData;
    private Image[] mapImages;
    /**
     * When true, the next paint redraws every visible tile into mapBuffer instead of only the
     * newly exposed strips.
     */
    public boolean needsRedraw;
    /**
     * Ring buffer of tiles, larger than the 240x320 screen, so newly exposed tiles can be drawn
     * before they scroll fully into view. Tile positions in it wrap modulo its size.
     */
    private Image mapBuffer;
    private Graphics mapGraphics;
    /**
     * Column and row range drawn last; paint compares it with the current range to find newly
     * exposed strips.
     */
    private int lastTileX;
    private int lastTileXEnd;
    private int lastTileY;
    private int lastTileYEnd;
    private int bufferWidth;
    private int bufferHeight;
    private int menuIndex;
    /**
     * Selects which entry of tileData and mapImages drawMapTiles reads; it stays 0 unless set from
     * outside.
     */
    public int currentMap;
    private boolean showDialog;
    private String dialogText;
    private Vector dialogLines;

    public GameView() {
        this.panelOffsetY = -200;
        this.helpTextY = 120;
        this.scrollSpeed = 1;
        this.aboutTextY = 145;
        this.tileData = new int[3][][][];
        this.menuIndex = 0;
        // Wrapped at 220 pixels when the dialog opens.
        this.dialogText = "新游戏会删除已有存档和金币记录，" + "您确定继续？";
        // The title menu drives gameScreen.softKeyState; 1 is set here, and selections wait for it to
        // reach 0 in update().
        App.instance.gameScreen.fadePhase = 1;
        this.mapScroll = App.instance.gameScreen.gameData;
        App.instance.gameScreen.loadProgress(1);
        App.instance.gameScreen.softKeyState = 1;
        // An IOException abandons the rest of this block, leaving any later images and sprites
        // null.
        try {
            this.menuLabelImages = new Image[9];
            for (int i = 0; i < this.menuLabelImages.length; i++) {
                this.menuLabelImages[i] = Image.createImage("/menu/wenzi" + i + ".png");
            }
            this.menuBackground = Image.createImage("/menu/caidan.png");
            this.arrowImages = new Image[2];
            for (int i = 0; i < this.arrowImages.length; i++) {
                this.arrowImages[i] = Image.createImage("/kuaijie/jiantou" + i + ".png");
            }
            this.mapImages = new Image[3];
            this.mapImages[0] = Image.createImage("/map/1.png");
            this.mapImages[1] = Image.createImage("/map/2.png");
            this.mapImages[2] = Image.createImage("/map/3.png");
            Image.createImage("/game1/chenglou.png");
            Image.createImage("/game1/chenglou1.png");
            Image.createImage("/game1/chenglou2.png");
            this.playerAvatar = Image.createImage("/touxiang/touxiang1.png");
            this.enemyAvatar = Image.createImage("/touxiang/touxiang7.png");
            this.titleImage = Image.createImage("/menu/biaoti.png");
            // Templates 0 to 3 are cloned into per-type pools of 8, 3, 5 and 3 sprites.
            this.spriteTemplates = new Sprite[5];
            this.spriteTemplates[0] = new Sprite("/spx/budaobing.sprite", "/spx/budaobing.png");
            this.spriteTemplates[1] = new Sprite("/spx/gongshou.sprite", "/spx/gongshou.png");
            this.spriteTemplates[2] = new Sprite("/spx/shushi.sprite", "/spx/shushi.png");
            this.spriteTemplates[3] = new Sprite("/spx/gushou.sprite", "/spx/gushou.png");
            this.spriteTemplates[4] = new Sprite("/spx/budaobing.sprite", "/spx/budaobing.png");
            this.budaobingCopies = new Sprite[8];
            for (int i = 0; i < this.budaobingCopies.length; i++) {
                this.budaobingCopies[i] = new Sprite(this.spriteTemplates[0]);
            }
            this.gongshouCopies = new Sprite[3];
            for (int i = 0; i < this.gongshouCopies.length; i++) {
                this.gongshouCopies[i] = new Sprite(this.spriteTemplates[1]);
            }
            this.shushiCopies = new Sprite[5];
            for (int i = 0; i < this.shushiCopies.length; i++) {
                this.shushiCopies[i] = new Sprite(this.spriteTemplates[2]);
            }
            this.gushouCopies = new Sprite[3];
            for (int i = 0; i < this.gushouCopies.length; i++) {
                this.gushouCopies[i] = new Sprite(this.spriteTemplates[3]);
            }
            this.frameImage = Image.createImage("/menu/kuang.png");
            Image.createImage("/game1/touying.png");
        } catch (IOException iOException) {
        }
        // Starts the pan at the top-left corner of the map, where the first branch of update's pan
        // applies.
        this.mapScroll.kills = 0;
        this.mapScroll.tick = 0;
        // Each call also sets tileWidth, tileHeight, tilesPerRow and mapScroll.score and gold, so
        // the values left in place are those of the last map loaded.
        this.loadMap("/map/map1-1.map", 0);
        this.loadMap("/map/map2-1.map", 1);
        this.loadMap("/map/map3-1.map", 2);
        this.mapBuffer = null;
        this.mapGraphics = null;
        this.bufferWidth = 300;
        this.bufferHeight = 390;
        // Cleared to white; cells whose tile index is negative leave this white showing.
        this.mapBuffer = Image.createImage(this.bufferWidth, this.bufferHeight);
        this.mapGraphics = this.mapBuffer.getGraphics();
        this.mapGraphics.setColor(0xFFFFFF);
        this.mapGraphics.fillRect(0, 0, this.bufferWidth, this.bufferHeight);
        // Makes the first paint fill every visible tile, not just a strip.
        this.needsRedraw = true;
        SplashScreen.introDone = false;
    }

    /**
     * Keys are routed in priority order. An open item list takes every key unless it is locked,
     * then a visible tip swallows every key, and menu keys apply only after the intro has
     * finished.
     */
    public final void onKey(int key) {
        if (App.instance.midlet.itemList.isOpen()) {
            if (!App.instance.midlet.itemList.isLocked()) {
                App.instance.midlet.itemList.keyPressed(key);
            }
            return;
        }
        // Every key returns here; the select keys (-6, -5 and 53, the '5' key) first set tipState
        // to 1 and fall through to the return.
        if (App.instance.gameScreen.tipVisible) {
            switch (key) {
                case -6: 
                case -5: 
                case 53: {
                    App.instance.gameScreen.tipState = 1;
                }
                default: {
                    return;
                }
            }
        }
        // Menu keys are ignored until the intro has reached phase 3 and softKeyState is 3.
        if (App.instance.gameScreen.softKeyState == 3 && this.introPhase == 3) {
            switch (key) {
                // With a panel open, -7 starts the slide-out. For settings it first stores whether
                // the volume is above 0 and saves options slot 3. With no panel open it only
                // dismisses the dialog.
                case -7: {
                    if (this.settingsOpen || this.helpOpen || this.aboutOpen) {
                        if (this.settingsOpen) {
                            App.instance.gameScreen.soundOn = Volume.level > 0;
                            App.instance.gameScreen.saveOptions(3);
                        }
                        this.panelState = 1;
                        // The slide-out finishes in paint, which closes the panel and sets
                        // softKeyState to 1.
                        App.instance.gameScreen.softKeyState = 2;
                        return;
                    }
                    if (!this.showDialog) break;
                    this.showDialog = false;
                    return;
                }
                case -6: 
                case -5: 
                case 53: {
                    if (this.helpOpen || this.settingsOpen || this.aboutOpen) {
                        return;
                    }
                    // In the dialog only -6 confirms, and it queues the item the dialog asks
                    // about; -5 and 53 fall to the break and do nothing.
                    if (this.showDialog) {
                        if (key != -6) break;
                        this.pendingSelect = true;
                        App.instance.gameScreen.softKeyState = 2;
                        return;
                    }
                    // Item 0 while soundOff is set opens the confirmation dialog instead of
                    // starting at once.
                    if (this.selectedItem == 0 && soundOff) {
                        this.showDialog = true;
                        this.dialogLines = StringUtil.wrap(this.dialogText, Fonts.smallFont, 220, "~");
                        return;
                    }
                    if (this.selectedItem == 1 && !soundOff) {
                        App.instance.gameScreen.showTip(20);
                        return;
                    }
                    // Items 2 and 3 open the item list directly, without the deferred path.
                    if (this.selectedItem == 2) {
                        App.instance.midlet.itemList.open(1);
                        return;
                    }
                    if (this.selectedItem == 3) {
                        App.instance.midlet.itemList.open(2);
                        return;
                    }
                    // Items 4 to 8 are deferred: update() acts on pendingSelect once softKeyState has
                    // gone from 2 back to 0.
                    this.pendingSelect = true;
                    App.instance.gameScreen.softKeyState = 2;
                    return;
                }
                case -4: 
                case 54: {
                    if (this.helpOpen) {
                        // Help pages wrap: with 11 pages, right on page index 10 returns to 0. The
                        // new page's text is rewrapped at 150 pixels and restarts at y 120.
                        this.helpIndex = this.helpIndex < this.helpImages.length - 1 ? ++this.helpIndex : 0;
                        this.textLines = StringUtil.wrap(World.helpTexts[this.helpIndex], Fonts.smallFont, 150, "~");
                        this.helpTextY = 120;
                        return;
                    }
                    if (this.settingsOpen) {
                        this.helpScrollDirection = 2;
                        return;
                    }
                    // Under the new-game question the item stays the one it asks about.
                    if (this.showDialog) {
                        return;
                    }
                    // With nine labels, right on item 8 goes to 0, and left on item 0 goes to 8
                    // below.
                    this.selectedItem = this.selectedItem < this.menuLabelImages.length - 1 ? ++this.selectedItem : 0;
                    return;
                }
                case -3: 
                case 52: {
                    if (this.helpOpen) {
                        this.helpIndex = this.helpIndex > 0 ? --this.helpIndex : this.helpImages.length - 1;
                        this.textLines = StringUtil.wrap(World.helpTexts[this.helpIndex], Fonts.smallFont, 150, "~");
                        this.helpTextY = 120;
                        return;
                    }
                    if (this.settingsOpen) {
                        this.helpScrollDirection = 1;
                        return;
                    }
                    if (this.showDialog) {
                        return;
                    }
                    this.selectedItem = this.selectedItem > 0 ? --this.selectedItem : this.menuLabelImages.length - 1;
                    return;
                }
                case -2: 
                case 56: {
                    // Down, or key 8, only speeds up help and about scrolling; elsewhere it is
                    // ignored.
                    if (!this.helpOpen && !this.aboutOpen) break;
                    this.scrollSpeed = 5;
                    return;
                }
                // Code 1000 stops the volume change and restores normal scroll speed, so held-key
                // effects last until it arrives.
                case 1000: {
                    this.helpScrollDirection = 0;
                    this.scrollSpeed = 1;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Runs once per frame. It either carries out a deferred selection or steps the volume while a
     * settings arrow is held, then checks the fade timer and moves the pan one pixel.
     */
    public final void update() {
        if (this.pendingSelect && App.instance.gameScreen.softKeyState == 0) {
            switch (this.selectedItem) {
                // Item 8 switches the app to state 9. Items 5, 6 and 7 open a panel and set
                // softKeyState to 1, so onKey ignores menu keys until softKeyState is 3 again.
                case 8: {
                    App.instance.setState(9);
                    break;
                }
                case 5: {
                    this.settingsOpen = true;
                    App.instance.gameScreen.softKeyState = 1;
                    break;
                }
                case 6: {
                    this.helpOpen = true;
                    App.instance.gameScreen.softKeyState = 1;
                    break;
                }
                case 7: {
                    this.aboutOpen = true;
                    App.instance.gameScreen.softKeyState = 1;
                    break;
                }
                // New game: clears the game data, sets stage 1, stops music and switches to state
                // 7.
                case 0: {
                    this.mapScroll.reset();
                    this.mapScroll.stage = 1;
                    App.instance.sound.stopMusic();
                    App.instance.setState(7);
                    break;
                }
                case 1: {
                    // Continue: the data is reset only while selectedTower is below 30. Storage
                    // record 3, unless it is the text "0", holds an int attackCount followed by a
                    // boolean soundOn. A read failure is printed and the game still starts.
                    if (this.mapScroll.selectedTower < 30) {
                        this.mapScroll.reset();
                    }
                    GameScreen screen = App.instance.gameScreen;
                    try {
                        byte[] byArray = App.instance.storage.read(3);
                        String string;
                        if (!(string = new String(byArray, 0, byArray.length)).equals("0")) {
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
                            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                            screen.gameData.attackCount = dataInputStream.readInt();
                            screen.soundOn = dataInputStream.readBoolean();
                            dataInputStream.close();
                            byteArrayInputStream.close();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    App.instance.sound.stopMusic();
                    App.instance.setState(7);
                    break;
                }
                case 4: {
                    // A failed platform request is ignored; the MIDlet exits either way.
                    try {
                        ((MIDlet)App.instance.midlet).platformRequest("http://portal.example/go/more");
                    } catch (Exception exception) {}
                    App.instance.sound.stopMusic();
                    App.instance.navigator.setScreen(null);
                    ((MIDlet)App.instance.midlet).notifyDestroyed();
                    break;
                }
            }
            this.pendingSelect = false;
        } else if (this.settingsOpen && this.panelOffsetY >= 0) {
            if (this.helpScrollDirection == 1) {
                if (Volume.level > 0) {
                    Volume.level -= 2;
                    App.instance.sound.refresh();
                    if (Volume.level == 0) {
                        App.instance.sound.stopMusic();
                    }
                }
            } else if (this.helpScrollDirection == 2 && Volume.level < 100) {
                if ((Volume.level += 2) == 2) {
                    App.instance.sound.setVolume(Volume.volume);
                }
                App.instance.sound.refresh();
            }
        }
        ++this.frameCounter;
        // After the intro, a fade starts every 300 frames and fadePhase is reset to 1.
        if (this.introPhase == 3 && this.frameCounter % 300 == 0) {
            App.instance.gameScreen.startFade(0, 0, 10, true, false);
            App.instance.gameScreen.fadePhase = 1;
        }
        // The pan follows the map edge clockwise: right along the top until x equals score - 240,
        // down until y equals gold - 320, left to x 0, then up to y 0. Each branch returns, so
        // only one pixel step happens per frame. Example: a 900x600 map pans x from 0 to 660, then
        // y from 0 to 280, then back.
        if (this.mapScroll.tick == 0 && this.mapScroll.kills < this.mapScroll.score - 240) {
            ++this.mapScroll.kills;
            return;
        }
        if (this.mapScroll.kills == this.mapScroll.score - 240 && this.mapScroll.tick < this.mapScroll.gold - 320) {
            ++this.mapScroll.tick;
            return;
        }
        if (this.mapScroll.tick == this.mapScroll.gold - 320 && this.mapScroll.kills > 0) {
            --this.mapScroll.kills;
            return;
        }
        if (this.mapScroll.kills != 0 || this.mapScroll.tick <= 0) {
            return;
        }
        --this.mapScroll.tick;
    }

    /**
     * Draws the panned map, the fade, the portraits, title and tip, then the open panel or the
     * menu, then the dialog and finally the item list, each over the previous.
     */
    public final void paint(Graphics graphics) {
        int scrollX = this.mapScroll.kills;
        int scrollY = this.mapScroll.tick - this.mapScroll.elapsed;
        if (this.mapBuffer != null) {
            // Tile ranges assume 30-pixel tiles: 8 columns fill 240 pixels and 10 rows fill 320,
            // and one extra of each covers a partly shown tile. Example: scrollX 75 gives columns
            // 2 to 11.
            int firstCol = scrollX / 30;
            int lastCol = firstCol + 8 + 1;
            int firstRow = scrollY / 30;
            int lastRow = firstRow + 10 + 1;
            if (this.needsRedraw) {
                this.needsRedraw = false;
                this.drawMapTiles(firstCol, firstRow, lastCol, lastRow);
                this.lastTileX = firstCol;
                this.lastTileY = firstRow;
                this.lastTileXEnd = lastCol;
                this.lastTileYEnd = lastRow;
            }
            // only the newly exposed columns and rows are drawn into the buffer
            if (this.lastTileX != firstCol) {
                int from;
                int to;
                if (this.lastTileX < firstCol) {
                    from = this.lastTileXEnd + 1;
                    to = lastCol;
                } else {
                    from = firstCol;
                    to = this.lastTileX - 1;
                }
                this.drawMapTiles(from, firstRow, to, lastRow);
                this.lastTileX = firstCol;
                this.lastTileXEnd = lastCol;
            }
            // Rows follow the same rule as columns, drawn across the current column range.
            if (this.lastTileY != firstRow) {
                int from;
                int to;
                if (this.lastTileY < firstRow) {
                    from = this.lastTileYEnd + 1;
                    to = lastRow;
                } else {
                    from = firstRow;
                    to = this.lastTileY - 1;
                }
                this.drawMapTiles(firstCol, from, lastCol, to);
                this.lastTileY = firstRow;
                this.lastTileYEnd = lastRow;
            }
            // srcX and srcY are where the screen's top-left lies in the ring buffer, and wrapX and
            // wrapY are where its right and bottom edges land after wrapping. A wrap value at or
            // below its start means the view crosses that buffer edge.
            int srcX = scrollX % this.bufferWidth;
            int srcY = scrollY % this.bufferHeight;
            int wrapX = (scrollX + 240) % this.bufferWidth;
            int wrapY = (scrollY + 320) % this.bufferHeight;
            // the buffer wraps around, so the screen is copied in up to four pieces
            if (wrapX > srcX) {
                if (wrapY > srcY) {
                    this.drawMapPiece(graphics, srcX, srcY, 240, 320, 0, 0);
                } else {
                    this.drawMapPiece(graphics, srcX, srcY, 240, 320 - wrapY, 0, 0);
                    this.drawMapPiece(graphics, srcX, 0, 240, wrapY, 0, 320 - wrapY);
                }
            } else if (wrapY > srcY) {
                this.drawMapPiece(graphics, srcX, srcY, 240 - wrapX, 320, 0, 0);
                this.drawMapPiece(graphics, 0, srcY, wrapX, 320, 240 - wrapX, 0);
            } else {
                this.drawMapPiece(graphics, srcX, srcY, 240 - wrapX, 320 - wrapY, 0, 0);
                this.drawMapPiece(graphics, srcX, 0, 240 - wrapX, wrapY, 0, 320 - wrapY);
                this.drawMapPiece(graphics, 0, srcY, wrapX, 320 - wrapY, 240 - wrapX, 0);
                this.drawMapPiece(graphics, 0, 0, wrapX, wrapY, 240 - wrapX, 320 - wrapY);
            }
        }
        App.instance.gameScreen.drawFade(graphics);
        // Anchor 40 is bottom-right, 36 bottom-left and 17 top-centre; introX, introX2 and introY
        // move the portraits inward and the title down.
        graphics.drawImage(this.playerAvatar, 10 + this.introX, 350, 40);
        graphics.drawImage(this.enemyAvatar, 220 - this.introX2, 340, 36);
        graphics.drawImage(this.titleImage, 120, -200 + this.introY, 17);
        App.instance.gameScreen.drawTip(graphics);
        // The intro advances one step per paint. introX goes from 0 to 100 in steps of 20, then
        // introX2 does the same, then introY goes from 0 to 200 in steps of 40, moving the title
        // from -200 to 0. Each phase change sets introDone.
        if (this.introPhase == 0) {
            if (this.introX < 100) {
                this.introX += 20;
            } else {
                this.introPhase = 1;
                this.introDone = true;
            }
        } else if (this.introPhase == 1) {
            if (this.introX2 < 100) {
                this.introX2 += 20;
            } else {
                this.introPhase = 2;
                this.introDone = true;
            }
        } else if (this.introPhase == 2) {
            if (this.introY < 200) {
                this.introY += 40;
            } else {
                this.introPhase = 3;
                this.introDone = true;
            }
        }
        // On each phase-change frame the whole screen is filled white after the portraits and
        // title are drawn.
        if (this.introDone) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, 240, 320);
            this.introDone = false;
        }
        if (this.settingsOpen) {
            // Panel images load on the first frame the panel is open, and nothing is drawn that
            // frame. They are released again when the panel finishes closing.
            if (this.panelImage == null) {
                try {
                    this.panelImage = Image.createImage("/menu/shezhi.png");
                    this.volumeBarImage = Image.createImage("/menu/shengyintiao.png");
                    this.adjustImage = Image.createImage("/menu/tiaozheng.png");
                } catch (IOException iOException) {
                }
            } else {
                graphics.drawImage(this.frameImage, 120, 160 + this.panelOffsetY, 3);
                graphics.drawImage(this.panelImage, 120, 70 + this.panelOffsetY, 17);
                graphics.drawImage(this.adjustImage, 120, 130 + this.panelOffsetY, 17);
                graphics.drawImage(this.volumeBarImage, 120, 160 + this.panelOffsetY, 17);
                graphics.drawImage(this.arrowImages[0], 50 + this.arrowOffset, 170 + this.panelOffsetY, 17);
                graphics.drawImage(this.arrowImages[1], 190 - this.arrowOffset, 170 + this.panelOffsetY, 17);
                graphics.setColor(0xF6C827);
                // The bar width in pixels equals Volume.level, so it spans 0 to 100 pixels from x
                // 70.
                graphics.fillRect(70, 172 + this.panelOffsetY, Volume.level, 6);
                // The level is drawn right-aligned ending at x 120, with glyph 11 of mediumDigits
                // drawn to its right.
                App.instance.gameScreen.drawMediumNumberRight(graphics, 120, 169 + this.panelOffsetY, Volume.level);
                graphics.drawImage(App.instance.gameScreen.mediumDigits[11], 120, 169 + this.panelOffsetY, 20);
                App.instance.gameScreen.drawSlide(graphics, 1, 1);
                // panelState 0 slides in from -200 to 0 in steps of 40 (5 frames). panelState 1
                // slides out and, at -200, closes the panel and sets softKeyState back to 1.
                if (this.panelState == 0) {
                    if (this.panelOffsetY < 0) {
                        this.panelOffsetY += 40;
                    }
                } else if (this.panelState == 1) {
                    if (this.panelOffsetY > -200) {
                        this.panelOffsetY -= 40;
                    } else {
                        this.settingsOpen = false;
                        this.panelState = 0;
                        this.adjustImage = null;
                        this.volumeBarImage = null;
                        this.panelImage = null;
                        App.instance.gameScreen.softKeyState = 1;
                    }
                }
            }
        } else if (this.helpOpen) {
            if (this.panelImage != null) {
                graphics.drawImage(this.frameImage, 120, 160 + this.panelOffsetY, 3);
                graphics.drawImage(this.panelImage, 120, 70 + this.panelOffsetY, 17);
                graphics.drawImage(this.helpImages[this.helpIndex], 120, 99 + this.panelOffsetY, 17);
                graphics.drawImage(this.arrowImages[0], 70 + this.arrowOffset, 101 + this.panelOffsetY, 17);
                graphics.drawImage(this.arrowImages[1], 170 - this.arrowOffset, 101 + this.panelOffsetY, 17);
                App.instance.gameScreen.drawSmallNumberRight(graphics, 182, 116 + this.panelOffsetY, this.helpIndex + 1);
                graphics.drawImage(App.instance.gameScreen.smallDigits[10], 182, 116 + this.panelOffsetY, 20);
                App.instance.gameScreen.drawSmallNumber(graphics, 187, 116 + this.panelOffsetY, this.helpImages.length);
                // Text is clipped to a 120-pixel window. Lines are spaced by fontHeight and offset
                // by helpTextY.
                graphics.setClip(0, 125 + this.panelOffsetY, 240, 120);
                graphics.setColor(0xFFFFFF);
                for (int line = 0; line < this.textLines.size(); line++) {
                    graphics.drawString((String)this.textLines.elementAt(line), 45, 125 + line * Fonts.fontHeight + this.helpTextY + this.panelOffsetY, 20);
                }
                // Text moves up by scrollSpeed each frame until its last line has passed the
                // window top, then restarts at 120. Example: 6 lines of 16 pixels scroll until
                // helpTextY reaches -96, then reset.
                if (this.helpTextY + this.textLines.size() * Fonts.fontHeight > 0) {
                    this.helpTextY -= this.scrollSpeed;
                } else {
                    this.helpTextY = 120;
                }
                graphics.setClip(0, 0, 240, 320);
                App.instance.gameScreen.drawSlide(graphics, 1, 1);
                if (this.panelState == 0) {
                    if (this.panelOffsetY < 0) {
                        this.panelOffsetY += 40;
                    }
                } else if (this.panelState == 1) {
                    if (this.panelOffsetY > -200) {
                        this.panelOffsetY -= 40;
                    } else {
                        // Closing frees the help images and resets page and scroll, so reopening
                        // starts again at the first page.
                        this.helpOpen = false;
                        this.panelState = 0;
                        this.helpIndex = 0;
                        this.helpTextY = 120;
                        this.helpImages = null;
                        this.panelImage = null;
                        App.instance.gameScreen.softKeyState = 1;
                    }
                }
            } else {
                try {
                    this.panelImage = Image.createImage("/menu/bangzhu.png");
                    // Eleven help pages are loaded; this count drives the page wrap in onKey and
                    // the page total drawn beside the page number.
                    this.helpImages = new Image[11];
                    for (int i = 0; i < this.helpImages.length; ++i) {
                        this.helpImages[i] = Image.createImage("/help/help" + i + ".png");
                    }
                } catch (IOException iOException) {
                }
                this.textLines = StringUtil.wrap(World.helpTexts[this.helpIndex], Fonts.smallFont, 150, "~");
            }
        } else if (this.aboutOpen) {
            if (this.panelImage != null) {
                graphics.drawImage(this.frameImage, 120, 160 + this.panelOffsetY, 3);
                graphics.drawImage(this.panelImage, 120, 70 + this.panelOffsetY, 17);
                // The about text uses the same scroll scheme as help, with a 145-pixel window and
                // a restart at 145.
                graphics.setClip(0, 100 + this.panelOffsetY, 240, 145);
                graphics.setColor(0xFFFFFF);
                for (int line = 0; line < this.textLines.size(); line++) {
                    graphics.drawString((String)this.textLines.elementAt(line), 45, 100 + line * Fonts.fontHeight + this.aboutTextY + this.panelOffsetY, 20);
                }
                if (this.aboutTextY + this.textLines.size() * Fonts.fontHeight > 0) {
                    this.aboutTextY -= this.scrollSpeed;
                } else {
                    this.aboutTextY = 145;
                }
                graphics.setClip(0, 0, 240, 320);
                App.instance.gameScreen.drawSlide(graphics, 1, 1);
                if (this.panelState == 0) {
                    if (this.panelOffsetY < 0) {
                        this.panelOffsetY += 40;
                    }
                } else if (this.panelState == 1) {
                    if (this.panelOffsetY > -200) {
                        this.panelOffsetY -= 40;
                    } else {
                        this.aboutOpen = false;
                        this.panelState = 0;
                        this.aboutTextY = 145;
                        this.panelImage = null;
                        App.instance.gameScreen.softKeyState = 1;
                    }
                }
            } else {
                try {
                    this.panelImage = Image.createImage("/menu/guanyu.png");
                } catch (IOException iOException) {
                }
                this.textLines = StringUtil.wrap(this.footerText, Fonts.smallFont, 150, "~");
            }
        } else {
            // With no panel open, the menu background and the selected label are bottom-centred.
            // The arrows are hidden while a tip shows and otherwise move outward by arrowOffset.
            graphics.drawImage(this.menuBackground, 120, 280, 33);
            graphics.drawImage(this.menuLabelImages[this.selectedItem], 120, 268, 33);
            if (!App.instance.gameScreen.tipVisible) {
                graphics.drawImage(this.arrowImages[0], 88 - this.arrowOffset, 265, 40);
                graphics.drawImage(this.arrowImages[1], 152 + this.arrowOffset, 265, 36);
            }
            App.instance.gameScreen.drawSlide(graphics, 0, 0);
        }
        // The arrows bob one pixel per frame between 0 and 3; the menu and panel arrows share this
        // offset.
        if (this.arrowPhase == 0) {
            if (this.arrowOffset < 3) {
                ++this.arrowOffset;
            } else {
                this.arrowPhase = 1;
            }
        } else if (this.arrowPhase == 1) {
            if (this.arrowOffset > 0) {
                --this.arrowOffset;
            } else {
                this.arrowPhase = 0;
            }
        }
        this.drawDialog(graphics);
        // The item list is painted last so it covers the menu.
        if (App.instance.midlet.itemList.isOpen()) {
            if (!App.instance.midlet.itemList.isLocked()) {
                App.instance.midlet.itemList.paint(graphics);
            }
        }
    }

    /**
     * Reads a map resource. It holds a byte layer count (two extra layers are allocated), byte
     * column and row counts, tile width and height, then one signed byte per tile, layer by layer
     * and row by row. A read failure is printed and leaves the remaining tiles at 0.
     */
    private void loadMap(String path, int index) {
        InputStream inputStream = this.getClass().getResourceAsStream(path);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            byte layerCount = (byte)(dataInputStream.readByte() + 2);
            byte columns = dataInputStream.readByte();
            byte rows = dataInputStream.readByte();
            this.tileData[index] = new int[layerCount][rows][columns];
            this.tileWidth = dataInputStream.readByte();
            this.tileHeight = dataInputStream.readByte();
            // Number of tiles across the tile sheet, used to turn a tile index into a sheet column
            // and row.
            this.tilesPerRow = this.mapImages[index].getWidth() / this.tileWidth;
            this.mapImages[index].getHeight();
            // Map size in pixels, which bounds the pan in update. Example: 30 columns of 30 pixels
            // give a score of 900.
            this.mapScroll.score = columns * this.tileWidth;
            this.mapScroll.gold = rows * this.tileHeight;
            for (int layer = 0; layer < this.tileData[index].length; ++layer) {
                for (int row = 0; row < rows; ++row) {
                    for (int column = 0; column < columns; ++column) {
                        this.tileData[index][layer][row][column] = dataInputStream.readByte();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            inputStream.close();
            dataInputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Copies the width-by-height rectangle of the ring buffer at (clipX, clipY) to (destX, destY)
     * on screen. It clips to the destination and offsets the whole buffer image so that point
     * lands there, then restores a full-screen clip.
     */
    private void drawMapPiece(Graphics graphics, int clipX, int clipY, int width, int height, int destX, int destY) {
        graphics.setClip(destX, destY, width, height);
        graphics.clipRect(destX, destY, width, height);
        graphics.drawImage(this.mapBuffer, destX - clipX, destY - clipY, 20);
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Draws the inclusive column and row range for every layer except the last two into the ring
     * buffer. Cells outside the map and negative tile values are skipped.
     */
    private void drawMapTiles(int fromCol, int fromRow, int toCol, int toRow) {
        for (int i = 0; i < this.tileData[this.currentMap].length - 2; ++i) {
            for (int j = fromCol; j < toCol + 1; ++j) {
                for (int k = fromRow; k < toRow + 1; ++k) {
                    int tile;
                    if (j < 0) continue;
                    if (k < 0) continue;
                    if (k >= this.tileData[this.currentMap][0].length) continue;
                    if (j >= this.tileData[this.currentMap][0][k].length) continue;
                    tile = this.tileData[this.currentMap][i][k][j];
                    if (tile < 0) continue;
                    // Example with 30-pixel tiles: the buffer holds 10 columns and 13 rows, so
                    // column 12, row 15 goes to buffer (60, 60). Tile 7 on a sheet 5 tiles wide
                    // comes from sheet column 2, row 1, and the sheet is shifted so that cell
                    // falls inside the clip.
                    this.mapGraphics.setClip(j % (this.bufferWidth / this.tileWidth) * this.tileWidth, k % (this.bufferHeight / this.tileWidth) * this.tileHeight, this.tileWidth, this.tileHeight);
                    this.mapGraphics.drawImage(this.mapImages[this.currentMap], j % (this.bufferWidth / this.tileWidth) * this.tileWidth - tile % this.tilesPerRow * this.tileWidth, k % (this.bufferHeight / this.tileWidth) * this.tileHeight - tile / this.tilesPerRow * this.tileHeight, 20);
                }
            }
        }
        this.mapGraphics.setClip(0, 0, 240, 320);
    }

    /**
     * When the dialog is open, it blacks out the lower half of the screen, draws the wrapped
     * question from y 165, and places one label in each bottom corner.
     */
    private void drawDialog(Graphics graphics) {
        if (this.showDialog) {
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0);
            graphics.fillRect(0, 160, 240, 161);
            graphics.setColor(0xFFFFFF);
            for (int n = 0; n < this.dialogLines.size(); n++) {
                graphics.drawString((String)this.dialogLines.elementAt(n), 10, 165 + n * Fonts.fontHeight, 20);
            }
            graphics.drawString("\u662f", 1, 319, 36);
            graphics.drawString("\u5426", 239, 319, 40);
        }
    }
}
