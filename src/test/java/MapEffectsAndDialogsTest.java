import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Map effects and the world's other dialogs, opened from the play stand-in's world-event list (rows 10-21). */
public class MapEffectsAndDialogsTest {
    @BeforeClass
    public static void boot() {
        Phone.newGame();
    }

    /** The corner flicker counts its frames down and then ends the effect loop, not the game: play goes on. */
    @Test
    public void cornerFlickerEndsTheEffectLoopAndPlayGoesOn() {
        StoryScreensTest.event(12);
        Phone.waitFor("runEffect");
        Phone.waitGone("runEffect");
        Phone.waitFor("WorldStandIn.run");
        assertEquals(0, MenuScreens.effectTicks);
        assertEquals(2, GameContext.state);
        assertFalse(GameContext.quitting);
    }

    /** The icon sits left of the text on the header bar: the text starts past the icon and leaves it whole. */
    @Test
    public void headerIconIsNotOverdrawnByItsText() {
        StoryScreensTest.event(19);
        Phone.waitFor("GameContext.waitForKey WorldStandIn.runEvent");
        int[] icon = new int[1];
        GameContext.loadImage("/ui/iconjn.png").getRGB(icon, 0, 1, 0, 0, 1, 1);
        int top = Screen.originY() + 60 + (40 - 16) / 2;
        int[] row = new int[Screen.width];
        GameContext.screen.buffer.getRGB(row, 0, Screen.width, 0, top + 8, Screen.width, 1);
        int left = 0;
        while (left < row.length && row[left] != icon[0]) {
            left++;
        }
        assertTrue("icon drawn", left < row.length - 16);
        int[] block = new int[16 * 16];
        GameContext.screen.buffer.getRGB(block, 0, 16, left, top, 16, 16);
        for (int i = 0; i < block.length; i++) {
            assertEquals("icon pixel " + i, Integer.toHexString(icon[0]), Integer.toHexString(block[i]));
        }
        Phone.key(Phone.FIRE);
        Phone.waitFor("WorldStandIn.run");
    }
}
