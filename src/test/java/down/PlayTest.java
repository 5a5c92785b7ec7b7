/*
 * Each test begins a level with fireOnStart and fetches the screen's player and steps by
 * reflection. It then alternates between calls that change the sprites and calls that read the
 * result one frame later.
 */
package down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * Play and its rules. The tests place the real sprites with their own setters between
 * frames; the steps, rising 1 px a frame, count the frames that have passed. On the default
 * device (176x220) the walls leave x 15 to 160 to play in.
 */
public class PlayTest extends PhoneTest {
	GameScreen screen;
	PlayerSprite player;
	StepSprite[] steps;

	@Before
	public void beginLevel() throws Exception {
		screen = startGame();
		fireOnStart();
	}

	void fireOnStart() throws Exception {
		press(Canvas.FIRE);
		// A state of 1 is a running level; the later tests check that 0 is the title page.
		waitFor("a level", () -> num(screen, "state") == 1);
		// The sprites are fetched again for every level, because theSpikedTop test calls this
		// after each restart.
		between(() -> {
			player = (PlayerSprite) get(screen, "player");
			steps = (StepSprite[]) get(screen, "steps");
		});
	}

	void between(Action action) throws Exception {
		between(screen, action);
	}

	/** Puts the player low on the screen, at x, on a floor of steps of one type side by side. */
	void floor(int type, int x) {
		player.setPosition(x, 150);
		// Steps start at x 15 and sit 30 apart, with 131 as the cap: step 4 is at 135 and is held
		// to 131, and so is step 5 (165). Their y of 173 puts them below the player at 150.
		for (int i = 0; i < steps.length; i++) {
			steps[i].setType(type);
			steps[i].setPosition(Math.min(15 + 30 * i, 131), 173);
		}
	}

	@Test
	public void fireOnStartBeginsALevelWithThePlayerOnTheFirstStep() throws Exception {
		int[] at = new int[1];
		between(() -> {
			at[0] = steps[5].getY();
			assertEquals(6, steps.length);
			assertEquals(0, steps[0].getType());
			assertEquals(100, num(screen, "lives"));
			// The feet rest 23 px above a step's top, so the player's y is the step's y minus 23.
			assertEquals("the feet on the first step", steps[0].getY() - 23, player.getY());
			for (StepSprite step : steps)
				assertTrue("below the player", step.getY() > player.getY());
		});
		between(() -> assertTrue("the steps rise", steps[5].getY() < at[0]));
	}

	@Test
	public void offAStepHeFallsFourPixelsAFrameAndLandsOnOne() throws Exception {
		int[] at = new int[2];
		between(() -> {
			for (StepSprite step : steps)
				step.setPosition(60, 400);
			steps[0].setPosition(60, 250);
			player.setPosition(60, 8);
			at[0] = player.getY();
			at[1] = steps[0].getY();
		});
		// Step 0 rises one px each frame, so a rise of n px means n frames have passed, and the
		// player must have dropped 4n.
		between(() -> assertEquals(4 * (at[1] - steps[0].getY()), player.getY() - at[0]));
		waitFor("the landing", () -> (Boolean) get(screen, "onStep"));
		between(() -> assertEquals(steps[0].getY() - 23, player.getY()));
	}

	@Test
	public void leftAndRightMoveFourPixelsUpToTheWalls() throws Exception {
		assertEquals("the idle frames", 3, player.getFrameSequenceLength());
		between(() -> floor(0, 30));
		// From x 30 each press moves him 4 px left: 26, 22, 18, then 14, which the wall holds at
		// 15.
		for (int x : new int[] {26, 22, 18, 15, 15}) {
			between(() -> press(Canvas.LEFT));
			between(() -> assertEquals(x, player.getX()));
		}
		between(() -> floor(0, 133));
		// From x 133 each press moves him 4 px right: 137, 141, then 145, which is held at 143.
		for (int x : new int[] {137, 141, 143, 143}) {
			between(() -> press(Canvas.RIGHT));
			between(() -> assertEquals(x, player.getX()));
		}
	}

	@Test
	public void slidingStepsCarryHimUpToTheWalls() throws Exception {
		// A floor of type 1 carries him left and type 2 carries him right, up to the same limits
		// as walking.
		between(() -> floor(1, 20));
		waitFor("the left wall", () -> player.getX() == 15);
		between(() -> assertEquals(15, player.getX()));
		between(() -> floor(2, 139));
		waitFor("the right wall", () -> player.getX() == 143);
		between(() -> assertEquals(143, player.getX()));
	}

	@Test
	public void aSpringStepRaisesHimFourPixelsAFrameForNineFrames() throws Exception {
		int[] at = new int[2];
		between(() -> {
			floor(3, 60);
			at[0] = player.getY();
			at[1] = steps[0].getY();
		});
		// After n frames on a spring he has risen 4n px from where he stood.
		between(() -> assertEquals(at[0] - 4 * (at[1] - steps[0].getY()), player.getY()));
		waitFor("the fall", () -> !(Boolean) get(screen, "onStep"));
		// The test reads jumpTicks once he has left the step and expects 9.
		assertEquals("frames of rising", 9, num(screen, "jumpTicks"));
	}

	@Test
	public void aSpikedStepCostsALifeAFrameUntilTheGameEnds() throws Exception {
		int[] at = new int[1];
		between(() -> {
			floor(4, 60);
			at[0] = steps[0].getY();
		});
		// He loses one life each frame, so after n frames the count is 100 - n.
		between(() -> assertEquals(100 - (at[0] - steps[0].getY()), num(screen, "lives")));
		waitFor("the title page", () -> num(screen, "state") == 0);
		assertEquals(0, num(screen, "lives"));
	}

	@Test
	public void theSpikedTopAndTheBottomEndTheGameAndStartBeginsAnother() throws Exception {
		// Over eight levels, each new level must place every step between the walls. Putting the
		// player at y 0 on the spiked top then ends the level.
		for (int level = 0; level < 8; level++) {
			for (StepSprite step : steps)
				assertTrue("between the walls", step.getX() >= 15 && step.getX() <= 131);
			between(() -> player.setPosition(60, 0));
			between(() -> assertEquals("the title page", 0, num(screen, "state")));
			fireOnStart();
			assertEquals(100, num(screen, "lives"));
		}
		// All the steps are sent far below, so the player at y 216 reaches the bottom, which also
		// ends the game.
		between(() -> {
			for (StepSprite step : steps)
				step.setPosition(15, 400);
			player.setPosition(60, 216);
		});
		between(() -> assertEquals("the title page", 0, num(screen, "state")));
	}

	@Test
	public void aStepGoneAboveTheTopComesBackBelowTheScreenBetweenTheWalls() throws Exception {
		int[] at = new int[1];
		for (int round = 0; round < 10; round++) {
			between(() -> {
				floor(0, 20);
				// Placed at y -18, above the top, steps 1 to 5 must come back below the screen in
				// the next frame.
				for (int i = 1; i < steps.length; i++)
					steps[i].setPosition(60, -18);
				at[0] = steps[0].getY();
			});
			between(() -> {
				for (int i = 1; i < steps.length; i++) {
					// After n frames a returned step sits at 221 - n, for example at 220 after one
					// frame.
					assertEquals("below the screen", 220 + 1 - (at[0] - steps[0].getY()), steps[i].getY());
					assertTrue("between the walls", steps[i].getX() >= 15 && steps[i].getX() <= 131);
				}
			});
		}
	}
}
