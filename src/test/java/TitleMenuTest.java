/*
 * Drives the game through a simulated phone by pressing keys and waiting for named screen calls to
 * appear in or leave the recorded trace. The phone boots once for the class, so the tests share
 * its state, and each moves the cursor back as many rows as it moved it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The loading screen and the title menu rows, driven from the start as a player would. */
public class TitleMenuTest {
    @BeforeClass
    public static void boot() {
        Phone.start();
    }

    @Test
    public void loadingScreenRunsBeforeTheTitleMenu() {
        String boot = Phone.seen.toString();
        int loading = boot.indexOf("MenuScreens.drawLoadingScreen");
        assertTrue(boot, loading >= 0);
        // Passes if the main menu has not run yet, or if its first trace entry comes after the
        // loading screen's.
        assertTrue(boot, boot.indexOf("MenuScreens.runMainMenu") < 0 || boot.indexOf("MenuScreens.runMainMenu") > loading);
    }

    @Test
    public void helpAndAboutPagesOpenAndCloseWithBack() {
        Phone.keys(Phone.DOWN, 4);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showScrollingText");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("showScrollingText");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showScrollingText");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("showScrollingText");
        // Four rows down, plus one more from the help row, so five rows up returns to the start.
        Phone.keys(Phone.UP, 5);
    }

    @Test
    public void optionsSwitchTheMusicOnAndOff() {
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.FIRE);
        Phone.waitFor("openOptions");
        Phone.key(Phone.FIRE);
        Phone.waitGone("openOptions");
        // FIRE in the options dialog leaves sound on, and SOFT_RIGHT below turns it off.
        assertTrue(TextUtil.soundOn);
        Phone.key(Phone.FIRE);
        Phone.waitFor("openOptions");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("openOptions");
        assertFalse(TextUtil.soundOn);
        Phone.keys(Phone.UP, 3);
    }

    @Test
    public void exitAnsweredNoStaysOnTheTitle() {
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("showMessageBox");
        assertFalse(GameContext.quitting);
        // The title menu must come back before the cursor is restored.
        Phone.waitFor("runMainMenu");
        Phone.key(Phone.DOWN);
    }
}
