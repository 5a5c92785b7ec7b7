/*
 * Moves the title page's cursor between Start and More Games. It checks that More Games, from the
 * main menu and from the title page, each produce the platform's request to open a site, found
 * among the emulator's messages.
 */
package down;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The game screen's title page, and More Games from both menus. */
public class TitlePageTest extends PhoneTest {
	@Test
	public void startGameShowsTheTitlePageWhoseCursorMoves() throws Exception {
		GameScreen screen = startGame();
		assertEquals(0, num(screen, "state"));
		int start = num(screen, "startY");
		assertEquals(start, num(screen, "selectedY"));
		press(Canvas.DOWN);
		waitFor("the cursor on More Games", () -> num(screen, "selectedY") == num(screen, "moreGamesY"));
		press(Canvas.UP);
		waitFor("the cursor on Start", () -> num(screen, "selectedY") == start);
	}

	@Test
	public void moreGamesAsksThePlatformToOpenTheGamesSite() throws Exception {
		String asked = "MIDlet requests that the device handle the following URL: http://games.example";
		menu();
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		// remove both finds the message and clears it, so the second wait needs a new request.
		waitFor("the main menu's request", () -> messages.remove(asked));
		press(Canvas.UP);
		chooseStartGame();
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		waitFor("the title page's request", () -> messages.remove(asked));
	}
}
