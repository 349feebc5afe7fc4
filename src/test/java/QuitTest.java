import static org.junit.Assert.*;

import org.junit.Test;

/** Title row "exit", answered yes, quits the MIDlet and ends the game thread. */
public class QuitTest {
    @Test
    public void exitAnsweredYesQuitsTheGame() {
        Phone.start();
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        Phone.key(Phone.FIRE);
        Phone.waitGone("runGame");
        assertTrue(GameContext.quitting);
    }
}
