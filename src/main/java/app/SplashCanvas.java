package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading screen. A timer repaints it, and each paint advances one progress step. After frameCount
 * steps it hands over to the calendar canvas.
 */
public final class SplashCanvas extends Canvas {

    public StartMidlet midlet;
    //Timer variable
    private Timer timer;
    //set screen Width and set Screen height after loading screen
    public static int screenWidth, screenHeight;
    //progress frame for loading
    private int frame = 0;
    //loading frame length
    private int frameCount = 4;
    //setting a logo image for intial screen
    private static Image logo;
    //Main cansas for calendar
    private CalendarCanvas owner;
    //if the application does not support the mode
    private boolean unsupportedMode = false;

    public SplashCanvas(StartMidlet m) {
        this.setFullScreenMode(true);

        midlet = m;
        //set screen width and height
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        //load shared resources, then the logo image
        new ImageResources();
        try {
            logo = Image.createImage("/logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        owner = new CalendarCanvas(this);
        //init the timer
        if (timer == null) {
            this.timer = new Timer();
            // The first repaint comes after 100 ms, then one every second. Without other repaints,
            // the handover comes on the fifth paint, about 4.1 s in.
            timer.schedule(new RepaintTask(this), 100, 1000);
        }
    }

    public final void paint(Graphics g) {
        //background Splash screen white
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        //if the canvas size supports then draws otherwise shows error message array at the middle of the center
        if (!unsupportedMode) {
            //if logo frame falls between zero to framCount(value)
            if (frame >= 0 && frame < frameCount) {
                //set the logo at the middle of the both side
                g.drawImage(logo, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                // Cancelling stops further repaints, so the handover runs once.
                if (timer != null) {
                    //if timer create the cancel the timer
                    timer.cancel();
                    //timer null 
                    timer = null;
                }
                //reset the loading progress
                owner.imageIndex = 0;
                owner.resetFlip();
                //prepare the main canvas
                owner.loadMonthImage(owner.imageIndex);
                owner.createSprite();
                owner.startTimer();

                //show the main canvas
                midlet.setScreen(owner);
            }

            //lets Paint the data what we need,  draw Loading progress bar
            int width = screenWidth - 20;
            int height = 15;

            //width of one progress step
            int splitWidth = (width - 20) / frameCount;

            g.setColor(0x3090C7);

            //progress bar outline
            g.drawRect(20, screenHeight - 20, width - 20, height);

            //set the progress bar
            g.setColor(0xcc9900);
            // frame is used before it is incremented, so the first paint shows an empty bar.
            g.fillRect(21, screenHeight - 19, splitWidth * frame, height - 1);

            //advance to the next frame
            frame++;
        } else if (unsupportedMode) {
            g.setFont(CalendarCanvas.dayFont);

            g.setColor(0x000000);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xffffff);
            g.drawString("Not supported in this mode", this.getWidth() / 2, (this.getHeight() / 2) - CalendarCanvas.dayFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please turn to Normal Mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Same rule as HelpCanvas: only a width or height of 128 is supported, and the size is stored
     * only then.
     */
    protected final void sizeChanged(int w, int h) {

        // event function is called when the size of the canvas is changed ..using in flip mode

        //if the canvas size supports then draws otherwise shows error message array at the middle of the center
        if (w == 128 || h == 128) {
            //supported when the width or height is 128
            unsupportedMode = false;
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
        } else {
            // Device does not support this mode
            unsupportedMode = true;
        }
    }
}//end of the class
