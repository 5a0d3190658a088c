package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text panel that wraps its text by character width and at '\n', shows the lines that fit its
 * height and scrolls a line at a time.
 */
public final class TextBox {
    /** Paints between two lines in scroll mode 1. */
    private static final int AUTO_SCROLL_PAINTS = 12;

    private Vector lines = new Vector();
    private Font font = Util.defaultFont;
    private int x;
    private int y;
    private int height;
    private int maxLines;
    private int lineSpacing = 0;
    private int color = 0;
    private int top = 0;
    private byte scrollMode = 0;
    private int paints = 0;

    /**
     * Sets the text and the panel's place. maxLines caps the lines shown (0: as many as fit the
     * height). Scrolling starts at the top, in scroll mode 0.
     */
    public void setText(String text, Font font, int x, int y, int width, int height, int maxLines) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.height = height;
        this.maxLines = maxLines;
        this.lines.removeAllElements();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            if (lineWidth + w > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        reset();
        scrollMode = 0;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Scroll mode 0 scrolls only on scrollUp and scrollDown; mode 1 also scrolls down by itself,
     * a line every few paints, until the last line shows.
     */
    public void setScrollMode(byte scrollMode) {
        this.scrollMode = scrollMode;
    }

    private int visibleLines() {
        int fit = height / (font.getHeight() + lineSpacing);
        return maxLines > 0 && maxLines < fit ? maxLines : fit;
    }

    public void paint(Graphics g) {
        if (scrollMode == 1 && ++paints % AUTO_SCROLL_PAINTS == 0) {
            scrollDown();
        }
        g.setColor(color);
        g.setFont(font);
        int end = Math.min(lines.size(), top + visibleLines());
        for (int i = top; i < end; i++) {
            g.drawString((String) lines.elementAt(i), x, y + (i - top) * (font.getHeight() + lineSpacing),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public boolean canScrollUp() {
        return top > 0;
    }

    public boolean canScrollDown() {
        return top + visibleLines() < lines.size();
    }

    public void scrollUp() {
        if (canScrollUp()) {
            top--;
        }
    }

    public void scrollDown() {
        if (canScrollDown()) {
            top++;
        }
    }

    /** Back to the first line. */
    public void reset() {
        top = 0;
        paints = 0;
    }

    public void clear() {
        lines.removeAllElements();
        reset();
    }
}
