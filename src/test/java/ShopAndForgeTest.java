import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screens the world starts from its event list (rows 0-3): shop, paid features, equipment
 * upgrade with its forge, and the equipment type menu. Each test starts and ends in play.
 */
public class ShopAndForgeTest {
    /** Text colour of showMessageBox. */
    private static final int MSG = 0x4F361C;

    /**
     * One game per class; newGame ends in play, where open expects to start.
     */
    @BeforeClass
    public static void boot() {
        Phone.newGame();
    }

    /** Opens row `row` of the world's event list. */
    private static void open(int row) {
        // The list opens on row 0, so row down presses reach the chosen row; waiting for the list
        // to go keeps later waits from matching its stale frames.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("runSelectMenu");
        Phone.keys(Phone.DOWN, row);
        Phone.key(Phone.FIRE);
        Phone.waitGone("runSelectMenu");
    }

    /** Closes a message box once it takes confirm. */
    private static void close() {
        // Gives the box time before it takes the confirm press.
        Phone.sleep(600);
        Phone.key(Phone.FIRE);
    }

    private static void leave(int backs) {
        // Takes one back press per nested screen: the shop and paid features need one, the forge
        // three.
        Phone.keys(Phone.SOFT_RIGHT, backs);
        Phone.waitGone("runEvent");
    }

    /** The bag holds only equipment `id` (none if -1) and 5 仙晶石; the hero is at `level`. */
    private static void stock(int id, int level) {
        // Row 0 of counts is equipment; id -1 matches no index, so the equipment bag ends up
        // empty.
        short[] equipment = GameContext.party.counts[0];
        for (int i = 0; i < equipment.length; i++) {
            equipment[i] = (short) (i == id ? 1 : 0);
        }
        // Also resets the gem count to 5, so a test calling stock again gets 5 gems back.
        GameContext.party.counts[1][28] = 5;
        GameContext.heroes[0].level = level;
    }

    /** Equipment upgrade, weapon tree, top node: the forge. */
    private static void openForge() {
        // Row 2 is the upgrade tree; the first fire enters the weapon tree and the second opens
        // its top node, the forge.
        open(2);
        Phone.waitFor("runEquipMenu");
        Phone.keys(Phone.FIRE, 2);
        Phone.waitFor("runForgeMenu");
    }

    /** Opens the list of the focused forge slot and takes its first entry. */
    private static void pick() {
        Phone.key(Phone.FIRE);
        Phone.waitFor("selectListItem");
        Phone.key(Phone.FIRE);
        Phone.waitGone("selectListItem");
    }

    /** Whether the equipment type menu outlines row `row` within about a second. */
    private static boolean outlined(int row) {
        int[] px = new int[1];
        for (int tries = 0; tries < 15; tries++) {
            // Rows are 27 px apart from 65 px below the origin; pure white at column 17 marks the
            // outline.
            GameContext.screen.buffer.getRGB(px, 0, 1, Screen.originX() + 17, Screen.originY() + 65 + row * 27, 1, 1);
            if ((px[0] & 0xFFFFFF) == 0xFFFFFF) {
                return true;
            }
            Phone.sleep(70);
        }
        return false;
    }

