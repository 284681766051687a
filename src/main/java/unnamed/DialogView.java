/*
 * Plays a queued dialog script one entry at a time on a 240x320 screen. showDialog reads a dialog
 * resource, splits it into entries and queues them; loadNextLine pops the first entry and parses
 * an optional speaker and portrait header from it. Each paint call advances one animation frame.
 * If portraitIndex is 0 or more, an emote pair shows for a fixed number of frames; after that a
 * button panel slides open, and once it is fully open the text appears. In speech mode the text is
 * typed one character per frame, and in narration mode it appears whole. text, textFinished,
 * lineIndex and lineCount are package-visible; lineIndex picks which pair of wrapped lines is
 * drawn and is only ever reset to 0 here.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DialogView

{
    /**
     * Source of the raw dialog string; its "d" value holds every entry of the dialog, separated by
     * "~".
     */
    private TextResource dialogFile;
    /**
     * Starts at -1, so the first showDialog call with any other id loads; calling again with the
     * current id does nothing.
     */
    int dialogId;
    /**
     * Queue of pending entries; showDialog appends to it and loadNextLine removes from the front.
     */
    private Vector lines;
    private Vector wrappedLines;
    int lineCount;
    /**
     * -2 when the entry had no "speaker^portrait^text" header, which selects narration in paint;
     * -1 or more selects speech, and 0 or more also draws a portrait.
     */
    private int speakerId;
    /**
     * While 0 or more, paint shows the emote images instead of text; paint sets it to -1 when the
     * emote time runs out.
     */
    private int portraitIndex;
    String text;
    private boolean lineFinished;
    boolean textFinished;
    private Image[] buttonImages;
    private int blinkIndex;
    private int slideOffset;
    private int portraitWidth;
    private int portraitOffset;
    private Image portraitImage;
    /**
     * Characters typed so far on the first and second visible wrapped line.
     */
    private int[] charCounts;
    private boolean panelShown;
    private Sprite buttonSprite;
    private Image[] emoteImages;
    private int portraitX;
    private int portraitY;
    private int emoteTimer;
    int lineIndex;
    /**
     * Nineteen entries; blinkIndex cycles from 0 to 18 through it.
     */
    private int[] blinkPattern;

    public DialogView() {
        this.dialogId = -1;
        this.charCounts = new int[2];
        int[][] extraPos = {{-49, -81}, {70, -92}, {40, -79}, {60, -91}, {46, -89}};
        this.blinkPattern = new int[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    }


    /**
     * Entries that are empty or only whitespace are dropped. If the resource has no "d" value, a
     * fixed fallback text becomes the only entry.
     */
    public final void showDialog(int dialogId) {
        if (this.dialogId != dialogId) {
            this.dialogId = dialogId;

            String str = new StringBuffer().append("/dialog/").append(this.dialogId).append(".bin").toString();
            this.dialogFile = new TextResource(str);
            if ((str = this.dialogFile.getValue("d")) == null) {
                str = "无对话！";
            }
            String[] ss = StringUtil.split(str, "~");
            for (int i = 0; i < ss.length; i++) {
                str = ss[i];
                if (this.lines == null) {
                    this.lines = new Vector();
                }
                if ((str != null) && (str.trim().length() > 0)) {
                    this.lines.addElement(str);
                }
            }
            // Makes the first queued entry current straight away.
            loadNextLine();
        }
    }


    /**
     * Clearing wrappedLines makes the next paint re-wrap the text and recompute lineCount.
     */
    public final void reset() {
        this.lineFinished = false;
        this.charCounts = new int[2];
        this.wrappedLines = null;
        this.textFinished = false;
    }


    /**
     * For example, entry "3^0^Hi" gives speakerId 3, portraitIndex 0 and text "Hi". An entry that
     * splits into fewer than three parts keeps both ids at -2 and uses the whole entry as text. A
     * non-numeric header makes parseInt throw, and an empty queue sets text to null, so paint then
     * draws nothing.
     */
    public final void loadNextLine() {
        String str = null;
        reset();
        this.lineIndex = 0;
        this.blinkIndex = 0;
        this.portraitImage = null;
        this.emoteImages = null;
        this.panelShown = false;
        this.slideOffset = 0;
        if ((this.lines != null) && (this.lines.size() > 0)) {
            str = (String) this.lines.elementAt(0);

            String[] ss = StringUtil.split(str, "^");
            this.portraitIndex = -2;
            this.speakerId = -2;
            if (ss.length > 2) {
                this.speakerId = Integer.parseInt(ss[0]);

                this.portraitIndex = Integer.parseInt(ss[1]);

                str = ss[2];
            }
            this.lines.removeElementAt(0);
        }
        this.text = str;
    }

    public final void paint(Graphics g) {
        if (this.text != null) {
            if (this.portraitIndex >= 0) {
                DialogView dialog = this;
                try {
                    // Loaded once per emote; the position and timer are reset together with the
                    // load.
                    if (dialog.emoteImages == null) {
                        dialog.emoteImages = new Image[2];
                        dialog.emoteImages[0] = Image.createImage("/dia/fuhao.png");
                        dialog.emoteImages[1] = Image.createImage(new StringBuffer().append("/dia/fuhao").append(dialog.portraitIndex).append(".png").toString());
                        dialog.portraitX = 50;
                        dialog.portraitY = 50;
                        dialog.emoteTimer = 0;
                    }
                    // Anchor 20 is TOP|LEFT and 17 is TOP|HCENTER, so the second image is centred
                    // 12 px right of and 8 px below the first image's corner.
                    g.drawImage(dialog.emoteImages[0], dialog.portraitX, dialog.portraitY, 20);


                    g.drawImage(dialog.emoteImages[1], dialog.portraitX + 12, dialog.portraitY + 8, 17);
                    // The timer passes 30 on the 31st paint, so the emote lasts 31 frames before
                    // the text view takes over.
                    dialog.emoteTimer++;
                    if (dialog.emoteTimer > 30) {
                        dialog.emoteTimer = 0;
                        dialog.portraitIndex = -1;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            } else {
                if (this.wrappedLines == null) {
                    // Cached until reset; lineCount is taken from the wrapped result.
                    this.wrappedLines = StringUtil.wrap(this.text, Fonts.smallFont, 200, "~");


                    this.lineCount = this.wrappedLines.size();
                }

                g.setClip(0, 0, 240, 320);
                // -1 still counts as speech (panel at the bottom, no portrait); only -2 gives
                // narration.
                if (this.speakerId >= -1) {
                    drawSpeech(g);
                } else {
                    drawNarration(g);
                }
            }
        }
    }

    private void drawButtons(Graphics g, int y) {
        if (this.buttonImages == null) {
            try {
                this.buttonImages = new Image[3];
                this.buttonImages[0] = Image.createImage("/duihua/0.png");


                this.buttonImages[1] = Image.createImage("/duihua/1.png");


                this.buttonImages[2] = Image.createImage("/duihua/2.png");


                this.buttonSprite = new Sprite("/spx/duihuaanjian.sprite", "/spx/duihuaanjian.png");
            } catch (IOException ex) {
                // ignore
            }
        }
        // The middle strip is clipped to 2*slideOffset-38 px starting at x = 139-slideOffset. At
        // the final offset 119 that is x 20 to 219; at offset 0 the width is negative, so nothing
        // shows.
        g.setClip(139 - this.slideOffset, 0, (this.slideOffset << 1) - 38, 320);


        // Tiles the middle image every 4 px; at offset 119 that is (238-30)/4+1 = 53 tiles.
        for (int idx = 0; idx < ((this.slideOffset << 1) - 30) / 4 + 1; idx++) {
            g.drawImage(this.buttonImages[2], 139 - this.slideOffset + (idx << 2), y - 5, 36);
        }
        g.setClip(0, 0, 240, 320);

        // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the two end pieces have their outer
        // edges at 120-slideOffset and 120+slideOffset.
        g.drawImage(this.buttonImages[0], 120 - this.slideOffset, y, 36);


        g.drawImage(this.buttonImages[1], 120 + this.slideOffset, y, 40);
        // The offset goes 0, 20, ..., 100 over six calls. After the sixth call it passes 100, is
        // pinned at 119 and panelShown turns true; every later call pins it again.
        this.slideOffset += 20;
        if (this.slideOffset >= 101) {
            this.slideOffset = 119;
            this.panelShown = true;
        }

        this.blinkIndex += 1;
        if (this.blinkIndex > this.blinkPattern.length - 1) {
            this.blinkIndex = 0;
        }
        // The sprite appears and animates only once the panel is fully open.
        if (this.panelShown) {
            this.buttonSprite.setPosX(225);

            this.buttonSprite.setPosY(y - 15);

            this.buttonSprite.paint(g);

            this.buttonSprite.update();
        }
    }

    private void drawSpeech(Graphics g) {
        if ((this.speakerId >= 0) && (this.panelShown)) {
            // Loaded once per entry, because loadNextLine clears portraitImage.
            if (this.portraitImage == null) {
                try {
                    this.portraitImage = Image.createImage(new StringBuffer().append("/touxiang/touxiang").append(this.speakerId).append(".png").toString());
                    this.portraitWidth = this.portraitImage.getWidth();
                    this.portraitOffset = 0;
                } catch (IOException ex) {
                    // ignore
                }
            }
            // Speaker 2 slides in from the left edge, anchored BOTTOM|RIGHT at x = portraitOffset.
            // Other speakers slide in from the right edge, anchored BOTTOM|LEFT at
            // 240-portraitOffset. Both move 20 px per frame until the full width shows.
            if (this.speakerId == 2) {
                g.drawImage(this.portraitImage, this.portraitOffset, 259, 40);
            } else {
                g.drawImage(this.portraitImage, 240 - this.portraitOffset, 259, 36);
            }
            this.portraitOffset += 20;
            if (this.portraitOffset > this.portraitWidth) {
                this.portraitOffset = this.portraitWidth;
            }
        }
        drawButtons(g, 320);
        if (this.panelShown) {
            g.setColor(16777215);
            // Two wrapped lines starting at lineIndex are drawn: the first with its bottom at y
            // 286, the second with its top at y 288.
            for (int idx = this.lineIndex; idx < this.lineIndex + 2; idx++) {
                if (idx < this.lineCount) {
                    String str = new StringBuffer().append(this.wrappedLines.elementAt(idx)).toString();


                    if (idx - this.lineIndex == 0) {
                        // Until textFinished is set, only the typed prefix is drawn.
                        g.drawString(this.textFinished ? str : str.substring(0, this.charCounts[(idx - this.lineIndex)]), 20, 286, 36);
                    } else {
                        g.drawString(this.textFinished ? str : str.substring(0, this.charCounts[(idx - this.lineIndex)]), 20, 288, 20);
                    }


                    int pos;
                    // Only the first wrapped line of the entry is checked, and a full-width colon
                    // after at least one character marks a name.
                    if ((idx == 0) && ((pos = str.indexOf("："))

                            > 0)) {
                        g.setColor(65280);


                        // Redraws the name part in green over the white text, cut to the typed
                        // count so it never runs ahead of the text beneath it.
                        g.drawString(str.substring(0, pos).substring(0, (this.charCounts[(idx - this.lineIndex)] < pos) && (!this.textFinished) ? this.charCounts[(idx - this.lineIndex)] : pos), 20, 286, 36);

                        g.setColor(16777215);
                    }
                    // Typewriter step: the first line gains one character per paint. The second
                    // line starts only after the first is complete, and finishing it sets
                    // textFinished.
                    if (idx == this.lineIndex) {
                        if (this.charCounts[0] < str.length()) {
                            this.charCounts[0] += 1;
                        } else {
                            this.lineFinished = true;
                        }
                    } else if (this.lineFinished) {
                        if (this.charCounts[1] < str.length()) {
                            this.charCounts[1] += 1;
                        } else {
                            this.textFinished = true;
                        }
                    }
                } else if ((this.lineFinished) && (idx == this.lineIndex + 1)) {
                    this.textFinished = true;
                }
            }
        }
    }

    private void drawNarration(Graphics g) {
        // The narration panel sits at y 183 and its text is shown whole, so textFinished is set
        // every frame, even before the panel opens.
        drawButtons(g, 183);

        this.textFinished = true;
        if (this.panelShown) {

            g.setColor(16777215);
            for (int idx = this.lineIndex; idx < this.lineIndex + 2; idx++) {
                if (idx < this.lineCount) {
                    String str = new StringBuffer().append(this.wrappedLines.elementAt(idx)).toString();


                    // Lines are 23 px apart, with tops at y 137 and 160.
                    g.drawString(str, 20, 137 + 23 * (idx - this.lineIndex), 20);
                }
            }
        }
    }
}
