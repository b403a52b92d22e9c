import javax.microedition.lcdui.Graphics;

public final class TrialController implements Runnable {
	private int state = 0;
	private int m_Time;
	private int m_AllowedTime;
	private int plays;
	private int playsAllowed;
	private boolean m_Time_Back_Key;
	private MenuScreen currentMenu;
	private MenuScreen menus[];
	private boolean m_Link_Enabled;

	public TrialController() {
		// LINK CODE
		activationCode = Settings.getParameter(10);
		enabled = activationCode != null;
		m_Link_Enabled = !"nolink"
				.equals(activationCode);

		// TIME CODE
		String minutes = Settings.getParameter(11);
		if (minutes != null) {
			// Milliseconds
			m_AllowedTime =

			Integer.parseInt(minutes) * 1000;
		}

		// GAMES CODE
		String game_count = Settings.getParameter(12);
		if (game_count != null) {
			playsAllowed = Integer.parseInt(game_count);
			// Zero allowed plays means no play limit, so nothing is counted or stored.
			if (playsAllowed == 0)
				return;

			// Try to retrieve amount of games played
			byte[] play_records;
			// The play count is read, incremented and saved on every construction, so each new
			// controller counts as one more play.
			if ((play_records = Settings.loadRecord("pc")) != null)
				plays = (int) play_records[0];
			else
				play_records = new byte[1];

			// Increment game count and store
			plays++;
			// The count is stored in a single byte, so it stops at 127 rather than wrap negative.
			play_records[0] = (byte) Math.min(plays, Byte.MAX_VALUE);
			Settings.saveRecord("pc",
					play_records, 1);

			// Check whether the allowed number of plays is exceeded
			if (plays > playsAllowed)
				state = 1;
		}
	}

	private String activationCode;
	private boolean enabled;

	public final String getTitle() {
		if (!enabled)
			return null;
		return Settings.getString(211);
	}

	/**
	 * Updates the time spent in trial mode
	 * 
	 * @param elapsed
	 *            number of milliseconds since last call to this method
	 */
	public final void tick(int elapsed) {
		// Time is only counted while the trial is running again after the user left the trial
		// screens.
		if (!m_Time_Back_Key)
			return;
		// A zero allowed time means no time limit, so elapsed time is not accumulated.
		if (m_AllowedTime == 0)
			return;
		m_Time += elapsed;
		// Do we exceed maximum limit?
		if (m_Time > m_AllowedTime) {
			state = 1;

			m_Time_Back_Key = false;

			TrialMidlet.getInstance().setState(5);
		}
	}

	public final boolean handleKey(int key) {
		if (!enabled)
			return false;
		// Key 2 chooses between the intro screen and the expired-plays screen; key 4 selects the
		// third screen and pauses the time count.
		if (key == 2) {
			Settings.setActive(false);

			// Do we exceed maximum limit?
			if (plays > playsAllowed)
				state = 1;
			else
				state = 0;
			return true;
		} else if (key == 4) {
			m_Time_Back_Key = false;
			state = 2;
			return true;
		}
		return false;
	}

	public final int updateMenu(int index) {
		if (!enabled)
			return 2;
		int newState = 0;
		boolean destroyApp = false;
		if (menus == null)
			buildMenus();
		// If menu already in use proceed
		if (currentMenu != null && currentMenu == menus[state]) {
			int temp1[];
			if ((temp1 = currentMenu.update(index)) != null) {
				if (temp1[1] == 1) {
					// Turn back key on to count down to time expiry
					// state if required
					m_Time_Back_Key = true;
					newState = 4;
				} else if (temp1[1] == 24) {
					TrialMidlet.openLink(activationCode);
					newState = 3;
					destroyApp = true;
				} else if (temp1[1] == 5) {
					// Resume the trial and count down the time again
					m_Time_Back_Key = true;
					newState = 4;
				} else if (temp1[1] == 6) {
					newState = 3;
					destroyApp = true;
				}
			}
		} else {
			currentMenu = menus[state];
			currentMenu.activate();
		}
		// Any chosen action tears the trial screens down and returns state to 0, so the next call
		// rebuilds the menus from the current counts.
		if (newState != 0) {
			state = 0;
			Settings.reset();
			currentMenu = null;
			menus = null;
		}
		if (destroyApp) {
			// Exceptions from closing the application are ignored so the new state is still
			// returned.
			try {
				TrialMidlet.getInstance().destroyApp(false);
			} catch (Exception _ex) {
			}
		}
		return newState;
	}

	public final void paint(Graphics g) {
		if (!enabled)
			return;
		if (currentMenu != null)
			currentMenu.paint(g, 0, 0);
	}

	public final void pointerPressed(int x, int y) {
		if (!enabled)
			return;
		if (currentMenu != null)
			currentMenu.pointerPressed(x, y);
	}

	/**
	 * No functionality currently needed.
	 */
	public final void run() {
	}

	/**
	 * Creates a number of screens to show to the user.
	 */
	private void buildMenus() {
		String trialResult;
		String trialResultSub = Settings
				.getString(206);
		int remainingPlays;
		if (playsAllowed > 0) {
			// The count was already incremented for this launch, so one is added back; with 3
			// allowed and 2 played, 2 plays remain including this one.
			remainingPlays = (playsAllowed - plays) + 1;
			trialResultSub += "\\n"
					+ Settings.formatString(Settings.getString(10),
							new String[] { "" + remainingPlays });
			if (plays > playsAllowed)
				trialResult = Settings.getString(208);
			else
				trialResult = Settings.getString(207);
		} else
			trialResult = Settings.getString(207);

		String trialResultTime;
		String trialResultPlay;
		// Without a link, command 0x18 is never defined and the screens offer no link command.
		if (m_Link_Enabled) {
			Settings.defineCommand(0x18,
					204, null,
					0);

			trialResultTime = trialResult + "\\n"
					+ Settings.getString(209);
			trialResultPlay = Settings.getString(212);
		} else {
			trialResultTime = trialResult + "\\n"
					+ Settings.getString(210);
			trialResultPlay = Settings.getString(210);
		}

		menus = new MenuScreen[3];
		menus[0] = TrialMidlet.getInstance().createMenu();
		menus[0].configure(1, 2, 0);
		menus[0].setTitle(Settings
				.getString(205), null, 3);
		menus[0].addItem(1, 1,
				trialResultSub, null, 0);
		menus[0].addCommand(1, 0);
		menus[0].setSize(Settings.getWidth(), Settings
				.getHeight());
		menus[1] = TrialMidlet
				.getInstance().createMenu();
		menus[1].configure(
				1, 2, 0);
		menus[1].setTitle(Settings
				.getString(205), null, 3);
		menus[1].addItem(
				1, 1, trialResultTime, null, 0);
		if (m_Link_Enabled)
			menus[1]
					.addCommand(24, 0);
		menus[1].addCommand(
				6, 1);
		menus[1].setSize(
				Settings.getWidth(), Settings.getHeight());

		menus[2] = TrialMidlet
				.getInstance().createMenu();
		menus[2].configure(
				1, 2, 0);
		menus[2].setTitle(Settings
				.getString(205), null, 3);
		menus[2].addItem(
				1, 1, trialResultPlay, null, 0);
		if (m_Link_Enabled)
			menus[2]
					.addCommand(24, 0);
		// Once plays are used up, the third screen offers only command 6 instead of resuming with
		// command 5.
		if (plays > playsAllowed)
			menus[2]
					.addCommand(6, 1);
		else
			menus[2]
					.addCommand(5, 1);
		menus[2].setSize(
				Settings.getWidth(), Settings.getHeight());
	}
}