    @Test
    public void shopSellsGoodsForGold() {
        PartyTable p = GameContext.party;
        p.gold = 5000;
        p.counts[1][1] = 3;
        open(0);
        Phone.waitFor("showListPage");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showTradeDialog");
        // The count starts at 1 and each right press adds one, so 3 are bought at 60 each: 5000 -
        // 180 = 4820 gold, 3 + 3 = 6 in the bag.
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("交易成功!", MSG));
        assertEquals(5000 - 3 * 60, p.gold);
        assertEquals(6, p.getItemCount(1, 1));
        close();
        Phone.waitGone("showTradeDialog");
        leave(1);
    }

    @Test
    public void tradeCountStopsAtBagRoomAndGoldMustCoverIt() {
        PartyTable p = GameContext.party;
        p.gold = 5000;
        p.counts[1][1] = 97;
        p.counts[1][28] = 5;
        open(0);
        Phone.waitFor("showListPage");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showTradeDialog");
        // Four presses would make 5, but 97 in the bag leaves room for only 2, so 120 gold is paid
        // and the bag holds 99.
        Phone.keys(Phone.RIGHT, 4);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("交易成功!", MSG));
        assertEquals(5000 - 2 * 60, p.gold);
        assertEquals(99, p.getItemCount(1, 1));
        close();
        // Trading the same item again with the bag full shows the limit message and takes no gold.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("已经达到最大数量", MSG));
        close();
        assertEquals(4880, p.gold);
        // 仙晶石 costs 1000; short of gold from level 7 up, the gold pack is offered
        p.gold = 999;
        GameContext.heroes[0].level = 7;
        // Five rows further down is the gem item; at 999 gold and level 7 the refusal is followed
        // by the purchase offer, which the right soft key declines.
        Phone.keys(Phone.DOWN, 5);
        Phone.key(Phone.FIRE);
        Phone.waitFor("showTradeDialog");
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("您的钱不够", MSG));
        close();
        Phone.waitFor("confirmPurchase");
        Phone.key(Phone.SOFT_RIGHT);
        close();
        Phone.waitGone("showTradeDialog");
        assertEquals(999, p.gold);
        assertEquals(5, p.getItemCount(1, 28));
        leave(1);
    }

    @Test
    public void goldBuysGemsInThePaidFeatures() {
        PartyTable p = GameContext.party;
        p.gold = 5000;
        p.counts[1][28] = 5;
        open(1);
        Phone.waitFor("runExpMenu");
        Phone.key(Phone.FIRE);
        Phone.waitFor("confirmPurchase");
        // Row 0 takes 3500 gold for 10 gems: 5000 becomes 1500 and 5 becomes 15.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("仙晶石已放入背包", MSG));
        assertEquals(1500, p.gold);
        assertEquals(15, p.getItemCount(1, 28));
        close();
        Phone.waitGone("confirmPurchase");
        leave(1);
    }

    @Test
    public void paidFeaturesNeed3500GoldAndMultiExpSellsOnce() {
        PartyTable p = GameContext.party;
        GameContext.expMultiplier = 1;
        p.gold = 3499;
        open(1);
        Phone.waitFor("runExpMenu");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("confirmPurchase");
        Phone.key(Phone.FIRE);
        // At 3499, one below the price, the purchase is refused and nothing changes.
        assertTrue(Phone.shows("金币不足", MSG));
        close();
        Phone.waitGone("confirmPurchase");
        assertEquals(3499, p.gold);
        assertEquals(1, GameContext.expMultiplier);
        p.gold = 3500;
        Phone.key(Phone.FIRE);
        Phone.waitFor("confirmPurchase");
        Phone.key(Phone.FIRE);
        Phone.waitGone("confirmPurchase");
        assertEquals(0, p.gold);
        assertEquals(4, GameContext.expMultiplier);
        // Choosing the row again after the purchase only reports that it is already on.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("多倍经验已经开启", MSG));
        close();
        assertEquals(0, p.gold);
        leave(1);
    }

    @Test
    public void upgradeTreeTipsTheNodeAndOpensTheForge() {
        GameContext.party.counts[0][33] = 1;
        open(2);
        Phone.waitFor("runEquipMenu");
        // Right moves to the clothes tree, fire enters it and two downs reach its bottom left
        // node.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.keys(Phone.DOWN, 2);
        // clothes tree, bottom left node: 浴火天衣, lit as the bag holds one
        assertTrue(Phone.shows("浴火天衣", 0x1EFF00));
        assertTrue(MenuScreens.enabledGrid[1][0]);
        Phone.key(Phone.FIRE);
        Phone.waitFor("runForgeMenu");
        leave(3);
    }

    @Test
    public void forgeTradesBaseAndGemForTheProduct() {
        PartyTable p = GameContext.party;
        // With only equipment 0 in the bag, each first list entry is that base and then the gem;
        // right focuses the forge button.
        stock(0, 6);
        openForge();
        pick();
        Phone.key(Phone.DOWN);
        pick();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("欺霜剑锻造成功", MSG));
        assertEquals(0, p.getItemCount(0, 0));
        assertEquals(1, p.getItemCount(0, 8));
        // The base is consumed, product 8 added and one gem spent, 5 becoming 4.
        assertEquals(4, p.getItemCount(1, 28));
        close();
        leave(3);
    }

    @Test
    public void forgeChecksBagLevelAndRecipe() {
        PartyTable p = GameContext.party;
        // Empty equipment bag and no gems, so each slot refuses to open its list.
        stock(-1, 1);
        p.counts[1][28] = 0;
        openForge();
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("背包内没有武器", MSG));
        close();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("背包内没有宝石", MSG));
        close();
        // 白铁剑 makes 欺霜剑 from level 6
        stock(0, 5);
        Phone.key(Phone.UP);
        pick();
        Phone.key(Phone.DOWN);
        pick();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("该装备需要6级才能锻造", MSG));
        close();
        // Refused below level 6, and the base stays in the bag.
        assertEquals(1, p.getItemCount(0, 0));
        // 欺霜剑 is no recipe's base
        stock(8, 25);
        Phone.key(Phone.LEFT);
        pick();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("物品不匹配", MSG));
        close();
        // A mismatch consumes neither the piece nor a gem.
        assertEquals(1, p.getItemCount(0, 8));
        assertEquals(5, p.getItemCount(1, 28));
        leave(3);
    }

    @Test
    public void equipmentTypeMenuReturnsTheChosenRow() {
        open(3);
        Phone.waitFor("runCategoryMenu");
        // Fire takes the menu's focus, two downs move the outline to row 2; one more down and two
        // backs leave with row 3 chosen.
        Phone.key(Phone.FIRE);
        Phone.keys(Phone.DOWN, 2);
        assertTrue(outlined(2));
        Phone.key(Phone.DOWN);
        Phone.keys(Phone.SOFT_RIGHT, 2);
        // the world is told the fourth row, 鞋子
        assertTrue(Phone.shows("选了第4类装备", MSG));
        // shows polls for about a second, so this negative check costs that long.
        assertFalse(Phone.shows("选了第1类装备", MSG));
        close();
        Phone.waitGone("runEvent");
    }
}
