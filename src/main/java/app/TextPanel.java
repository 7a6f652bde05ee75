/*
 * Word-wraps a string to a pixel width and paints the lines on a black panel with a scroll thumb,
 * moved by key codes -1 and -2. The constructor wraps the text once and sizes the thumb, scroll
 * clamps the offset and moves the thumb, and paint draws lines shifted by that offset.
 * scrollOffset and scrollThumbY are static, so every instance shares one scroll position, and
 * creating a panel resets it to the top.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextPanel {
    private int barWidth = 4;
    private int thumbHeight = 0;

    public static int scrollThumbY = 0;
    private int border = 1;
    private Font font;
    private int padding = 1;
    private int lineSpacing = 2;
    private int width = 0;
    private int height = 0;
    private int textWidth = 0;

    private int viewHeight = 0;
    public static int scrollOffset = 0;
    private int totalHeight = 0;
    private int scrollStart = 0;
    private String[] lines = null;

    public TextPanel(String text, int width, int height) {

        this.width = width;
        this.height = height;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_SMALL);
        border = 0;
        scrollStart = 0;
        textWidth = width - 5;
        // The text area is the height minus two font lines; for example, height 320 with a
        // 13-pixel font gives 294.
        viewHeight = height - (font.getHeight()<<1);
        try{
        //wrap words
        lines = TextPanel.wrapText(text, font, textWidth);
        totalHeight = lines.length*(lineSpacing+font.getHeight());
        // Thumb length is viewHeight squared over totalHeight, capped at viewHeight. For example,
        // 294 and 588 give 147. If wrapping yields no lines, totalHeight is 0, the division
        // throws, the catch runs, and thumbHeight stays 0.
        thumbHeight = Math.min(viewHeight,viewHeight*viewHeight/totalHeight);

        scrollThumbY = 0;
        scrollOffset = 0;
        }catch(Exception e){ System.out.println("Exception in SetText = "+e); }
    }

    /**
     * The offset is clamped to between 0 and max(0, totalHeight-viewHeight). For example, with
     * totalHeight 588 and viewHeight 294, an offset of 280 plus 25 becomes 294, and the thumb then
     * sits at 294*294/588=147, so its bottom meets viewHeight.
     */
    private void scroll(int amount) {
        scrollOffset += amount;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        else if (scrollOffset > totalHeight-viewHeight) {
            scrollOffset = Math.max(0,totalHeight-viewHeight);
        }
        scrollThumbY = viewHeight*scrollOffset/totalHeight;
    }

    /**
     * Splits on single spaces and fills lines greedily up to width pixels, so a word wider than
     * width still gets its own line unbroken. With width 50, spaces of 4 and three words of 20,
     * the first two fit (44) and the third starts a new line (68). A token that is exactly ">"
     * flushes the current line, even an empty one, and moves the scan three characters further.
     */
    public static String[] wrapText(String s, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        // find the first word
        int offset = 0;
        int place = s.indexOf(' ', 0);
        if (place == -1)
        {
                place = s.length();
        }
        // width of the current line
        int widthRemaining = 0;
        // get the width of a space
        int spaceWidth = font.stringWidth(" ");
        while (place != -1) {
            String word = s.substring(offset, place);
            int wordWidth = font.stringWidth(word);
            if(word.equals(">"))
            {
                word=s.substring(offset+1, place);
                place=place+3;
                lines.addElement(line.toString());// at newline
                line.delete(0, line.length());
                line.setLength(0);
                widthRemaining=0;
            }
            // The width of the joining space is added only when the line already holds text.
            widthRemaining += (wordWidth);
            if (line.length() > 0) {
                widthRemaining += spaceWidth;
            }
            if (line.length() > 0 &&
                    (widthRemaining) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
                line.append(word);
                widthRemaining = wordWidth;
            }
            else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            // The loop stops once the word reaching the string end has been placed; the unfinished
            // line is added after the loop.
            if (place == s.length()) {
                break;
            }
            offset = place + 1;
            place = s.indexOf(' ', offset);
            if (place == -1) {
                place = s.length();
            }
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] all = new String[lines.size()];
        lines.copyInto(all);
        return all;
    }

    /**
     * Line i is drawn at i*(fontHeight+2) minus scrollOffset, inside a clip viewHeight tall, so
     * lines scrolled above or below the view are cut off. The translation is undone at the end,
     * but the clip is left as set.
     */
    public final void paint(Graphics g) {
        g.setColor(0xCC9900);
        g.fillRect(0, 0, width,height);
        g.setColor(0x000000);
        g.fillRect(border, border, width-2*border, height-2*border);
        g.setColor(0xffffff);
        g.setFont(font);
        g.translate(border+padding,border+padding)  ;
        g.setClip(0, 0, textWidth + barWidth + 1,viewHeight);
        if (lines != null) {
            for (int i=0; i<lines.length; i++) {
                g.drawString(lines[i],0,i*(font.getHeight()+lineSpacing)-scrollOffset,Graphics.TOP |Graphics.LEFT);
            }
        }
        g.setClip(0, 0, width, height);
        g.setColor(0x3090C7);
        g.fillRect(textWidth + 5, scrollThumbY, barWidth, thumbHeight);
        g.translate(-(border+padding),-(border+padding));
    }

    /**
     * -1 scrolls back 25 pixels and -2 forward 25; other codes are ignored.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode)
        {
            case -1:
                scroll(-25);
            break;
            case -2:
                scroll(+25);
            break;
        }
    }
}
