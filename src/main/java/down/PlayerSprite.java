package down;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class creates the sprite that represents the penguin
 * the player moves around on the steps. This class
 * mainly just defines the animation sequences built into
 * the player image.
 */
public final class PlayerSprite extends Sprite
{
	// counter to track character frame changes
	private int frameTick;

	// frame sequences
	private static int[] leftFrames =
	{
		6, 7, 8
	};
	private static int[] idleFrames =
	{
		0, 1, 2
	};
	private static int[] rightFrames =
	{
		3, 4, 5
	};

	// individual frame parameters
	/**
	 * The state codes 6, 4 and 8 used below only tell the three sequences apart; each switch
	 * resets the tick and sequence only when the state actually changes.
	 */
	private int state;

	/**
	 * Creates a sprite using the player image with frames of
	 * 18x24 pixels. Only the bottom two pixel rows are used
	 * for collisions.
	 */
	public PlayerSprite() throws IOException
	{
		super(Image.createImage("/player.png"), 18, 24);
		// The collision box is the bottom 2 rows of the 24-row frame, so only the feet can land on
		// a step.
		defineCollisionRectangle(0,22,18,2);		
		frameTick = 0;
		// The state starts as idle, with the idle frames.
		state = 6;
		setFrameSequence(idleFrames);
	}

	/**
	 * Switches to the idle frame sequence.
	 */
	public final void setIdle()
	{
		if(state != 6)
		{
			frameTick = 0;
			state = 6;
			setFrameSequence(idleFrames);
		}
	}

	/**
	 * Switches to the left facing frame sequence.
	 */
	public final void faceLeft()
	{
		if(state != 4)
		{
			frameTick = 0;
			state = 4;
			setFrameSequence(leftFrames);
		}		
	}

	/**
	 * Switches to the right facing frame sequence.
	 */
	public final void faceRight()
	{
		if(state != 8)
		{
			frameTick = 0;
			state = 8;
			setFrameSequence(rightFrames);
		}		
	}

	/**
	 * Advances the animation frame every fourth call. This should be
	 * called once every frame.
	 */
	public final void advanceFrame()
	{
		// count frames
		if(frameTick < 3)
		{
			// frameTick runs 0,1,2,3, so nextFrame fires on every fourth call.
			frameTick++;
		}
		else
		{
			frameTick = 0;
			nextFrame();
		}
	}
}
