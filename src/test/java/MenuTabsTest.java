/*
 * Exercises menu tabs 2 to 5 on one game started once, after world event 4 has run twice to bring
 * in the other heroes. Before each test, toPlay backs out of any MenuScreens screen, so a test
 * that failed mid-menu cannot strand the next one. event runs world events to finish a quest,
 * unlock an achievement or open training. Training checks index the cost arrays and tier tables by
 * the list size reached so far, because training progress carries over between tests.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The in-game menu tabs 技能, 任务, 成就 and 心法, reached from a new game with the three heroes in the
 * party (world event 4 twice). Every test starts and ends in play.
 */
public class MenuTabsTest {
    /** setLevelStats: attack and max HP set by tiers 0..6 */
    private static final int[] TIER_ATTACK = {20, 20, 20, 20, 30, 40, 60};
    /**
     * Indexed by the number of entries trained before the new one. For example, with four entries
     * already trained the next sets attack 30 and max HP 20.
     */
    private static final int[] TIER_HP = {8, 10, 12, 15, 20, 22, 37};

    @BeforeClass
    public static void boot() {
        Phone.newGame();
        event(4);
        event(4);
    }

    @Before
    public void inPlay() {
        toPlay();
    }

    @Test
    public void skillTabUsesTheChosenHerosSupportSkill() {
        // Right picks hero 1, and down picks its second skill, which costs 15 MP: 50 - 15 = 35.
        // Hero 0's MP staying at 40 shows that only the chosen hero pays.
        GameContext.heroes[0].mp = 40;
        GameContext.heroes[1].mp = 50;
        openTab(2);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        ok();
        assertEquals(35, GameContext.heroes[1].mp);
        assertEquals(40, GameContext.heroes[0].mp);
        toPlay();
    }

    @Test
    public void skillTabRefusesAttackPassiveAndShortMpAndSurvivesATabChange() {
        // hero 0 has more skills than hero 1: its 4th row, then hero 1's tab
        GameContext.heroes[0].addSkill(3);
        GameContext.heroes[1].mp = 5;
        openTab(2);
        Phone.key(Phone.FIRE);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        ok();
        // 落花掌 (attack), 回春诀 (15 MP), 灵犀 (passive): none is used
        for (int row = 1; row < 3; row++) {
            Phone.key(Phone.FIRE);
            Phone.waitFor("runSkillMenu");
            Phone.key(Phone.RIGHT);
            Phone.key(Phone.FIRE);
            Phone.keys(Phone.DOWN, row);
            Phone.key(Phone.FIRE);
            ok();
        }
        assertEquals(5, GameContext.heroes[1].mp);
        assertTrue(Phone.where().indexOf("runSubMenu") >= 0);
        toPlay();
    }

    @Test
    public void aHeroWithoutSkillsShowsAnEmptySkillList() {
        int skills = GameContext.heroes[0].skillCount;
        // With no skills, the list opens empty and stays up. The finally block restores the count
        // even if a step fails.
        GameContext.heroes[0].skillCount = 0;
        try {
            openTab(2);
            Phone.key(Phone.FIRE);
            Phone.key(Phone.FIRE);
            Phone.key(Phone.SOFT_RIGHT);
            assertTrue(Phone.where().indexOf("runSkillMenu") >= 0);
        } finally {
            GameContext.heroes[0].skillCount = skills;
        }
        toPlay();
    }

    @Test
    public void worldFinishesAQuestAndTheQuestTabShowsItsDescription() {
        // countDone counts side quests in state 2. Event 22 adds one, and the count never goes
        // above 5.
        int done = countDone();
        event(22);
        assertEquals(Math.min(done + 1, 5), countDone());
        openTab(3);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showScrollableText");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitGone("showScrollableText");
        // Five downs and the list is still on screen, in runQuestMenu.
        Phone.keys(Phone.DOWN, 5);
        assertTrue(Phone.where().indexOf("runQuestMenu") >= 0);
        toPlay();
    }

    @Test
    public void worldUnlocksAnAchievementAndTheTabListsAllTen() {
        event(23);
        assertTrue(GameContext.achievements[0]);
        openTab(4);
        Phone.keys(Phone.DOWN, 10);
        assertTrue(Phone.where().indexOf("runAchievementMenu") >= 0);
        toPlay();
    }

    @Test
    public void trainingOpensByTheWorldAndTrainsAHeroForItsNextEntry() {
        // With quest state 96 at 0, tab 5 shows only a message and does not enter runTraining;
        // event 24 opens training.
        GameContext.questStates[96] = 0;
        openTab(5);
        ok();
        assertTrue(Phone.where().indexOf("runTraining") < 0);
        toPlay();
        event(24);
        GameContext.party.addItem(28, 8);
        // k is the number of entries hero 1 has trained, which selects both the cost and the tier.
        int k = MenuScreens.secondListSize;
        int stones = GameContext.party.getItemCount(1, 28);
        openTraining(1);
        train();
        ok();
        assertEquals(k + 1, MenuScreens.secondListSize);
        assertEquals(stones - GameContext.secondTrainingCosts[k], GameContext.party.getItemCount(1, 28));
        assertEquals(TIER_ATTACK[k], GameContext.heroes[1].trainAttack);
        assertEquals(TIER_HP[k], GameContext.heroes[1].trainMaxHp);
        toPlay();
    }

