package down;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A subclass of Sprite representing a step the penguin can
 * stand on. The type of the step decides its animation and
 * how it treats the player.
 */
public final class StepSprite extends Sprite
{
	// type of the step
	private int type = 0;
	
	private int frameTick;
	/**
	 * The frame indexes point into the 30x18 cells of step.png.
	 */
	private static int[] flatFrames = {0};
	private static int[] slideLeftFrames = {1, 2, 3};
	private static int[] slideRightFrames = {4, 5, 6};
	private static int[] crumbleFrames = {11, 12, 13, 14};
	private static int[] springFrames = {9, 8, 7};
	private static int[] stillFrames = {10};
	
	/**
	 * Creates a step sprite of a given type using the step image
	 * with frames of 30x18 pixels.
	 */
	public StepSprite(int type) throws IOException
	{
		super(Image.createImage("/step.png"), 30, 18);
		setType(type);
		frameTick = 0;
	}

	/**
	 * Changes the type of the step.  Resets the frames because
	 * you usually want to see the change from start to finish.
	 */
	public final void setType(int type){
		this.type = type;
		// Type 6 and any other value keep the previous frame sequence and tick but still overwrite
		// the stored type.
		switch(type){
			case 0:
				setFrameSequence(flatFrames);
				frameTick = 0;
				break;
			case 1:
				setFrameSequence(slideLeftFrames);
				frameTick = 0;
				break;
			case 2:
				setFrameSequence(slideRightFrames);
				frameTick = 0;
				break;
			case 3:
				setFrameSequence(springFrames);
				frameTick = 0;
				break;
			case 4:
				setFrameSequence(stillFrames);
				frameTick = 0;
				break;
			case 5:
				setFrameSequence(crumbleFrames);
				frameTick = 0;
			break;
			case 6:	
		}
	}
	
	/**
	 * gets the reference type set to the step
	 * @return the type of the step
	 */
	public final int getType(){
		return type;
	}
	
	/**
	 * function to get the number of frames that must pass on
	 * this step before landing is checked again
	 * @return the boost of the step
	 */
	public final int getBoost(){
		int boost = 0;
		// Types 3 and 5 make the landing check wait 9 and 3 frames, counted by the game's
		// jumpTicks.
		switch(type){
			case 0:
				boost = 0;
				break;
			case 1:
				boost = 0;
				break;
			case 2:
				boost = 0;
				break;
			case 3:
				boost = 9;
				break;
			case 4:
				boost = 0;
				break;
			case 5:
				boost = 3;
				break;
			case 6:	
		}
		return boost;
	}
	
	/**
	 * Advances the animation frame every fourth call.
	 */
	public final void advanceFrame()
	{
		// count frames
		if(frameTick < 3)
		{
			frameTick++;
		}
		else
		{
			// With 4 calls per frame the 3-frame sequences loop every 12 calls.
			frameTick = 0;
			nextFrame();
		}
	}
	
}
