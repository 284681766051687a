package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * A vertical list of rows (a row may also sit beside the previous one), scrolled to keep the
 * focused row in view. While focused: up and down move the focus, left and right go to the focused
 * row's text block (or change the tab on a tab bar), fire calls owner.onAction(this, focusIndex).
 * Rows are placed relative to the list.
 */
public class ItemList extends TextElement {
   public Vector items = new Vector();
   public int focusIndex = -1;
   public int scrollOffset;
   /** Down on the last row goes to the first (up on the first row gives up the focus, as always). */
   public boolean circular;
   public boolean scrollable;
   public int rowGap;
   public int colGap;
   /** The width each row gets. */
   public int itemWidth;
   public int contentHeight;
   /** A tab bar: left and right change the tab and call onAction. */
   boolean tabBar;

   /** A new list has the focus until its screen gives it away. */
   public ItemList() {
      this.focused = true;
   }

   public void setBounds(int x, int y, int width, int height) {
      this.textX = x;
      this.textY = y;
      this.textWidth = width;
      this.textHeight = height;
      this.setWidth(width);
   }

   /** Sets the row width, leaving room for the scroll bar. */
   public void setWidth(int width) {
      this.itemWidth = width - 6;
   }

   /** The position, font and row height of a list used as a header row. */
   public void addHeader(int x, int y, javax.microedition.lcdui.Font font, int rowHeight) {
      this.font = font;
      this.setBounds(x, y, engine.base.AppStatus.screenWidth - x, rowHeight);
   }

   /** Appends a row below the others. */
   public void add(TextElement row) {
      row.textX = this.colGap;
      row.textY = this.items.size() > 0 ? this.contentHeight + this.rowGap : 0;
      this.items.addElement(row);
      this.contentHeight = Math.max(this.contentHeight, row.textY + row.textHeight);
   }

   /** Appends a row to the right of the previous one. */
   public void addRight(TextElement row) {
      if (this.items.size() == 0) {
         this.add(row);
         return;
      }

      TextElement last = (TextElement)this.items.lastElement();
      row.textX = last.textX + last.textWidth + this.colGap;
      row.textY = last.textY;
      this.items.addElement(row);
      this.contentHeight = Math.max(this.contentHeight, row.textY + row.textHeight);
   }

   private static TextBlock blockOf(Object row) {
      if (row instanceof RankItem) {
         return ((RankItem)row).text;
      } else {
         return row instanceof ContentRow ? ((ContentRow)row).textBlock : null;
      }
   }

   private void mark(int index, boolean on) {
      if (index < 0 || index >= this.items.size()) {
         return;
      }

      TextElement row = (TextElement)this.items.elementAt(index);
      row.focused = on;
      if (row instanceof HighlightBox) {
         ((HighlightBox)row).pressed = on;
      }

      TextBlock block = blockOf(row);
      if (block != null) {
         block.focused = on;
         if (on && block.focusIndex < 0) {
            block.setFocus(0);
         }
      }

      if (on) {
         TextStyle.setFocused(row);
      }
   }

   /** Moves the focus to a row; -1 clears it. */
   public void setFocus(int index) {
      this.mark(this.focusIndex, false);
      this.focusIndex = index;
      this.mark(index, true);
      this.resetScroll();
   }

   /** Shows the selection again after the list got the focus. */
   public void refresh() {
      if (this.items.size() > 0) {
         this.setFocus(this.focusIndex < 0 ? 0 : this.focusIndex);
      }
   }

   public TextElement getSelected() {
      return this.focusIndex >= 0 && this.focusIndex < this.items.size() ? (TextElement)this.items.elementAt(this.focusIndex) : null;
   }

   /** Drops the focused row (its data was removed) and stacks the rest again. */
   public void layoutItems() {
      if (this.getSelected() == null) {
         return;
      }

      this.mark(this.focusIndex, false);
      Vector rows = this.items;
      rows.removeElementAt(this.focusIndex);
      this.items = new Vector();
      this.contentHeight = 0;
      for (int i = 0; i < rows.size(); ++i) {
         this.add((TextElement)rows.elementAt(i));
      }

      this.setFocus(Math.min(this.focusIndex, this.items.size() - 1));
   }

   public void resetScroll() {
      TextElement row = this.getSelected();
      if (row != null) {
         if (row.textY < this.scrollOffset) {
            this.scrollOffset = row.textY;
         } else if (row.textY + row.textHeight > this.scrollOffset + this.textHeight) {
            this.scrollOffset = row.textY + row.textHeight - this.textHeight;
         }
      }

      this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.contentHeight - this.textHeight));
   }

   public void update() {
      if (!this.focused) {
         return;
      }

      int size = this.items.size();
      switch (AppStatus.state) {
      case 1:
         if (this.focusIndex > 0) {
            this.setFocus(this.focusIndex - 1);
         } else {
            this.setFocus(-1);
            this.focused = false;
         }
         break;
      case 6:
         if (this.focusIndex < size - 1) {
            this.setFocus(this.focusIndex + 1);
         } else if (this.circular && size > 0) {
            this.setFocus(0);
         }
         break;
      case 2:
      case 5:
         if (this.tabBar) {
            int next = this.focusIndex + (AppStatus.state == 2 ? -1 : 1);
            if (next >= 0 && next < size) {
               this.setFocus(next);
               if (this.owner != null) {
                  this.owner.onAction(this, this.focusIndex);
               }
            }
         } else if (this.getSelected() != null) {
            TextBlock block = blockOf(this.getSelected());
            if (block != null) {
               block.update();
            } else {
               this.getSelected().update();
            }
         }
         break;
      case 8:
         // A row whose block is not selectable acts only through a link that it holds.
         TextBlock block = blockOf(this.getSelected());
         if (this.owner != null && this.getSelected() != null && (block == null || block.selectable || block.focusIndex >= 0 && block.focusIndex < block.links.size())) {
            this.owner.onAction(this, this.focusIndex);
         }
      }
   }

   /** The list background: a thin line between rows. */
   public void paintBackground(Graphics g) {
      g.setColor(14540253);
      for (int i = 1; i < this.items.size(); ++i) {
         TextElement row = (TextElement)this.items.elementAt(i);
         if (row.textX <= this.colGap) {
            g.fillRect(this.textX, this.textY + row.textY - this.scrollOffset - 1, this.textWidth, 1);
         }
      }
   }

   public void paint(Graphics g) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      g.clipRect(this.textX, this.textY, this.textWidth, this.textHeight);
      this.paintBackground(g);
      int dx = this.textX;
      int dy = this.textY - this.scrollOffset;
      g.translate(dx, dy);
      for (int i = 0; i < this.items.size(); ++i) {
         TextElement row = (TextElement)this.items.elementAt(i);
         if (row.textY + row.textHeight > this.scrollOffset && row.textY < this.scrollOffset + this.textHeight) {
            if (this.font != null) {
               g.setFont(this.font);
            }
            row.paint(g);
         }
      }

      if (this.focused && this.getSelected() != null && !this.tabBar) {
         this.getSelected().paintOutline(g, 4158986);
      }

      g.translate(-dx, -dy);
      if (this.scrollable && this.contentHeight > this.textHeight) {
         // The bar's length and place are the visible part's share of the content.
         int x = this.textX + this.textWidth - 4;
         g.setColor(14013909);
         g.fillRect(x, this.textY, 4, this.textHeight);
         g.setColor(4158986);
         g.fillRect(x, this.textY + this.scrollOffset * this.textHeight / this.contentHeight, 4, Math.max(4, this.textHeight * this.textHeight / this.contentHeight));
      }

      g.setClip(cx, cy, cw, ch);
   }
}