    @Test
    public void eachTrainingTakesTheNextTierCostAndSkillUntilNoneIsLeft() {
        event(24);
        GameContext.party.addItem(28, 29);
        PartyMember hero = GameContext.heroes[0];
        // The loop starts where earlier tests left off. Each pass pays firstTrainingCosts[k], sets
        // tier k's stats and appends swordSkillIds[k] as the newest skill.
        for (int k = MenuScreens.firstListSize; k < 7; k++) {
            int stones = GameContext.party.getItemCount(1, 28);
            openTraining(0);
            train();
            ok();
            assertEquals(k + 1, MenuScreens.firstListSize);
            assertEquals(stones - GameContext.firstTrainingCosts[k], GameContext.party.getItemCount(1, 28));
            assertEquals(TIER_ATTACK[k], hero.trainAttack);
            assertEquals(TIER_HP[k], hero.trainMaxHp);
            assertEquals(MenuScreens.swordSkillIds[k], hero.skills[hero.skillCount - 1]);
            toPlay();
        }
        // nothing left for hero 0: 无需再练, nothing charged
        int stones = GameContext.party.getItemCount(1, 28);
        openTraining(0);
        ok();
        assertEquals(7, MenuScreens.firstListSize);
        assertEquals(stones, GameContext.party.getItemCount(1, 28));
        toPlay();
    }

    @Test
    public void trainingOutOfOrderOrWithTooFewStonesChargesNothing() {
        event(24);
        // One stone pays for the next entry. A down then picks an entry past the next one, which
        // is refused with no stones charged.
        GameContext.party.addItem(28, 1);
        openTraining(1);
        train();
        ok();
        toPlay();
        int trained = MenuScreens.secondListSize;
        int attack = GameContext.heroes[1].trainAttack;
        int stones = GameContext.party.getItemCount(1, 28);
        openTraining(1);
        Phone.key(Phone.DOWN);
        train();
        ok();
        toPlay();
        assertEquals(stones, GameContext.party.getItemCount(1, 28));
        // With no stones left, training offers confirmPurchase; the right soft key declines it,
        // and nothing is bought or trained.
        GameContext.party.removeItem(28, stones);
        int gold = GameContext.party.gold;
        openTraining(1);
        train();
        ok();
        Phone.waitFor("confirmPurchase");
        Phone.sleep(300);
        Phone.key(Phone.SOFT_RIGHT);
        ok();
        toPlay();
        assertEquals(0, GameContext.party.getItemCount(1, 28));
        assertEquals(gold, GameContext.party.gold);
        assertEquals(trained, MenuScreens.secondListSize);
        assertEquals(attack, GameContext.heroes[1].trainAttack);
    }

    private static int countDone() {
        int n = 0;
        for (int i = 0; i < MenuScreens.sideQuestIds.length; i++) {
            n += GameContext.questStates[MenuScreens.sideQuestIds[i]] == 2 ? 1 : 0;
        }
        return n;
    }

    /** World event n from the right soft key's list (rows past 12 counted up from the end), then its message closed. */
    private static void event(int n) {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        // Rows up to 12 are reached by downs. For later rows the list wraps upward, so 25 - n ups
        // reach row n; event 22 takes 3 ups.
        Phone.keys(n > 12 ? Phone.UP : Phone.DOWN, n > 12 ? 25 - n : n);
        Phone.key(Phone.FIRE);
        ok();
        Phone.waitGone("runEvent");
    }

    /** From play: the in-game menu, tab t opened. */
    private static void openTab(int t) {
        Phone.key(Phone.FIRE);
        Phone.waitFor("runSubMenu");
        Phone.keys(Phone.RIGHT, t);
        Phone.key(Phone.FIRE);
    }

    /** From play: the 心法 tab, hero m picked, its list opened. */
    private static void openTraining(int m) {
        openTab(5);
        Phone.waitFor("runTraining");
        Phone.keys(Phone.RIGHT, m);
        Phone.key(Phone.FIRE);
    }

    /** From the list: the highlighted entry read, then 历练 picked. */
    private static void train() {
        Phone.key(Phone.FIRE);
        Phone.waitFor("showScrollableText");
        Phone.key(Phone.FIRE);
        Phone.waitFor("runConfirmMenu");
        Phone.key(Phone.FIRE);
    }

    /** Closes the message box that comes up next, once it takes keys. */
    private static void ok() {
        // Matches any screen whose name contains MessageBox. The 400 ms wait outlasts the box's
        // first frames, when it ignores confirm.
        Phone.waitFor("MessageBox");
        Phone.sleep(400);
        Phone.key(Phone.FIRE);
    }

    /** Back until the game is in play again. */
    private static void toPlay() {
        // Sends at most eight backs, stopping once no MenuScreens frame is left on the stack,
        // because a back in play would open the world-event list.
        for (int i = 0; i < 8 && Phone.where().indexOf("MenuScreens.") >= 0; i++) {
            Phone.key(Phone.SOFT_RIGHT);
        }
        Phone.waitGone("MenuScreens.");
    }
}
