/*
 * Plays the in-game menu by keys against one game started once. Before the tests run, world event
 * row 4 adds a second member so the hero pickers have a choice. openTab confirms from play, moves
 * right to a tab and confirms again, and toPlay backs out with the right soft key. Checks cover
 * bag counts, gold, equipment, attack and defense, read before and compared after. Tests that
 * change equipment, levels, gold or the bag undo those changes, because all tests share the party.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The in-game menu (runSubMenu) from play, its 属性 (equipment) and 物品 (items) tabs and the trade
 * dialog, driven by keys as a player would; a second hero joins first so the hero pickers show.
 */
public class InGameMenuTest {
    /**
     * Short aliases for the keys, to keep the long key sequences readable.
     */
    private static final int F = Phone.FIRE, L = Phone.LEFT, R = Phone.RIGHT, D = Phone.DOWN, U = Phone.UP, BACK = Phone.SOFT_RIGHT;

    @BeforeClass
    public static void boot() {
        Phone.newGame();
        // The right soft key opens the world-event list; four downs and FIRE run the joining
        // event. memberCount 2 confirms that the member joined.
        Phone.key(BACK);
        Phone.keys(D, 4);
        Phone.key(F);
        dismiss();
        assertEquals(2, GameContext.party.memberCount);
    }

    /** A message box ignores confirm in its first frames: fire until it closes. */
    private static void dismiss() {
        Phone.waitFor("showMessageBox");
        // Up to eight tries, 300 ms apart. The state is checked before each FIRE, so a box that
        // has already closed gets no extra key that would reach the screen beneath.
        for (int i = 0; i < 8; i++) {
            Phone.sleep(300);
            if (Phone.where().indexOf("showMessageBox") < 0) {
                break;
            }
            Phone.key(F);
        }
        Phone.waitGone("showMessageBox");
    }

    private static void openTab(int tab, String screen) {
        Phone.key(F);
        Phone.waitFor("runSubMenu");
        // Tab 0 opens runInventoryLoop (属性) and tab 1 opens showItemMenu (物品).
        Phone.keys(R, tab);
        Phone.key(F);
        Phone.waitFor(screen);
    }

    private static void toPlay() {
        // At most six backs, stopping as soon as runSubMenu is gone, because an extra back in play
        // would open the world-event list.
        for (int i = 0; i < 6 && Phone.where().indexOf("runSubMenu") >= 0; i++) {
            Phone.key(BACK);
        }
        Phone.waitGone("runSubMenu");
    }

    private static int count(int table, int id) {
        return GameContext.party.getItemCount(table, id);
    }

    /** Moves the item grid's cursor to the cell of item id in list. */
    private static void cell(Dialog[] list, int id) {
        // Four lefts move the cursor from at most four cells along to the first cell. Then there
        // is one right per entry before id, in list order; id must be in list, or the index runs
        // past its end.
        Phone.keys(L, 4);
        for (int i = 0; list[i].id != id; i++) {
            Phone.key(R);
        }
    }

    private static Dialog[] bagItems() {
        // cell counts rights along this array, so it must follow the grid's order.
        return GameContext.party.itemsOfTypes(new int[]{0, 1}, true);
    }

    private static Dialog[] bagEquipment() {
        return GameContext.party.equipmentOfTypes(new int[]{0, 1, 2, 3});
    }

    @Test
    public void menuOpensFromPlayMovesOverTabsAndBackReturnsToPlay() {
        // Backing out of a tab returns to the menu on the same tab, so one right then reaches 物品.
        openTab(0, "runInventoryLoop");
        Phone.key(BACK);
        Phone.waitGone("runInventoryLoop");
        Phone.key(R);
        Phone.key(F);
        Phone.waitFor("showItemMenu");
        Phone.key(BACK);
        Phone.waitGone("showItemMenu");
        // left stops at the first tab instead of wrapping to 系统
        Phone.keys(L, 2);
        Phone.key(F);
        Phone.waitFor("runInventoryLoop");
        Phone.key(BACK);
        Phone.waitGone("runInventoryLoop");
        Phone.key(BACK);
        Phone.waitGone("runSubMenu");
        assertTrue(Phone.where().indexOf("WorldStandIn.run") >= 0);
    }

