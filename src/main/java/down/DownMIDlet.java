package down;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class DownMIDlet extends MIDlet implements Runnable
{
	private GameScreen gameScreen = null;
	private MenuCanvas menuScreen;
	private static DownMIDlet current;
	
	public static DownMIDlet getInstance(){
		return current;
	}
	
	/**
	 * Game loop: runs a frame after another and shuts the
	 * MIDlet down whenever the game screen reports an exit request.
	 */
	public void run()
	{	
		try {
			while (true) {
				// runFrame sleeps and returns true once an exit is requested; the loop then ends
				// the MIDlet and stops.
				if (this.gameScreen.runFrame()) {
					this.destroyApp(false);
					this.notifyDestroyed();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the splash screen.
	 */
	protected void startApp()
	{
		// getInstance returns null until startApp has run at least once.
		current=this;
		SplashCanvas c=new SplashCanvas(this);
		Display.getDisplay(this).setCurrent(c);
	}
	
	public  void StartTheGame(){
			// Only the first call builds the game screen and starts the loop thread; later calls
			// only switch the display back to it.
			if(this.gameScreen==null){
				this.gameScreen = new GameScreen();
				(new Thread(this)).start();
			}
		Display.getDisplay(this).setCurrent(this.gameScreen);
		
	}
	
	public void splashScreenDone(){
		this.menuScreen=new MenuCanvas(this);
		Display.getDisplay(this).setCurrent(this.menuScreen);
	}

	/**
	 * This method is called to give an instruction from
	 * the application management system to pause the
	 * current application.
	 */
	protected void pauseApp()
	{
		if (this.gameScreen != null)
			this.gameScreen.pause();
	}

	/**
	 * This method is called to tell the application
	 * to terminate. Asks the game screen to stop its loop.
	 */
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		if (this.gameScreen != null)
			this.gameScreen.requestExit();
	}
}
