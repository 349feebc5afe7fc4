import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The story screens the world starts, opened from the play stand-in's world-event list (rows 6-9). */
public class StoryScreensTest {
    @BeforeClass
    public static void boot() {
        Phone.newGame();
    }

    /** Opens world-event row n (the list starts on row 0). */
    static void event(int row) {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.keys(Phone.DOWN, row);
        Phone.key(Phone.FIRE);
    }

    /** Dialogue shows two wrapped lines a page: every fire but the last turns the page, the last one closes it. */
    @Test
    public void dialogueTurnsTwoLinesAPageAndClosesOnTheLast() {
        String text = "前面就是山道了。|天黑之前要赶到山下的村子。|听说村里最近不太平,|夜里常有怪声。|我们小心一些。";
        int pages = (TextUtil.wrapText(text, '|', Screen.width - 50).length + 1) / 2;
        assertTrue(pages > 2);
        event(6);
        Phone.waitFor("showPagedMessage");
        for (int i = 1; i < pages; i++) {
            Phone.key(Phone.FIRE);
            Phone.sleep(300);
            assertTrue("page " + i, Phone.where().indexOf("showPagedMessage") >= 0);
        }
        Phone.key(Phone.FIRE);
        Phone.waitGone("showPagedMessage");
        Phone.waitFor("WorldStandIn.run");
    }

    /** Narration types one character at a time; fire shows the rest of the page at once, then a key closes it. */
    @Test
    public void fireShowsTheRestOfTheNarrationPage() {
        event(7);
        Phone.waitFor("typeNarration");
        Phone.sleep(600);
        assertEquals("still typing", -1, Phone.where().indexOf("waitForKey"));
        Phone.key(Phone.FIRE);
        Phone.sleep(200);
        assertTrue("page done", Phone.where().indexOf("GameContext.waitForKey MenuScreens.typeNarration") >= 0);
        Phone.key(Phone.FIRE);
        Phone.waitGone("typeNarration");
        Phone.waitFor("WorldStandIn.run");
    }

    /** The cut scene runs until back (or fire) skips it, and play goes on. */
    @Test
    public void backSkipsTheCutScene() {
        event(8);
        Phone.waitFor("showCgScene");
        Phone.sleep(2500);
        assertTrue(Phone.where().indexOf("showCgScene") >= 0);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("showCgScene");
        Phone.waitFor("WorldStandIn.run");
        assertEquals(2, GameContext.state);
    }

    /** The credits return every piece the heroes wear to the bag, mark the story finished and end at the title menu. */
    @Test
    public void creditsReturnTheWornEquipmentToTheBag() {
        PartyMember hero = GameContext.heroes[0];
        assertNotNull(hero.equip(0, ItemDb.find(0, 0)));
        assertNotNull(hero.equip(1, ItemDb.find(0, 26)));
        assertEquals(0, GameContext.party.getItemCount(0, 0));
        assertEquals(0, GameContext.party.getItemCount(0, 26));
        event(9);
        Phone.waitFor("showCredits");
        Phone.waitFor("runMainMenu");
        assertEquals(1, GameContext.party.getItemCount(0, 0));
        assertEquals(1, GameContext.party.getItemCount(0, 26));
        assertEquals(1, GameContext.party.getItemCount(0, 52));
        assertEquals(2, GameContext.phase);
        assertFalse(GameContext.quitting);
        Phone.key(Phone.FIRE);
        Phone.waitFor("WorldStandIn.run");
    }
}
