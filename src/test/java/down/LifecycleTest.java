/*
 * Drives the MIDlet through the host's pause and resume calls. It checks that choosing Exit from
 * the menu ends the game loop thread and marks the MIDlet destroyed. It also checks that a pause
 * freezes the game screen until Start Game brings the same screen back with one loop.
 */
package down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Exit, pause and resume, with the host's calls as MicroEmulator makes them: pauseApp when its
 * window is minimised, startApp when it is restored.
 */
public class LifecycleTest extends PhoneTest {
	@Test
	public void exitEndsTheMidletAndItsGameLoop() throws Exception {
		startGame();
		Thread loop = running("down.DownMIDlet.run").get(0);
		// A pause and resume from the host returns the phone to the splash, which menu() then
		// dismisses.
		host().pauseApp();
		host().startApp();
		menu();
		// Up wraps the choice from the first item to the last, which this test takes as Exit.
		press(Canvas.UP);
		press(Canvas.FIRE);
		loop.join(20000);
		assertFalse("the game loop still runs", loop.isAlive());
		assertTrue("notifyDestroyed", (Boolean) get(midlet, "destroyed"));
	}

	@Test
	public void aPauseStopsTheGameUntilStartGameShowsItAgain() throws Exception {
		GameScreen screen = startGame();
		int start = num(screen, "startY");
		Thread loop = running("down.DownMIDlet.run").get(0);
		between(screen, () -> host().pauseApp());
		// The paused loop sleeps in a timed wait instead of blocking at the key read, so the next
		// key must not move the cursor.
		waitFor("the frame's end", () -> loop.getState() == Thread.State.TIMED_WAITING);
		press(Canvas.DOWN);
		Thread.sleep(1500); // three of the paused loop's passes
		assertEquals("the cursor moved in a pause", start, num(screen, "selectedY"));
		host().startApp();
		menu();
		assertSame(screen, chooseStartGame());
		// Start Game reuses the existing screen and must not launch a second loop.
		assertEquals("game loops", 1, running("down.DownMIDlet.run").size());
		press(Canvas.DOWN);
		waitFor("the cursor on More Games", () -> num(screen, "selectedY") == num(screen, "moreGamesY"));
	}
}
