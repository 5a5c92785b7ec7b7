/*
 * Checks that a key dismisses the splash well before its three-second timer, and that the timer
 * alone also leads to the menu. It also checks that the menu's three choices wrap in both
 * directions.
 */
package down;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The splash gives way to the main menu, whose choice moves and wraps. */
public class SplashAndMenuTest extends PhoneTest {
	@Test
	public void aKeyOpensTheMenuOnlyOnce() throws Exception {
		long start = System.currentTimeMillis();
		MenuCanvas menu = menu();
		assertTrue("before the splash's 3 s", System.currentTimeMillis() - start < 2500);
		// Once the splash's timer threads end, the menu on show must still be the one the MIDlet
		// keeps.
		waitFor("the splash's timers", () -> running("down.SplashCanvas.run").isEmpty());
		assertSame(menu, current());
		assertSame(menu, get(midlet, "menuScreen"));
	}

	@Test
	public void withoutAKeyTheMenuComesAfterThreeSeconds() throws Exception {
		long start = System.currentTimeMillis();
		waitFor("the splash", () -> current() instanceof SplashCanvas);
		waitFor("the main menu", () -> current() instanceof MenuCanvas);
		assertTrue("after the splash's 3 s", System.currentTimeMillis() - start > 2500);
	}

	@Test
	public void upAndDownMoveTheChoiceAndWrap() throws Exception {
		MenuCanvas menu = menu();
		// Down three times from 0 wraps from 2 back to 0, and up from 0 wraps to 2.
		for (int[] move : new int[][] {{Canvas.DOWN, 1}, {Canvas.DOWN, 2}, {Canvas.DOWN, 0}, {Canvas.UP, 2}}) {
			press(move[0]);
			waitFor("choice " + move[1], () -> num(menu, "selectedIndex") == move[1]);
		}
	}
}
