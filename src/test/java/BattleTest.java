/*
 * Drives battle turns by keys against the one party that newGame sets up, and checks hero fields,
 * the menu caption read by reflection, and pixels of the screen buffer. Each battle starts from
 * play: the world-event list opens, row 5 is confirmed, and the test waits for the command picker.
 * A turn ends when the attribute panel is confirmed and runBattleTurn has left the call stack.
 * Every test shares the game and ends back in play, so exp and bag counts are read at the start of
 * a test and compared as deltas.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The battle screens, driven through the play stand-in's battle turn (world event row 5) on the real party. */
public class BattleTest {
    @BeforeClass
    public static void boot() {
        // Runs once for the whole class, so exp, HP, MP and bag counts carry over from one test to
        // the next.
        Phone.newGame();
    }

    /** From play: world event row 5, waits for the command picker. */
    private static void battle() {
        // The right soft key opens the world-event list and five downs reach row 5. Waiting for
        // pickOption makes sure the next key goes to the command picker.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.keys(Phone.DOWN, 5);
        Phone.key(Phone.FIRE);
        Phone.waitFor("pickOption");
    }

    /** Closes the attribute panel at the end of a turn and waits for play. */
    private static void endTurn() {
        // Waiting for the panel first makes sure this FIRE reaches the panel and not the screen
        // before it. Waiting for runBattleTurn to go returns only once the whole turn is over.
        Phone.waitFor("showStatsPanel");
        Phone.key(Phone.FIRE);
        Phone.waitGone("runBattleTurn");
    }

    /** Closes a message box; it takes confirm only after its first five frames. */
    private static void closeBox() {
        Phone.waitFor("showMessageBox");
        // The 400 ms covers the box's first five frames, when it ignores confirm; a FIRE sent
        // earlier would be lost and the box would stay open.
        Phone.sleep(400);
        Phone.key(Phone.FIRE);
        Phone.waitGone("showMessageBox");
    }

    private static PartyMember hero(int i) {
        return GameContext.heroes[i];
    }

