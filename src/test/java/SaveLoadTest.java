/*
 * Drives the in-game system menu and the record slots with the Phone helpers, starting from one
 * game booted once for the class; each test starts in play and waits for play again at its end.
 * Gold and other fields of GameContext are set directly, the menus are walked with key presses,
 * and the result is checked either in GameContext after a load or in the record store itself
 * through savedGold. The waits match the game thread's stack, so the constants below name the
 * innermost game frames of each screen.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system tab of the in-game menu and the three save records, driven from play as a player would.
 * Slot 0 holds the save/load and continue records, slot 1 the overwrite test, slot 2 stays empty.
 */
public class SaveLoadTest {
    /** Where the game thread waits: play, the system menu, its own message box, the slot picker, the title. */
    private static final String PLAY = "waitFrame WorldStandIn.run", SYSTEM = "waitFrame MenuScreens.runSystemMenu",
            SYSTEM_BOX = "showMessageBox MenuScreens.runSystemMenu", SLOTS = "waitFrame MenuScreens.runSaveLoadMenu",
            TITLE = "waitFrame MenuScreens.runMainMenu";

    /**
     * Runs once for the class; newGame returns only when play is on screen, which every helper
     * below takes as its starting point.
     */
    @BeforeClass
    public static void boot() {
        Phone.newGame();
    }

