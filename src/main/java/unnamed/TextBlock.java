package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * Text and small widgets laid out in lines ("~" in a created text forces a break), left to right, inside a box; some of them are links.
 * While focused, left and right move between the links, up and down scroll (if scrollable) and
 * fire calls owner.onAction(this, focusIndex). Element positions are relative to the block.
 */
public class TextBlock extends TextElement {
   /** Every laid-out element in order. */
   public Vector elements = new Vector();
   /** The selectable elements; their order gives the action numbers. */
   public Vector links = new Vector();
   public int focusIndex = -1;
   /** Horizontal gap between appended runs on one line (by default the small gap of the pager rows). */
   public byte lineSpacing = (byte)(AppStatus.screenWidth / 40);
   /** Vertical gap between lines. */
   public int gap;
   public int paddingX = 4;
   public int paddingY = 2;
   /** A block that is not selectable acts on fire only through a link that it holds. */
   public boolean selectable = true;
   /** An element that would overflow the line starts a new one. */
   public boolean wrap = true;
   public boolean scrollable = true;
   /** The usable width: textWidth less the padding on both sides. */
   public int maxTextWidth;
   public int contentHeight;
   /** The visible height: the content height, at most maxHeight. */
   public int height;
   /** The top of the box as painted (a RankItem sets it on each paint). */
   public int top;
   public boolean ready;
   private int maxHeight;
   private int scrollY;
   private int lineY;
   private int lineHeight;

   public static TextBlock create(String text, int width) {
      return create(text, width, null);
   }

   public static TextBlock create(String text, int width, Font font) {
      TextBlock block = new TextBlock();
      block.font = font;
      block.maxTextWidth = width;
      Vector lines = StringUtil.wrap(text, block.measureFont(), width, "~");
      for (int i = 0; i < lines.size(); ++i) {
         block.addLine((String)lines.elementAt(i), 0);
      }

      return block;
   }

   private Font measureFont() {
      return this.font != null ? this.font : UiStyle.smallFont;
   }