    @Test
    public void attributeTabEquipsReplacesAndRemovesOnTheChosenHero() {
        PartyMember hero = GameContext.heroes[1];
        // Baselines for the sword (table 0, id 0) and the blade (table 0, id 1) in the bag.
        int attack = hero.attack, swords = count(0, 0), blades = count(0, 1);
        openTab(0, "runInventoryLoop");
        // Right picks hero 1, and four fires then equip the first bag weapon; a message box
        // follows.
        Phone.key(R);
        Phone.keys(F, 4);
        dismiss();
        assertEquals(0, hero.getEquipped(0).id);
        assertEquals(swords - 1, count(0, 0));
        // Equipping takes one sword from the bag and adds 8 to attack.
        assertEquals(attack + 8, hero.attack);
        // 替换 with 秋叶刀, which needs level 3: 暂时不能使用
        Phone.keys(F, 3);
        dismiss();
        assertEquals(0, hero.getEquipped(0).id);
        assertEquals(blades, count(0, 1));
        // Level 3 meets the blade's requirement. Replacing returns the sword to the bag, and the
        // blade adds 12 to base attack.
        hero.level = 3;
        Phone.keys(F, 3);
        dismiss();
        assertEquals(1, hero.getEquipped(0).id);
        assertEquals(swords, count(0, 0));
        assertEquals(blades - 1, count(0, 1));
        assertEquals(attack + 12, hero.attack);
        // 卸下 puts it back in the bag
        Phone.key(F);
        Phone.key(D);
        Phone.key(F);
        assertNull(hero.getEquipped(0));
        assertEquals(blades, count(0, 1));
        assertEquals(attack, hero.attack);
        // right moves to the hat slot, where 布帽 goes
        Phone.key(R);
        Phone.keys(F, 3);
        dismiss();
        assertEquals(52, hero.getEquipped(2).id);
        // The hat is removed and the level reset, so later tests see hero 1 as it was.
        hero.equip(2, null);
        hero.level = 1;
        toPlay();
    }

    @Test
    public void equipAndUnequipKeepTheBagCountsRight() {
        PartyMember hero = GameContext.heroes[2];
        int robes = count(0, 26), defense = hero.defense;
        // equip returns null on refusal: slot 0 rejects the robe, while slot 1 accepts it and adds
        // 4 defense.
        assertNull(hero.equip(0, ItemDb.find(0, 26)));
        assertNotNull(hero.equip(1, ItemDb.find(0, 26)));
        assertEquals(robes - 1, count(0, 26));
        assertEquals(defense + 4, hero.defense);
        // Item 27 is added for this test and removed at the end. It is refused below level 3.
        GameContext.party.addEquipment(27, 1);
        assertNull(hero.equip(1, ItemDb.find(0, 27)));
        hero.level = 3;
        assertNotNull(hero.equip(1, ItemDb.find(0, 27)));
        // Replacing puts the robe back in the bag and takes the one item 27 out, for 7 defense
        // over the base.
        assertEquals(robes, count(0, 26));
        assertEquals(0, count(0, 27));
        assertEquals(defense + 7, hero.defense);
        // equip with null empties the slot and returns the item to the bag.
        hero.equip(1, null);
        assertNull(hero.getEquipped(1));
        assertEquals(1, count(0, 27));
        assertEquals(defense, hero.defense);
        GameContext.party.removeEquipment(27, 1);
        hero.level = 1;
    }