    /** From play: the in-game menu, its last tab (系统), then row `row` of the system menu. */
    private static void systemRow(int row) {
        // The left soft key opens the in-game menu, six right presses reach the system tab, fire
        // enters it; rows used here are 0 save, 1 load, 2 music, 3 help, 4 return.
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("runSubMenu");
        Phone.keys(Phone.RIGHT, 6);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SYSTEM);
        Phone.keys(Phone.DOWN, row);
        Phone.key(Phone.FIRE);
    }

    /** Confirms a message box once it takes keys (after five frames). */
    private static void confirmBox() {
        // Five frames of 60 ms are 300 ms, so 500 ms leaves margin before the press can count.
        Phone.sleep(500);
        Phone.key(Phone.FIRE);
    }

    /** True while the slot picker shows "当前记录为空" or "是否覆盖当前记录？". */
    private static boolean slotQuestion() {
        // A one-shot check on the stack, not a wait, so callers sleep first to let the box appear.
        return Phone.where().indexOf("showMessageBox MenuScreens.pickRecordSlot") >= 0;
    }

    /** Saves into slot from play, overwriting if asked, and returns to play. */
    private static void save(int slot) {
        systemRow(0);
        Phone.waitFor(SLOTS);
        Phone.keys(Phone.DOWN, slot);
        Phone.key(Phone.FIRE);
        // Only a used slot asks here, so the question is checked once after a pause rather than
        // waited for.
        Phone.sleep(300);
        if (slotQuestion()) {
            confirmBox();
        }
        // The system menu then reports the save in its own box, which must be confirmed before the
        // right soft key can leave to play.
        Phone.waitFor(SYSTEM_BOX);
        confirmBox();
        Phone.waitFor(SYSTEM);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    /** From the system menu's load row or the title's continue row: picks slot and waits for play. */
    private static void load(int slot) {
        Phone.waitFor(SLOTS);
        Phone.keys(Phone.DOWN, slot);
        Phone.key(Phone.FIRE);
        Phone.waitFor(PLAY);
    }

    /** The gold written in the header of record slot, -1 when there is none. */
    private static int savedGold(int slot) throws Exception {
        // Listing the stores first makes a slot never saved give -1 instead of failing to open;
        // the list is null when no store exists at all.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals("record" + slot)) {
                RecordStore rs = RecordStore.openRecordStore(names[i], false);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                rs.closeRecordStore();
                // Skips three header fields (int, UTF string, int); the fourth, an int, is the
                // gold.
                in.readInt();
                in.readUTF();
                in.readInt();
                return in.readInt();
            }
        }
        return -1;
    }

    @Test
    public void saveWritesTheRecordAndBackGivesUp() throws Exception {
        GameContext.party.gold = 1234;
        save(0);
        assertEquals(1234, savedGold(0));
        // Gold changes after the save, then the slot picker is left with the right soft key; the
        // record must still hold 1234.
        GameContext.party.gold = 99;
        systemRow(0);
        Phone.waitFor(SLOTS);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SYSTEM_BOX);
        confirmBox();
        Phone.waitFor(SYSTEM);
        assertEquals(1234, savedGold(0));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    @Test
    public void loadBringsTheSavedGameBackAndPlayResumes() {
        // Every changed field below is set back to another value after the save, so each assertion
        // after the load can only pass if the load restored it.
        PartyMember hero = GameContext.heroes[0];
        hero.equip(0, ItemDb.find(0, 0));
        hero.level = 6;
        GameContext.party.gold = 2500;
        GameContext.questStates[81] = 2;
        GameContext.achievements[4] = true;
        GameContext.expMultiplier = 4;
        int trained = MenuScreens.firstListSize;
        save(0);
        // Changed after the save so that the load is seen to put the saved value back.
        MenuScreens.firstListSize = trained + 1;
        GameContext.heroes[0].equip(0, null);
        GameContext.heroes[0].level = 2;
        GameContext.party.gold = 10;
        GameContext.questStates[81] = 0;
        GameContext.achievements[4] = false;
        GameContext.expMultiplier = 1;
        systemRow(1);
        load(0);
        assertEquals(6, GameContext.heroes[0].level);
        assertEquals(0, GameContext.heroes[0].equipment[0].id);
        // The worn piece is restored as worn, with no copy of it in the bag.
        assertEquals(0, GameContext.party.getItemCount(0, 0));
        assertEquals(2500, GameContext.party.gold);
        assertEquals(2, GameContext.questStates[81]);
        assertTrue(GameContext.achievements[4]);
        assertEquals(4, GameContext.expMultiplier);
        assertEquals(trained, MenuScreens.firstListSize);
    }

    @Test
    public void anEmptySlotRefusesToLoad() throws Exception {
        // Relies on no test writing slot 2, so the store record2 does not exist yet.
        assertEquals(-1, savedGold(2));
        GameContext.party.gold = 321;
        systemRow(1);
        Phone.waitFor(SLOTS);
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        Phone.sleep(300);
        // Picking the empty slot for a load brings up the picker's question; confirming it returns
        // to the picker with gold untouched.
        assertTrue(slotQuestion());
        confirmBox();
        Phone.waitFor(SLOTS);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SYSTEM);
        assertEquals(321, GameContext.party.gold);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    @Test
    public void overwritingAUsedSlotAsksFirst() throws Exception {
        GameContext.party.gold = 111;
        save(1);
        GameContext.party.gold = 222;
        systemRow(0);
        Phone.waitFor(SLOTS);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.sleep(300);
        // Declining the overwrite question returns to the picker and leaves the record at 111.
        assertTrue(slotQuestion());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SLOTS);
        assertEquals(111, savedGold(1));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.sleep(300);
        assertTrue(slotQuestion());
        Phone.key(Phone.FIRE);
        Phone.waitFor(SYSTEM_BOX);
        // The record is already written while the system box still shows.
        assertEquals(222, savedGold(1));
        confirmBox();
        Phone.waitFor(SYSTEM);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    @Test
    public void musicRowAsksAndSwitchesTheMusic() {
        // Answering fire turns the sound on and answering the right soft key turns it off, so
        // soundOn follows the answer.
        systemRow(2);
        Phone.waitFor(SYSTEM_BOX);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SYSTEM);
        assertTrue(TextUtil.soundOn);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SYSTEM_BOX);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SYSTEM);
        assertFalse(TextUtil.soundOn);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    @Test
    public void helpRowShowsTheHelpText() {
        systemRow(3);
        Phone.waitFor("showScrollingText");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SYSTEM);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PLAY);
    }

    @Test
    public void returnRowGoesBackToTheTitleAndContinueLoads() {
        GameContext.party.gold = 4321;
        save(0);
        GameContext.party.gold = 5;
        systemRow(4);
        Phone.waitFor(SYSTEM_BOX);
        // Declining keeps the system menu; fire then picks the same row again and this time it is
        // answered yes.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SYSTEM);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SYSTEM_BOX);
        Phone.key(Phone.FIRE);
        Phone.waitFor(TITLE);
        // Going back to the title does not reload the save, so gold stays at 5 until continue
        // loads slot 0.
        assertEquals(5, GameContext.party.gold);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        load(0);
        assertEquals(4321, GameContext.party.gold);
    }
}
