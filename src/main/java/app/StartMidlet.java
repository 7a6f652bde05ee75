/*
 * The MIDlet entry point: it builds the main AppContext screen in its constructor and shows it.
 * showScreen is the shared switch that other classes reach through owner.context.midlet. startApp
 * starts AdBanner with fixed arguments, printing any exception and carrying on.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;

public class StartMidlet extends MIDlet {
     private AppContext mainCanvas;
     public Display display;


    public StartMidlet() {
        display = Display.getDisplay(this);
        mainCanvas = new AppContext(this);
        showScreen(mainCanvas);
    }

    /**
     * startApp can run again after pauseApp, and each call constructs and starts a new AdBanner.
     */
    public void startApp() {
        try{
            System.gc();
            new AdBanner(this);
            AdBanner.init(240,320,2,300);
            AdBanner.start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void pauseApp() {
    }

    /**
     * notifyDestroyed tells the platform the MIDlet has finished, whatever the unconditional flag
     * says.
     */
    public void destroyApp(boolean unconditional) {
        try {
            notifyDestroyed();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final void showScreen(Displayable screen) {
        display.setCurrent(screen);
    }
}