    @Test
    public void itemTabUsesAMedicineEquipsFromTheBagAndListsQuestItems() {
        PartyMember hero = GameContext.heroes[0];
        // HP is set 100 below max, so the herb's heal of 50 leaves it at max - 50.
        hero.hp = hero.maxHp - 100;
        int herbs = count(1, 0), swords = count(0, 0), quest = count(1, 40);
        openTab(1, "showItemMenu");
        Phone.key(F);
        cell(bagItems(), 0);
        // 使用, then the first hero in the picker
        Phone.keys(F, 3);
        dismiss();
        assertEquals(hero.maxHp - 50, hero.hp);
        assertEquals(herbs - 1, count(1, 0));
        // Back returns to the tab row, where right moves to the equipment grid.
        Phone.key(BACK);
        Phone.key(R);
        Phone.key(F);
        cell(bagEquipment(), 0);
        Phone.keys(F, 3);
        dismiss();
        assertEquals(0, hero.getEquipped(0).id);
        assertEquals(swords - 1, count(0, 0));
        // 任务: the quest item is listed; fire on it changes nothing
        Phone.key(R);
        Phone.key(F);
        Phone.key(F);
        // The first quest item (type 2) is id 40, and firing on it leaves its count unchanged.
        assertEquals(40, GameContext.party.itemsOfTypes(new int[]{2}, true)[0].id);
        assertEquals(quest, count(1, 40));
        hero.equip(0, null);
        hero.hp = hero.maxHp;
        toPlay();
    }

    @Test
    public void tradeDialogSellsNoMoreThanOwnedForCountTimesPrice() {
        int dew = count(1, 2), blades = count(0, 1), gold = GameContext.party.gold;
        openTab(1, "showItemMenu");
        Phone.key(F);
        // The second action on item 2 opens the trade dialog.
        cell(bagItems(), 2);
        Phone.key(F);
        Phone.key(D);
        Phone.key(F);
        Phone.waitFor("showTradeDialog");
        // dew + 2 downs overshoot, and the count stops at the number owned; one up then sells dew
        // - 1 at 15 each. With dew = 5, four are sold, for 60 gold.
        Phone.keys(D, dew + 2);
        Phone.key(U);
        Phone.key(F);
        Phone.waitGone("showTradeDialog");
        assertEquals(1, count(1, 2));
        assertEquals(gold + (dew - 1) * 15, GameContext.party.gold);
        Phone.key(BACK);
        Phone.key(R);
        Phone.key(F);
        // The same path on a blade sells one, the default count, for 100 gold.
        cell(bagEquipment(), 1);
        Phone.key(F);
        Phone.key(D);
        Phone.key(F);
        Phone.key(F);
        Phone.waitGone("showTradeDialog");
        assertEquals(blades - 1, count(0, 1));
        assertEquals(gold + (dew - 1) * 15 + 100, GameContext.party.gold);
        toPlay();
        // Gold, dew and the blade are put back, so later tests start from the same bag.
        GameContext.party.gold = gold;
        GameContext.party.addItem(2, dew - 1);
        GameContext.party.addEquipment(1, 1);
    }

    @Test
    public void refusalsAndEmptyCellsChangeNothing() {
        PartyMember hero = GameContext.heroes[0];
        hero.hp = hero.maxHp;
        int herbs = count(1, 0), stones = count(1, 28), blades = count(0, 1);
        openTab(1, "showItemMenu");
        Phone.key(F);
        // full HP: 未使用
        cell(bagItems(), 0);
        Phone.keys(F, 3);
        dismiss();
        assertEquals(herbs, count(1, 0));
        // 仙晶石不能使用 closes the items tab
        cell(bagItems(), 28);
        Phone.keys(F, 3);
        dismiss();
        Phone.waitGone("showItemMenu");
        assertEquals(stones, count(1, 28));
        // 秋叶刀装不上 at level 1; then fire on an empty cell below it
        Phone.key(F);
        Phone.waitFor("showItemMenu");
        Phone.key(R);
        Phone.key(F);
        cell(bagEquipment(), 1);
        Phone.keys(F, 3);
        dismiss();
        // Down moves onto an empty cell, where three fires do nothing.
        Phone.key(D);
        Phone.keys(F, 3);
        assertEquals(blades, count(0, 1));
        assertNull(hero.getEquipped(0));
        Phone.key(BACK);
        Phone.key(BACK);
        Phone.waitGone("showItemMenu");
        // 属性: fire on an empty grid cell does nothing
        Phone.key(L);
        Phone.key(F);
        Phone.waitFor("runInventoryLoop");
        Phone.keys(F, 3);
        Phone.keys(R, 2);
        Phone.key(F);
        assertNull(hero.getEquipped(0));
        assertTrue(Phone.where().indexOf("showMessageBox") < 0);
        toPlay();
    }
}