    private static String caption() throws Exception {
        // caption is a private static field of MenuScreens, so it is read by reflection, and
        // get(null) works because it is static.
        java.lang.reflect.Field f = MenuScreens.class.getDeclaredField("caption");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private static int pixel(javax.microedition.lcdui.Image img, int x, int y) {
        int[] rgb = new int[1];
        // getRGB copies one ARGB pixel. The mask drops alpha so callers can compare against plain
        // RGB values, such as 0xFFFFFF for white or 0 for black.
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Presses code (0: none), then for ms watches the whole frames that the named screen has shown
     * (the game thread waiting out the frame), and tells whether one had colour at (x, y).
     */
    private static boolean frameShows(int code, String screen, int ms, int x, int y, int colour) {
        // The key goes straight to the screen's own handlers with a 15 ms hold, so the watch loop
        // starts right after the press.
        if (code != 0) {
            GameContext.screen.keyPressed(code);
            Phone.sleep(15);
            GameContext.screen.keyReleased(code);
        }
        long end = System.currentTimeMillis() + ms;
        boolean seen = false;
        while (System.currentTimeMillis() < end) {
            String w = Phone.where();
            // A match means the game thread is parked in waitFrame inside the named screen, so the
            // buffer holds a finished frame of that screen.
            if (w.startsWith("GameContext.delay GameContext.waitFrame MenuScreens." + screen)) {
                int c = pixel(GameContext.screen.buffer, x, y);
                // where() is read again after sampling. The pixel counts only if the thread is
                // still at the same place, which discards a sample taken while the next frame was
                // being drawn. The |= keeps any single matching frame.
                seen |= c == colour && Phone.where().equals(w);
            }
            Phone.sleep(3);
        }
        return seen;
    }

    @Test
    public void commandPickerReturnsTheChoiceAndBackGivesUpTheTurn() {
        int exp = hero(0).exp;
        battle();
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("runBattleTurn");
        // Backing out of the command picker gives up the turn without an action, so hero 0 gains
        // no exp.
        assertEquals(exp, hero(0).exp);
        // right (1) opens the skill list; a key then its opposite bring the cursor back to the centre (0), the target pick
        battle();
        // Right selects the skill command (1). Backing out of its list still ends the turn at the
        // attribute panel.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
        Phone.key(Phone.SOFT_RIGHT);
        endTurn();
        battle();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectItems");
        Phone.key(Phone.FIRE);
        endTurn();
        // Across the three turns hero 0 gains exactly 120 exp, and the first assert already showed
        // that the give-up turn added none.
        assertEquals(exp + 120, hero(0).exp);
    }

    @Test
    public void targetRunWrapsWithTheNameInTheCaption() throws Exception {
        // Each pass runs world event row 4 and closes its message, until hero(2) exists. If three
        // members are already in the party, the loop does not run.
        while (GameContext.party.memberCount < 3) {
            Phone.key(Phone.SOFT_RIGHT);
            Phone.waitFor("runSelectMenu");
            Phone.keys(Phone.DOWN, 4);
            Phone.key(Phone.FIRE);
            closeBox();
        }
        int exp = hero(2).exp;
        battle();
        // Up selects a command that also opens the target pick.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectItems");
        // The pick starts on hero 0 and shows that hero's name in the caption.
        assertTrue(hero(0).selected);
        assertEquals(hero(0).name, caption());
        // Up from the first member wraps to the last one, hero 2, and the mark moves with it, so
        // only one member is selected.
        Phone.key(Phone.UP);
        assertTrue(hero(2).selected);
        assertFalse(hero(0).selected);
        assertEquals(hero(2).name, caption());
        // Two downs from hero 2 wrap to hero 0 and then reach hero 1. The 1500 ms sleep lets the
        // portrait slides settle before their values are checked.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.sleep(1500);
        assertTrue(hero(1).selected);
        assertFalse(hero(0).selected || hero(2).selected);
        assertEquals(hero(1).name, caption());
        // the marked member's portrait has slid out, the others are back
        assertEquals(100, MenuScreens.portraitSlide1);
        assertEquals(0, MenuScreens.portraitSlide0 + MenuScreens.portraitSlide2);
        Phone.key(Phone.FIRE);
        endTurn();
        // Ending the turn clears every mark, and the turn credits 60 exp to hero 2.
        assertFalse(hero(0).selected || hero(1).selected || hero(2).selected);
        assertEquals(exp + 60, hero(2).exp);
    }

    @Test
    public void targetPickCancelClearsTheMarks() {
        battle();
        // FIRE on the centre command opens the target pick, which starts with hero 0 marked.
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectItems");
        assertTrue(hero(0).selected);
        // Cancelling the pick still ends the turn at the attribute panel, and all marks are
        // cleared before the panel shows.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("showStatsPanel");
        for (int i = 0; i < GameContext.heroes.length; i++) {
            assertFalse(hero(i).selected);
        }
        endTurn();
    }

    @Test
    public void itemAndSkillListsApplyThePick() {
        PartyMember h = hero(0);
        // With HP at 20, the herb's heal shows directly as 20 + 50 = 70.
        h.hp = 20;
        int herbs = GameContext.party.getItemCount(1, 0);
        battle();
        // Left selects the item command, and the first entry of its list is the herb (table 1, id
        // 0).
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
        Phone.key(Phone.FIRE);
        endTurn();
        assertEquals(70, h.hp);
        assertEquals(herbs - 1, GameContext.party.getItemCount(1, 0));
        // MP is filled so the second skill's cost is covered: MP drops by 10 and HP goes from 70 +
        // 80 to 150.
        h.mp = h.maxMp;
        battle();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        endTurn();
        // 调息: 10 MP, heals 80
        assertEquals(h.maxMp - 10, h.mp);
        assertEquals(150, h.hp);
    }

    @Test
    public void refusedPickShowsTheNoticeAndKeepsTheListOpen() {
        PartyMember h = hero(0);
        // At full HP the herb is refused.
        h.hp = h.maxHp;
        int herbs = GameContext.party.getItemCount(1, 0);
        battle();
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
        Phone.key(Phone.FIRE);
        // Matching both names waits for the box opened on top of the still-running list. The
        // refusal text is kept in h.notice.
        Phone.waitFor("showMessageBox MenuScreens.selectFromList");
        assertEquals("无需使用止血草", h.notice);
        closeBox();
        // After the box closes, the list is still open, and backing out ends the turn with no herb
        // spent.
        assertTrue(Phone.where().indexOf("selectFromList") >= 0);
        Phone.key(Phone.SOFT_RIGHT);
        endTurn();
        assertEquals(herbs, GameContext.party.getItemCount(1, 0));
        // a passive skill, then a skill the MP does not cover
        h.mp = 0;
        battle();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
        // Two downs land on the third skill, which is passive. Two ups then return to the first
        // skill, whose cost is more than 0 MP.
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        assertEquals("被动技能无法使用", h.notice);
        closeBox();
        Phone.keys(Phone.UP, 2);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showMessageBox");
        assertEquals("魔法不足", h.notice);
        closeBox();
        Phone.key(Phone.SOFT_RIGHT);
        endTurn();
        assertEquals(0, h.mp);
    }

    /** From play: a battle turn's skill list (the command to the right). */
    private static void skillList() {
        battle();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectFromList");
    }

    @Test
    public void skillListScrollsItsDescriptionOnceAFrameAndOpensEmpty() {
        skillList();
        // the first skill: two lines of description
        Phone.assertTextRisesAPixelEveryThreeFrames(Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20);
        Phone.key(Phone.SOFT_RIGHT);
        endTurn();
        int skills = hero(0).skillCount;
        // Zeroing skillCount opens an empty list, and FIRE on it must not stall the turn. The
        // finally block restores the count even when a step fails, so later tests keep the skills.
        hero(0).skillCount = 0;
        try {
            skillList();
            Phone.key(Phone.FIRE);
            Phone.key(Phone.SOFT_RIGHT);
            endTurn();
        } finally {
            hero(0).skillCount = skills;
        }
    }

    @Test
    public void attributePanelWaitsForFire() {
        battle();
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectItems");
        Phone.key(Phone.FIRE);
        Phone.waitFor("showStatsPanel");
        // Downs and the left soft key leave the panel open; only FIRE closes it.
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.where().indexOf("showStatsPanel") >= 0);
        Phone.key(Phone.FIRE);
        Phone.waitGone("runBattleTurn");
        assertEquals(2, GameContext.state);
    }

    @Test
    public void battleSceneFlashesShakesAndBlacksOut() throws Exception {
        // The backdrop colour is sampled from the battle image at (5, 100), so the test does not
        // depend on its value.
        int backdrop = pixel(GameContext.loadImage("/b_bat1.png"), 5, 100);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.keys(Phone.DOWN, 5);
        // FIRE enters the battle, and within 700 ms some finished runFrames frame must be white at
        // (5, 100): the entry flash.
        assertTrue("flash", frameShows(Phone.FIRE, "runFrames", 700, 5, 100, 0xFFFFFF));
        Phone.waitFor("pickOption");
        assertEquals("战斗", caption());
        // On the command picker, the same point shows the backdrop colour again.
        assertTrue("backdrop", frameShows(0, "pickOption", 300, 5, 100, backdrop));
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectItems");
        // the shake moves the backdrop right by up to 15 pixels, baring the black fill
        assertTrue("shake", frameShows(Phone.FIRE, "runFrames", 700, 5, 100, 0));
        Phone.waitFor("showStatsPanel");
        // Confirming the panel runs frames that must turn black at (88, 100) before play resumes.
        assertTrue("blackout", frameShows(Phone.FIRE, "runFrames", 500, 88, 100, 0));
        Phone.waitGone("runBattleTurn");
    }
}
