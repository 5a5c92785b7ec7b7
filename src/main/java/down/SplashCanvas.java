package down;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
	private Image splashImage; // the splash image

	// set once the splash screen has been dismissed
	private volatile boolean dismissed = false;

	/**
	 * Receives splashScreenDone exactly once, guarded by dismissed.
	 */
	private final DownMIDlet owner;

	// create a new splash screen displaying the splash picture;
	// leave it up for 3 seconds, or until the user hits
	// a key.  Then call owner.splashScreenDone()
	public SplashCanvas(DownMIDlet owner){
		super();
		this.owner=owner;
		setFullScreenMode(true);

		try {
			// prepare the picture
			splashImage = Image.createImage("/splash.png");
			int initialWidth = splashImage.getWidth();
			int initialHeight = splashImage.getHeight();
			int w = initialWidth;
			int h = initialHeight;
			if (initialWidth > this.getWidth()) {
				// shrink to the screen width, keeping the aspect ratio
				w = this.getWidth();
				// Example: a 320x240 image on a 240-wide screen becomes 240x180.
				h = w*initialHeight/initialWidth;
			}
			// Only width is limited; a tall image keeps its height.
			if ((w!=initialWidth) || (h!=initialHeight))
				// only bother rescaling if new size differs from initial size
				splashImage = scaleImage(splashImage, w, h);

			// set up the thread to put up the screen
			new Thread(this).start();

		} catch (IOException e) {
			// silently fail
		}

		(new Thread (this)).start();
	}

	// display screen for 3 seconds
	public final void run()
	{
		// The wait holds the same lock as keyPressed, so a timeout and a key press cannot both
		// pass the dismissed check together.
		synchronized (this) {
			try {
				this.wait(3000);
			} catch (InterruptedException e) {
				// interrupted
			}
			this.dismiss();
		}
	}

	// redraw the splash picture
	public final void paint (Graphics g)
	{
		int w=getWidth();
		int h=getHeight();
		g.setColor(0);		// black
		g.fillRect(0, 0, w, h);	// clear the screen
		// If loading failed, splashImage stays null.
		g.drawImage(splashImage, 0,0,0);
	}

	// catch the keypress and dismiss
	public final synchronized void keyPressed(int keyCode)
	{
		this.dismiss();
	}

	// phase out this object
	private void dismiss()
	{
		// The flag keeps the timer and the key from both opening the menu.
		if (! dismissed) {
			dismissed=true;
			owner.splashScreenDone();
		}
	}

	//Scale an image using a simple decimation algorithm
	private static Image scaleImage(Image inImage, int outWidth, int outHeight) {
		int[]  in  = new int[inImage.getWidth()*inImage.getHeight()];
		inImage.getRGB(in, 0, inImage.getWidth(), 0, 0, inImage.getWidth(), inImage.getHeight());
		int[]  out = new int[outWidth*outHeight];

		// simple decimation algorithm (with no smoothing)
		for (int y=0; y< outHeight; y++)
			for (int x=0; x<outWidth; x++)
				out[x+y*outWidth] = in[ (x * inImage.getWidth()/outWidth) + (y*inImage.getHeight()/outHeight) * inImage.getWidth() ];

		return Image.createRGBImage(out, outWidth, outHeight, true);
	}
}