   public void setBounds(int x, int y, int width, int height) {
      this.textX = x;
      this.textY = y;
      this.top = y;
      this.textWidth = width;
      this.textHeight = height;
      this.maxHeight = height;
      this.maxTextWidth = width - this.paddingX - this.paddingX;
      this.ready = true;
      this.fit();
   }

   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      this.fit();
   }

   private void fit() {
      this.height = this.maxHeight > 0 && this.contentHeight > this.maxHeight ? this.maxHeight : this.contentHeight;
      this.scrollY = Math.max(0, Math.min(this.scrollY, this.contentHeight - this.height));
   }

   /** Recomputes the content height after elements were placed by hand. */
   public void relayout() {
      int bottom = 0;
      for (int i = 0; i < this.elements.size(); ++i) {
         TextElement e = (TextElement)this.elements.elementAt(i);
         bottom = Math.max(bottom, e.textY + e.textHeight);
      }

      this.contentHeight = bottom + this.paddingY;
      this.ready = true;
      this.fit();
   }

   private void place(TextElement e, boolean newLine, int space) {
      // The line goes on after its last element where that stands now: a caller may have moved it.
      TextElement last = this.elements.size() > 0 ? (TextElement)this.elements.lastElement() : null;
      int lineX = last != null ? last.textX + last.textWidth - this.paddingX : 0;
      if (!newLine && this.wrap && lineX > 0 && this.maxTextWidth > 0 && lineX + space + e.textWidth > this.maxTextWidth) {
         newLine = true;
      }

      if (newLine && last != null) {
         this.lineY += this.lineHeight + this.gap;
         lineX = 0;
         this.lineHeight = 0;
      } else if (lineX > 0) {
         lineX += space;
      }

      e.textX = this.paddingX + lineX;
      e.textY = this.paddingY + this.lineY;
      this.lineHeight = Math.max(this.lineHeight, e.textHeight);
      this.elements.addElement(e);
      this.contentHeight = this.paddingY + this.lineY + this.lineHeight + this.paddingY;
      this.fit();
   }

   private TextItem text(String text, int color, Font font) {
      TextItem item = new TextItem(color, text, font != null ? font : this.measureFont());
      item.font = font;
      return item;
   }

   /** Adds a text run on the current line (or the next one if it does not fit) and returns it. */
   public TextElement append(String text, int color, Font font) {
      TextItem item = this.text(text, color, font);
      this.place(item, false, this.lineSpacing);
      return item;
   }

   public TextElement append(String text, int color) {
      return this.append(text, color, null);
   }

   public TextElement append(String text) {
      return this.append(text, 0, null);
   }

   /** Starts a new line with this text. */
   public TextItem addLine(String text, int color) {
      TextItem item = this.text(text, color, null);
      this.place(item, true, 0);
      return item;
   }

   /** A link-coloured text at the start of the line. */
   public void addLeftText(String text) {
      this.append(text, 4158986);
   }

   /** A link-coloured text at the right end of the current line. */
   public void addRightText(String text) {
      TextElement item = this.append(text, 4158986);
      item.textX = this.paddingX + this.maxTextWidth - item.textWidth;
   }

   /** Puts the element at the start of a new line. */
   public void add(TextElement e) {
      this.place(e, true, 0);
   }

   /** Puts the element right after the previous one on its line. */
   public void addRight(TextElement e) {
      this.place(e, false, 0);
   }

   public void setFocus(int index) {
      this.focusIndex = index;
      if (index >= 0 && index < this.links.size()) {
         TextElement link = (TextElement)this.links.elementAt(index);
         if (this.focused) {
            TextStyle.setFocused(link);
         }

         if (this.scrollable) {
            if (link.textY < this.scrollY) {
               this.scrollY = link.textY;
            } else if (link.textY + link.textHeight > this.scrollY + this.height) {
               this.scrollY = link.textY + link.textHeight - this.height;
            }
            this.fit();
         }
      }
   }

   public void refresh() {
      this.setFocus(this.focusIndex);
   }

   public void update() {
      if (!this.focused) {
         return;
      }

      int step = this.measureFont().getHeight();
      switch (AppStatus.state) {
      case 1:
         if (this.scrollable) {
            this.scrollY -= step;
            this.fit();
         }
         break;
      case 2:
         if (this.focusIndex > 0) {
            this.setFocus(this.focusIndex - 1);
         }
         break;
      case 5:
         if (this.focusIndex < this.links.size() - 1) {
            this.setFocus(this.focusIndex + 1);
         }
         break;
      case 6:
         if (this.scrollable) {
            this.scrollY += step;
            this.fit();
         }
         break;
      case 8:
         if (this.owner != null) {
            this.owner.onAction(this, this.focusIndex);
         }
      }
   }

   /** Whether focus may leave this block upwards: not until it is scrolled to its top. */
   public boolean isFocusable() {
      return this.scrollY <= 0;
   }

   /** Whether focus may leave this block downwards: not until it is scrolled to its end. */
   public boolean isVisible() {
      return this.scrollY >= this.contentHeight - this.height;
   }

   public void paint(Graphics g) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      g.clipRect(this.textX, this.top, this.textWidth, this.height);
      int dx = this.textX;
      int dy = this.top - this.scrollY;
      g.translate(dx, dy);
      TextElement link = this.focused && this.focusIndex >= 0 && this.focusIndex < this.links.size() ? (TextElement)this.links.elementAt(this.focusIndex) : null;
      for (int i = 0; i < this.elements.size(); ++i) {
         TextElement e = (TextElement)this.elements.elementAt(i);
         g.setFont(this.measureFont());
         if (e == link) {
            // The focused link is drawn in white on a link-coloured bar.
            e.paintBackground(g, 4158986);
            int color = e.color;
            e.color = 16777215;
            e.paint(g);
            e.color = color;
         } else {
            e.paint(g);
         }
      }

      g.translate(-dx, -dy);
      g.setClip(cx, cy, cw, ch);
   }
}
