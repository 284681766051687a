/*
 * Static helpers for a MIDP user interface. They cover image scaling and loading; clip save and
 * restore through one shared static slot; framed boxes and centred text; string splitting,
 * wrapping, truncation and width estimates; persistence of strings in one record store; and
 * builders for pager and placeholder list rows. Each record-store method opens the store (creating
 * it if absent), writes the exception class name into AppStatus.statusMessage on failure, and
 * closes in a finally block. saveClip must run before restoreClip, because both use the same
 * static fields.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import engine.base.AppStatus;

public final class GameHelper

{
    /**
     * One shared slot for saveClip: a second save before restoreClip overwrites the first.
     */
    private static int saveX;
    private static int saveY;
    private static int saveW;
    private static int saveH;
    /**
     * Every record-store helper uses this one store.
     */
    private static String recordStoreName = "GameCommunity";
    private static String noDataText = "暂无数据";


    /**
     * Nearest-neighbour scaling in two passes: first columns into an image of the target width and
     * source height, then rows into the final image. Steps are 16.16 fixed point and start half a
     * step in, so each output pixel samples the middle of its source span. For example, 100 px
     * down to 50 px gives a step of 2.0, and column i copies source column 2i+1, drawn through a
     * one-pixel clip shifted so that column lands on i.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int count = source.getWidth();
        int sourceHeight = source.getHeight();
        Image intermediate;
        Graphics interGraphics = (intermediate = Image.createImage(width, sourceHeight)).getGraphics();
        int stepX = (count << 16) / width;
        int offsetX = stepX / 2;
        for (int i = 0; i < width; i++) {
            interGraphics.setClip(i, 0, 1, sourceHeight);
            interGraphics.drawImage(source, i - (offsetX >> 16), 0, 20);
            offsetX += stepX;
        }

        Image target;
        Graphics targetGraphics = (target = Image.createImage(width, height)).getGraphics();
        int stepY = (sourceHeight << 16) / height;
        int offsetY = stepY / 2;
        for (int i = 0; i < height; i++) {
            targetGraphics.setClip(0, i, width, 1);
            targetGraphics.drawImage(intermediate, 0, i - (offsetY >> 16), 20);
            offsetY += stepY;
        }

        return target;
    }


    /**
     * Inclusive at both ends: inRange(5, 5) is true and inRange(-1, 5) is false.
     */
    public static boolean inRange(int n, int range) {
        if ((n < 0) || (n > range)) {
            return false;
        }
        return true;
    }


    /**
     * Spans are half-open, so ranges that only touch, such as x1=0, w1=10 and x2=10, do not
     * overlap.
     */
    public static final boolean overlaps(int x1, int w1, int x2, int w2) {
        if ((x1 < x2 + w2) && (x2 < x1 + w1)) {
            return true;
        }
        return false;
    }


    public static final void saveClip(Graphics g) {
        saveX = g.getClipX();
        saveY = g.getClipY();
        saveW = g.getClipWidth();
        saveH = g.getClipHeight();
    }


    public static final void restoreClip(Graphics g) {
        g.setClip(saveX, saveY, saveW, saveH);
    }


    /**
     * Each edge stops one pixel short of the corners, leaving the four corner pixels undrawn for a
     * rounded look.
     */
    public static final void drawFrame(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.drawLine(x + 1, y, (x + w) - 2, y);

        g.drawLine(x + 1, (y + h) - 1, (x + w) - 2, (y + h) - 1);

        g.drawLine(x, y + 1, x, (y + h) - 2);

        g.drawLine(x + w - 1, y + 1, x + w - 1, (y + h) - 2);
    }

    /**
     * Fills the inside white, draws the border, then puts one dot in the border colour (still set
     * by drawFrame) at each inner corner, diagonal to the missing outer corner pixel.
     */
    public static final void drawFilledFrame(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(0xffffff);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);

        drawFrame(g, color, x, y, w, h);


        g.fillRect(x + 1, y + 1, 1, 1);

        g.fillRect(x + 1, (y + h) - 2, 1, 1);

        g.fillRect((x + w) - 2, y + 1, 1, 1);

        g.fillRect((x + w) - 2, (y + h) - 2, 1, 1);
    }




    public static void drawStringVCentered(Graphics g, String text, int x, int y) {
        // Anchor 17 is TOP|HCENTER; moving up by half the font height centres the text on (x, y).
        g.drawString(text, x, y - (g.getFont().getHeight() >> 1), 17);
    }




    /**
     * Splits on every occurrence of sep and keeps empty pieces: "a,,b" on "," gives {"a","","b"}.
     * A string without sep gives a one-element array, so the result is never empty.
     */
    public static String[] splitString(String s, String sep) {
        Vector v = new Vector();
        for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep)) {
            v.addElement(s.substring(0, i));
            s = s.substring(i + sep.length());
        }
        v.addElement(s);

        String[] str = new String[v.size()];
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                str[i] = ((String) v.elementAt(i));
            }
        }
        return str;
    }

    /**
     * Greedy per-character wrapping. A segment ends at a newline, which is dropped, or just before
     * the character whose width pushes the sum over maxWidth; that character then starts the next
     * segment. With 4 px characters and maxWidth 10, "abcd" gives "ab" and "cd". Each segment is
     * trimmed, and null text gives null.
     */
    public static String[] wrapText(String text, Font f, int maxWidth) {
        String[] fulls = null;
        if (text != null) {
            Vector mVector = new Vector();
            int nextStart;
            for (int fullIdx = 0; fullIdx < text.length(); fullIdx = nextStart) {
                int widthOfSegment = 0;

                int segmentEnd = 0;

                nextStart = 0;
                int charIdx;
                for (charIdx = fullIdx; charIdx < text.length(); charIdx++) {
                    char chr = text.charAt(charIdx);
                    if (chr == '\n') {
                        segmentEnd = charIdx;
                        nextStart = charIdx + 1;
                        break;
                    }
                    widthOfSegment += f.charWidth(chr);
                    if (widthOfSegment > maxWidth) {
                        segmentEnd = charIdx;
                        nextStart = charIdx;
                        break;
                    }
                }


                // Reaching the end without a break makes the rest of the text the last segment.
                if (charIdx == text.length()) {
                    segmentEnd = charIdx;
                    nextStart = charIdx;
                }
                String segment = text.substring(fullIdx, segmentEnd);

                mVector.addElement(segment);
            }

            fulls = new String[mVector.size()];
            for (int fullIdx = 0; fullIdx < mVector.size(); fullIdx++) {
                fulls[fullIdx] = ((String) mVector.elementAt(fullIdx)).trim();
            }
        }
        return fulls;
    }


    /**
     * Returns null on failure, after printing the stack trace.
     */
    public static final Image loadImage(String filename) {
        Image img = null;
        try {
            img = Image.createImage(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return img;
    }

    public static void sleepMillis(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void logLine(String s) {
        System.out.println(s);
    }

    /**
     * Returns the same image when its size already matches Browser.screenImage; otherwise returns
     * a scaled copy.
     */
    public static Image fitImageToScreen(Image image) {
        if ((image.getWidth() != Browser.screenImage
                .getWidth()) ||
                (image.getHeight() != Browser.screenImage
                        .getHeight())) {
            image = scaleImage(image, Browser.screenImage
                    .getWidth(), Browser.screenImage
                    .getHeight());
        }
        return image;
    }

    public static String firstWord(String text) {
        if ((text == null) || ("".equals(text))) {
            return "";
        }
        // Returns everything before the first space.
        return text.substring(0, text.indexOf(" "));
    }

    /**
     * Wraps with UiStyle.smallFont and adds each wrapped line to the block, with 0 as the second
     * argument.
     */
    public static void addWrappedText(TextBlock target, String content, int maxWidth2) {
        String[] lines = wrapText(content, UiStyle.smallFont, maxWidth2);
        for (int idx = 0, len = lines.length; idx < len; idx++) {
            target.addLine(lines[idx], 0);
        }
    }

    /**
     * Copies characters until the prefix reaches maxWidth3 pixels, removing the character that
     * reached it, or until a newline, which becomes a space. If anything was cut, one more
     * character is dropped and "..." is appended. For "abcdef" with the limit reached at "abcd",
     * the buffer holds "abc" and the result is "ab...".
     */
    public static String truncateText(String text, int maxWidth3, Font f) {
        StringBuffer b = new StringBuffer();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                b.append(" ");
                break;
            }

            b.append(c);

            if (f.stringWidth(b.toString()) >= maxWidth3) {
                b.deleteCharAt(b.length() - 1);
                break;
            }
        }
        if (b.length() < text.length()) {
            b.deleteCharAt(b.length() - 1);
            b.append("...");
        }
        return b.toString();
    }


    public static int displayWidth(String text) {
        int len = text.length();
        int w = 0;
        for (int idx = 0; idx < len; idx++) {
            char c = text.charAt(idx);
            // 19968 is 0x4E00, so this tests the CJK unified ideograph range 0x4E00 to 0x9FA5;
            // "ab" plus one such character gives 5.
            boolean cn = (c >= 19968) && (c <= 0x9FA5);
            if (cn) {
                w += 3;
            } else {
                w++;
            }
        }
        return w;
    }

    /**
     * Stores the string's default-charset bytes as a new record.
     */
    public static void addStringToRMS(String data) {
        byte[] bytes = data.getBytes();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);

            rs.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
            AppStatus.statusMessage = new StringBuffer().append("addStringToRMS ").append(e.getClass().getName()).toString();
        }
        finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    AppStatus.statusMessage = new StringBuffer().append("addStringToRMS ").append(e.getClass().getName()).toString();
                }

            }
        }
    }

    /**
     * id is a record id, such as the values returned by loadAllRecords.
     */
    public static void deleteStringFromRMS(int id) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);




            rs.deleteRecord(id);
        } catch (Exception e) {
            AppStatus.statusMessage = new StringBuffer().append("deleteStrFromRMS ").append(e.getClass().getName()).toString();
        }
        finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    AppStatus.statusMessage = new StringBuffer().append("deleteStrFromRMS ").append(e.getClass().getName()).toString();
                }

            }
        }
    }

    /**
     * Maps each record's text to its record id as an Integer; records with equal text keep only
     * the id enumerated last. On failure the map holds whatever was read before the exception.
     */
    public static Hashtable loadAllRecords() {
        Hashtable map = new Hashtable();
        RecordStore rs = null;
        RecordEnumeration re = null;

        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);

            // No filter or comparator, so every record is visited, in unspecified order.
            re = rs.enumerateRecords(null, null, true);
            System.out.println(new StringBuffer().append("rms size:").append(re.numRecords()).toString());


            while (re.hasNextElement()) {
                System.out.println("........");

                Integer id = new Integer(re.nextRecordId());
                byte[] bytes = rs.getRecord(id.intValue());
                String msgId = new String(bytes);
                System.out.println(new StringBuffer().append("get msgId:").append(msgId).append("      id:").append(id).toString());


                map.put(msgId, id);
            }
        } catch (Exception e) {
            AppStatus.statusMessage = new StringBuffer().append("getAllFromRMS ").append(e.getClass().getName()).toString();
            e.printStackTrace();
        }
        finally {
            // The enumeration is destroyed before the store is closed.
            if (re != null) {
                try {
                    re.destroy();
                } catch (Exception e) {
                    AppStatus.statusMessage = new StringBuffer().append("getAllFromRMS ").append(e.getClass().getName()).toString();
                }

            }

            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    AppStatus.statusMessage = new StringBuffer().append("getAllFromRMS ").append(e.getClass().getName()).toString();
                }

            }
        }

        return map;
    }

    /**
     * Builds one list row holding previous and next page links; the status message records the
     * page numbers.
     */
    public static void buildPager(ItemList list, int screenWidth, int pageCount, int currentPage)

    {
        AppStatus.statusMessage = new StringBuffer().append("currentPage:").append(currentPage).append(" pageCount:").append(pageCount).toString();
        boolean hasPrev = true;
        boolean hasNext = true;
        // No previous link on page 1 or below; the next link is left out only when currentPage
        // equals pageCount exactly.
        if (currentPage <= 1) {
            hasPrev = false;
        }
        if (pageCount == currentPage) {
            hasNext = false;
        }
        boolean[] flags = new boolean[2];
        flags[0] = hasPrev;
        flags[1] = hasNext;
        boolean[] result = flags;
        boolean prevFlag = flags[0];
        boolean nextFlag = result[1];

        ContentRow row;
        (row = new ContentRow()).textWidth = list.itemWidth;





        TextBlock block;
        (block = new TextBlock()).lineSpacing = (byte) (screenWidth / 40);
        block.paddingY = 2;
        block.paddingX = 2;

        block.font = UiStyle.smallFont;
        block.selectable = false;
        row.attachBlock(block);

        block.append("");
        if (prevFlag) {
            block.addLeftText("上一页");

            // The element just added is recorded as a link.
            block.links.addElement(block.elements.lastElement());
        } else {
            // Without a previous link the left slot still gets empty text, and only real links go
            // into links.
            block.addLeftText("");
        }
        if (nextFlag) {
            block.addRightText("下一页");
            block.links.addElement(block.elements.lastElement());
        }

        row.attachBlock(block);
        list.add(row);

        row.attachBlock(block);
    }


    /**
     * When Game.exitOnPlatformRequest is set, the MIDlet is destroyed before the request is made;
     * failures are only printed.
     */
    public static void openUrl(MIDlet midLet, String url) {
        try {
            if (Game.exitOnPlatformRequest) {
                midLet.notifyDestroyed();
            }
            midLet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String[] splitHttpUrl(String url) {
        if (!url.startsWith("http://")) {
            return null;
        }
        String noHttp = url.substring("http://".length());
        // A URL with no path after its host has the root path.
        if (noHttp.indexOf('/') < 0) {
            noHttp += "/";
        }



        String host = noHttp.substring(0, noHttp.indexOf('/'));



        String entry = noHttp.substring(noHttp.indexOf('/'));

        System.out.println(host);
        System.out.println(entry);


        return new String[]{host, entry};
    }


    /**
     * Prefixing "A" before trim keeps leading whitespace, so only trailing whitespace is removed:
     * "  ab  " gives "  ab". Null or blank input gives "".
     */
    public static String check(String sInput) {
        if (sInput == null) {
            return "";
        }
        if (sInput.trim().equals("")) {
            return "";
        }
        return new StringBuffer().append("A").append(sInput).toString().trim().substring(1);
    }

    /**
     * True when sRet contains an '&'.
     */
    public static boolean containsAmpersand(String sRet) {
        char[] chars = new char[1];
        chars[0] = '&';
        char[] ss = chars;
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            char c = ss[i];
            if (sRet.indexOf(c) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when sRet contains any space or '&'.
     */
    public static boolean containsSpaceOrAmpersand(String sRet) {
        char[] chars = new char[2];
        chars[0] = ' ';
        chars[1] = '&';
        char[] ss = chars;
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            char c = ss[i];
            if (sRet.indexOf(c) != -1) {
                return true;
            }
        }

        return false;
    }


    /**
     * indent becomes the row's textWidth and lineCount becomes the block's line spacing. The block
     * shows the placeholder text, wrapped to block.textWidth as read after the first attachBlock
     * call.
     */
    public static ContentRow buildTextBlock(int indent, byte lineCount) {
        ContentRow row;

        (row = new ContentRow()).textWidth = indent;

        TextBlock block;
        (block = new TextBlock()).lineSpacing = lineCount;
        block.paddingY = 2;
        block.paddingX = 2;

        block.font = UiStyle.smallFont;
        block.selectable = false;
        row.attachBlock(block);

        addWrappedText(block, noDataText, block.textWidth);


        row.attachBlock(block);
        return row;
    }
}
