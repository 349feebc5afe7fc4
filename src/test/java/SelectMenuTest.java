import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** runSelectMenu, as the play stand-in opens it for its 25-row world-event list (right soft key). */
public class SelectMenuTest {
    @BeforeClass
    public static void boot() {
        Phone.newGame();
    }

    /** Up from the top wraps to the last row, down from the last back to the top; fire runs the row chosen. */
    @Test
    public void selectionWrapsAtBothEndsAndFireRunsTheChosenRow() {
        GameContext.questStates[96] = 0;
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.key(Phone.UP);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        assertEquals(1, GameContext.questStates[96]);
        Phone.sleep(1000);
        Phone.key(Phone.FIRE);
        Phone.waitGone("runEvent");
    }

    /** Past the fourth row the list scrolls: the highlight stays on the last of the four rows; back picks nothing. */
    @Test
    public void scrolledHighlightStaysInsideTheFourRowsAndBackLeaves() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.keys(Phone.DOWN, 4);
        int highlight = 0x26C7D4, button = 0x008594;
        for (int row = 0; row < 5; row++) {
            int rgb = pixel(Screen.originX() + 24, Screen.height / 2 - 22 + row * 20 + 10);
            if (row == 3) {
                assertEquals("row " + row, highlight, rgb);
            } else if (row < 3) {
                assertEquals("row " + row, button, rgb);
            } else {
                assertNotEquals("below the list", highlight, rgb);
            }
        }
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("runSelectMenu");
        Phone.sleep(300);
        assertEquals("no event runs", -1, Phone.where().indexOf("runEvent"));
    }

    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GameContext.screen.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
