/*
 * Draws a popup list whose bottom edge sits above a given y and highlights the row under the last
 * pointer position. show sets the items and geometry, setPointer only records a point, and paint
 * both draws the list and computes selectedIndex. As a result, selectedIndex reflects the pointer
 * only after a paint has run. The title and subtitle go in the bottom corners of the AppContext
 * screen size.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListBox {
    private Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL);
    public int selectedIndex = 0;
    private boolean visible = false;
    private String[] items;
    private int left = 0;
    private int bottom = 0;
    private int height = 0;
    private int count = 0;
    private int maxWidth = 0;
    private String title = "";
    private String subtitle = "";
    private int pointerX;
    private int pointerY;


    public final void show(String[] items, int x, int y, String title, String subtitle) {
        visible = true;
        this.items = items;
        this.left = 0;
        this.title = title;
        this.subtitle = subtitle;
        // The box grows upward from one bold line above y; for example, y=300 with a 15-pixel bold
        // font gives bottom 285.
        this.bottom = y-boldFont.getHeight();
        count = this.items.length;
        height = items.length*plainFont.getHeight();
        System.out.println("LIst height="+height+"y==="+y);
        maxWidth=0;
        // The box width is the widest item as measured in the bold font.
        for(int i=0;i<count;i++)
        {
            if(boldFont.stringWidth(this.items[i])>maxWidth)
            maxWidth=boldFont.stringWidth(this.items[i]);
        }
        // -1 means no row is selected until a paint finds the pointer over one.
        selectedIndex = -1;
    }

    public final void paint(Graphics g) {
        if (visible) {
            g.setFont(plainFont);
            g.setColor(0x3399FF);
            // The blue rectangle is shifted one pixel up and one pixel wider than the white one,
            // so it shows as a one-pixel edge on the top and right.
            g.fillRect(left, bottom-height-1, maxWidth+1, height);
            g.setColor(0xffffff);
            g.fillRect(left, bottom-height, maxWidth, height);
            // Selection is recomputed on every paint, so a pointer outside every row clears it.
            selectedIndex=-1;
            for(int i=0;i<items.length;i++)
            {
                // Row i spans from bottom-height+i*h to one line height further, with both ends
                // exclusive. For example, with h=12, height 36 and bottom 285, row 1 covers y 261
                // to 273. A pointer exactly on a boundary, or at x 0, selects nothing.
                if((pointerX>0)&&(pointerX<maxWidth)&&(pointerY>((bottom-height)+(i*plainFont.getHeight())))&&(pointerY<((bottom-height)+(i*plainFont.getHeight())+plainFont.getHeight())))
                {
                    selectedIndex=i;
                    g.setColor(0x3399FF);
                    g.fillRect(left,(bottom-height)+(i*plainFont.getHeight()), maxWidth, plainFont.getHeight());

                    g.setColor(0xFFCC33);
                    g.drawString(items[i],left,(bottom-height)+(i*plainFont.getHeight()),Graphics.TOP|Graphics.LEFT);
                }
                else
                {
                    g.setColor(0x000000);
                    g.drawString(items[i],left,(bottom-height)+(i*plainFont.getHeight()),Graphics.TOP|Graphics.LEFT);
                }
            }

            // The clip is reset to the full screen so the title and subtitle at the bottom edge
            // are not cut off.
            g.setClip(0,0,AppContext.screenWidth,AppContext.screenHeight);
            g.setColor(0x000000);
            g.setFont(boldFont);
            if(title.length()>0)
                g.drawString(title,0,AppContext.screenHeight,Graphics.BOTTOM|Graphics.LEFT);
            if(subtitle.length()>0)
                g.drawString(subtitle,AppContext.screenWidth,AppContext.screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
            g.setFont(plainFont);
        }
    }


    /**
     * Only stores the point; selection changes on the next paint.
     */
    public final void setPointer(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

}
