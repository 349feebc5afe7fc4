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
        assertRowCarries(3, "开启心法");
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        assertEquals(1, GameContext.questStates[96]);
        Phone.sleep(1000);
        Phone.key(Phone.FIRE);
        Phone.waitGone("runEvent");
    }

    /**
     * The highlighted bar carries its row's label; past the fourth row the list scrolls and the
     * highlight stays on the last of the four rows; back picks nothing.
     */
    @Test
    public void scrolledHighlightStaysInsideTheFourRowsAndBackLeaves() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        assertRowCarries(0, "商店");
        Phone.keys(Phone.DOWN, 5);
        assertRowCarries(3, "战斗回合");
        for (int row = 0; row < 3; row++) {
            assertEquals("row " + row, BUTTON, pixel(Screen.originX() + 24, barTop(row) + 10));
        }
        assertNotEquals("below the list", HIGHLIGHT, pixel(Screen.originX() + 24, barTop(4) + 10));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("runSelectMenu");
        Phone.sleep(300);
        assertEquals("no event runs", -1, Phone.where().indexOf("runEvent"));
    }

    private static final int HIGHLIGHT = 0x26C7D4, BUTTON = 0x008594;

    /** The top of the bar of window row row: four rows of 20 px and 18 px more, centred, then 7 px down. */
    private static int barTop(int row) {
        return ((Screen.height - 4 * 20 - 18) >> 1) + 7 + row * 20;
    }

    /** Window row row is highlighted and shows label on its bar. */
    private static void assertRowCarries(int row, String label) {
        assertEquals("highlight on row " + row, HIGHLIGHT, pixel(Screen.originX() + 24, barTop(row) + 10));
        assertTrue(label + " on its bar", Phone.shows(label, 0x5C3305, barTop(row), barTop(row) + 21));
    }

    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GameContext.screen.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
