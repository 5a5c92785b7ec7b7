package down;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MIDlet on MicroEmulator's headless device, as the emulator itself runs it, and
 * reaches it as the phone does: keys through the display, the host's calls through the MIDlet's
 * access. What the game shows is read from the display and, by reflection, from its fields.
 */
public abstract class PhoneTest {
	interface Action {
		void run() throws Exception;
	}

	/** What MicroEmulator tells its user. */
	static final List<String> messages = new Vector<>();

	static {
		Message.addListener((level, title, text, throwable) -> messages.add(text));
	}

	DownMIDlet midlet;

	@Before
	public void startPhone() {
		Headless.main(new String[] {"--usesystemclassloader", "down.DownMIDlet"});
		midlet = DownMIDlet.getInstance();
	}

	/** Ends a game loop the way Exit does, so that the next test's MIDlet starts alone. */
	@After
	public void stopPhone() throws Exception {
		for (Thread loop : running("down.DownMIDlet.run")) {
			midlet.destroyApp(true);
			loop.join(20000);
		}
	}

	MIDletAccess host() {
		return MIDletBridge.getMIDletAccess(midlet);
	}

	Displayable current() {
		return host().getDisplayAccess().getCurrent();
	}

	/** Presses and releases the key of a game action, on the phone's display. */
	void press(int action) {
		DisplayAccess display = host().getDisplayAccess();
		int key = ((Canvas) display.getCurrent()).getKeyCode(action);
		display.keyPressed(key);
		display.keyReleased(key);
	}

	/** Dismisses the splash with a key and waits for the main menu. */
	MenuCanvas menu() throws Exception {
		waitFor("the splash", () -> current() instanceof SplashCanvas);
		press(Canvas.FIRE);
		waitFor("the main menu", () -> current() instanceof MenuCanvas);
		return (MenuCanvas) current();
	}

	/** Chooses Start Game on a new main menu and waits for the title page to be drawn. */
	GameScreen startGame() throws Exception {
		menu();
		return chooseStartGame();
	}

	/** Takes the main menu's first item, Start Game, and waits for the title page to be drawn. */
	GameScreen chooseStartGame() throws Exception {
		press(Canvas.FIRE);
		waitFor("the game screen", () -> current() instanceof GameScreen);
		GameScreen screen = (GameScreen) current();
		waitFor("the title page", () -> num(screen, "selectedY") != 0);
		return screen;
	}

	/**
	 * Runs the action between two frames of the game loop, at least one frame after the last
	 * call: the loop waits for the screen at the key read that starts each frame.
	 */
	void between(GameScreen screen, Action action) throws Exception {
		Thread loop = running("down.DownMIDlet.run").get(0);
		Callable<Boolean> atKeyRead = () -> loop.getState() == Thread.State.BLOCKED
				&& "getKeyStates".equals(loop.getStackTrace()[0].getMethodName());
		waitFor("a frame", () -> !atKeyRead.call());
		synchronized (screen) {
			waitFor("the next frame", atKeyRead);
			action.run();
		}
	}

	/** The threads that run the given method, named as class.method. */
	static List<Thread> running(String method) {
		List<Thread> found = new ArrayList<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack)
				if (method.equals(frame.getClassName() + "." + frame.getMethodName())) {
					found.add(thread);
					break;
				}
		});
		return found;
	}

	/** Polls, with a limit generous enough for a busy machine. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("waited 20 s for " + what);
			Thread.sleep(5);
		}
	}

	static Object get(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	static int num(Object object, String name) throws Exception {
		return (Integer) get(object, name);
	}
}
