/*
 * Shows help text full screen in a scrolling TextPanel and returns to the owning CalendarCanvas on
 * key code -7. A tap on the "Back" label in the bottom-right corner sends the same code. setText
 * must run before the first paint or key press, because both use textPanel.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas {
    private CalendarCanvas owner;
    private TextPanel textPanel;

    public HelpCanvas(CalendarCanvas owner) {
        this.owner = owner;
        this.setFullScreenMode(true);
    }

    /**
     * Text of length 0 or 1 is replaced by a fixed message, so the panel always has something to
     * wrap.
     */
    public final void setText(String text) {
        if (text.length()>1)
        {
            textPanel = new TextPanel(text, this.getWidth(), this.getHeight());
           
        }
        else
        {
            textPanel = new TextPanel("No Help file found", this.getWidth(), this.getHeight());
        }
}

    public final void paint(Graphics g) {
        g.setFont(CalendarData.normalFont);
        g.setColor(0x000000);
        g.fillRect(0,0,getWidth(),getHeight());
        textPanel.paint(g);
        g.setColor(0xffffff);
        g.setFont(CalendarData.boldFont);
        // TextPanel.paint leaves a narrowed clip and a translated origin, so the clip is widened
        // again here to let the corner label draw.
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawString("Back",getWidth(),getHeight(),Graphics.BOTTOM |Graphics.RIGHT);
        g.setFont(CalendarData.normalFont);
    }

    protected final void pointerReleased(int x,int y)
    {
        // The hit box is the width of "Back" in the bold font and one bold line high, ending at
        // the bottom-right corner where paint draws the label; edges are exclusive.
        if ((x>this.getWidth()-CalendarData.boldFont.stringWidth("Back"))&&(x<this.getWidth())&&(y>this.getHeight()-CalendarData.boldFont.getHeight())&&(y<this.getHeight()))
            keyPressed(-7);
    }

    public final void keyPressed(int keyCode) {
        // The key goes to the panel first, so scroll keys move the text before the repaint below.
        textPanel.handleKey(keyCode);
        if (keyCode==-7)
            owner.context.midlet.showScreen(owner);
        this.repaint();
    }

}
