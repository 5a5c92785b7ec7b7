package down;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * This class just has a static method that simplifies
 * loading images from a jar file.
 */
public final class ImageLoader
{
	/**
	 * This does the same thing as the Image.createImage method
	 * except that it returns null if the image can't be loaded
	 * rather than throw an exception.
	 */
	public static Image loadImage(String name)
	{
		// Stays null when createImage throws IOException.
		Image image = null;

		try
		{
			// Only IOException is caught, so other exceptions from createImage still reach the
			// caller.
			image = Image.createImage(name);
		}
		catch (IOException ex)
		{
		
		}

		return image;
	}
}
