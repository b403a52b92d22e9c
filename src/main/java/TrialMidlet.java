/*
 * An abstract MIDlet: a subclass supplies the game's update, paint, key and event handling, the
 * text renderer, the help items and label formatting. startApp builds a TrialController and a
 * full-screen canvas, hands the canvas to Settings, then starts a thread whose loop runs until
 * state 3. In states 2 and 4 each frame passes one queued key to the game and updates it with the
 * elapsed time; otherwise the controller gets the last menu key, may return a new state, and the
 * loop sleeps 50 ms. The canvas callbacks route input by state, and each frame ends with a
 * repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the MIDlet that the phone calls. It shows one full-screen canvas and runs the frame
 * loop. States 0 and 5 show the trial screens, 2 and 4 the game, and 3 ends the loop. Events 0 to 5
 * are hide, pause, start, show, left soft key and right soft key.
 */
public abstract class TrialMidlet extends MIDlet implements Runnable {
	static final int KEY_SOFT_LEFT = -6;
	static final int KEY_SOFT_RIGHT = -7;

	private static TrialMidlet instance;
	private TrialController trial;
	private Screen screen;
	/**
	 * Volatile because the lifecycle and canvas threads set it while the loop thread reads it.
	 */
	private volatile int state = 0;
	Thread thread;
	private long lastTime;
	int frameTime;
	private int menuKey;
	private int pointerY;

	public TrialMidlet() {
		instance = this;
	}

	public static TrialMidlet getInstance() {
		return instance;
	}

	public abstract void update(int frameTime);

	public abstract void paint(Graphics g);

	public abstract void handleKey(int key, int type);

	public abstract void onEvent(int event);

	public abstract MenuScreen newTextRenderer();

	public abstract String[][] getHelpItems();

	public abstract String formatLabel(int value);

	public final MenuScreen createMenu() {
		return newTextRenderer();
	}

	protected void startApp() {
		// A later startApp, after a pause, starts no second thread; it only sends event 3.
		if (thread != null) {
			event(3);
			return;
		}
		trial = new TrialController();
		screen = new Screen();
		// Settings needs the canvas before any size query or key mapping, so it is set before the
		// loop thread starts.
		Settings.m_pCanvas = screen;
		Display.getDisplay(this).setCurrent(screen);
		event(2);
		thread = new Thread(this);
		thread.start();
	}

	protected void pauseApp() {
		event(1);
	}

	public void destroyApp(boolean unconditional) {
		// The loop leaves at its next check of state.
		state = 3;
		notifyDestroyed();
	}

	public static void openLink(String url) {
		try {
			instance.platformRequest(url);
		} catch (Exception _ex) {
		}
	}

	public final void setState(int newState) {
		state = newState;
	}

	public final int getFrameTime() {
		return frameTime;
	}

	public final void resetTimer() {
		// The next frameTime then counts from now, so time spent elsewhere is not passed on.
		lastTime = System.currentTimeMillis();
		frameTime = 0;
	}

	private boolean inGame() {
		return state == 2 || state == 4;
	}

	// The trial sees each event first; where it takes one, its screens show.
	private void event(int event) {
		// When TrialController.handleKey returns true, state becomes 0 and the subclass never sees
		// the event.
		if (trial.handleKey(event))
			state = 0;
		else
			onEvent(event);
	}

	public void run() {
		resetTimer();
		while (state != 3) {
			long now = System.currentTimeMillis();
			// Milliseconds since the previous frame: lastTime 1000 and now 1045 give 45. In the
			// menu states it includes the 50 ms sleep.
			frameTime = (int) (now - lastTime);
			lastTime = now;
			if (inGame()) {
				// One queued key event a frame, so a quick tap is seen by an update
				int[] key = Settings.nextKey();
				if (key != null)
					handleKey(key[0], key[1]);
				trial.tick(frameTime);
				update(frameTime);
			} else {
				// Read and cleared each frame; only the last key pressed since the previous frame
				// reaches the controller.
				int key = menuKey;
				menuKey = 0;
				int newState = trial.updateMenu(key);
				// 0 keeps the current state.
				if (newState != 0)
					state = newState;
				try {
					Thread.sleep(50);
				} catch (InterruptedException _ex) {
				}
			}
			screen.repaint();
		}
	}

	final class Screen extends Canvas {
		Screen() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			if (inGame()) {
				TrialMidlet.this.paint(g);
				String title = trial.getTitle();
				if (title != null)
					MenuScreen.smallStyle.drawText(g, title, 0, 0, getWidth(), Graphics.HCENTER);
			} else
				trial.paint(g);
		}

		protected void keyPressed(int key) {
			// Outside the game, key releases are ignored and presses overwrite menuKey.
			if (!inGame())
				menuKey = key;
			else if (key == KEY_SOFT_LEFT)
				event(4);
			else if (key == KEY_SOFT_RIGHT)
				event(5);
			else
				Settings.queueKey(key, 0);
		}

		protected void keyReleased(int key) {
			if (inGame() && key != KEY_SOFT_LEFT && key != KEY_SOFT_RIGHT)
				Settings.queueKey(key, 1);
		}

		protected void pointerPressed(int x, int y) {
			pointerY = y;
			if (!inGame())
				trial.pointerPressed(x, y);
		}

		protected void pointerReleased(int x, int y) {
			// A press at y 200 released at y 120 queues Canvas.UP with type 3; an equal y queues
			// nothing.
			if (inGame() && y != pointerY)
				Settings.queueKey(y < pointerY ? Canvas.UP : Canvas.DOWN, 3);
		}

		protected void hideNotify() {
			event(0);
		}

		protected void showNotify() {
			event(3);
		}
	}
}
