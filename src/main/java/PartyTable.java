/*
 * Keeps the party's gold, its member count and two tables of counts by id, table 0 for equipment
 * and table 1 for items, each sized from ItemDb.size. Every add and remove method goes through
 * change, which never lets a count drop below zero. The list builders scan one table in id order
 * once for each requested slot or kind. Each matching Dialog from ItemDb.find is stamped by owned
 * with the held count and with whether the chosen hero's level reaches its useLevel, then the
 * matches are copied into an array.
 */
import java.util.Vector;

/**
 * 金钱, 背包与队伍人数 (GameContext.party).
 * 背包是两张 编号 -> 数量 表: 表 0 装备, 表 1 物品 (编号同 ItemDb.find 的表 0 / 表 1).
 */
public class PartyTable {
    // 每种物品最多持有的数量
    private static final int MAX_COUNT = 99;

    public int gold;
    public int memberCount;
    // counts[表][编号] = 持有数量
    public short[][] counts = {new short[ItemDb.size(0)], new short[ItemDb.size(1)]};

    /**
     * 背包里部位在 slotTypes 中的装备, 按 slotTypes 的顺序、同部位按编号排列.
     */
    public Dialog[] equipmentOfTypes(int[] slotTypes) {
        return equipmentOfTypes(slotTypes, 0);
    }

    /**
     * 同上; heroes[hero] 的等级决定每件的 available.
     */
    public Dialog[] equipmentOfTypes(int[] slotTypes, int hero) {
        Vector list = new Vector();
        for (int t = 0; t < slotTypes.length; t++) {
            for (int id = 0; id < counts[0].length; id++) {
                if (counts[0][id] > 0) {
                    Dialog d = ItemDb.find(0, id);
                    // The outer loop runs over the requested slots, so all matches for the first
                    // slot come before those for the second. A slot listed twice lists its pieces
                    // twice.
                    if (d.slot == slotTypes[t]) {
                        list.addElement(owned(d, 0, hero));
                    }
                }
            }
        }
        return toArray(list);
    }

    /**
     * 背包里类别在 kinds 中的物品, 按 kinds 的顺序、同类别按编号排列; ownedOnly 时略去数量为 0 的.
     */
    public Dialog[] itemsOfTypes(int[] kinds, boolean ownedOnly) {
        return itemsOfTypes(kinds, ownedOnly, 0);
    }

    /**
     * 同上; heroes[hero] 的等级决定每件的 available.
     */
    public Dialog[] itemsOfTypes(int[] kinds, boolean ownedOnly, int hero) {
        Vector list = new Vector();
        for (int k = 0; k < kinds.length; k++) {
            for (int id = 0; id < counts[1].length; id++) {
                // With ownedOnly false every id is tried, so unowned items appear with count 0.
                // The null check skips ids that ItemDb.find returns no entry for.
                if (counts[1][id] > 0 || !ownedOnly) {
                    Dialog d = ItemDb.find(1, id);
                    if (d != null && d.kind == kinds[k]) {
                        list.addElement(owned(d, 1, hero));
                    }
                }
            }
        }
        return toArray(list);
    }

    public int getItemCount(int table, int id) {
        return counts[table][id];
    }

    /**
     * 出售时为持有数量, 购买时为还能买的数量.
     */
    public int countAvailable(int id, int table, boolean selling) {
        if (selling) {
            return counts[table][id];
        }
        // Room to buy is the cap minus the held count: holding 40 leaves 59.
        return MAX_COUNT - counts[table][id];
    }

    public void addItem(int id, int n) {
        change(1, id, n);
    }

    public void removeItem(int id, int n) {
        change(1, id, -n);
    }

    public void addEquipment(int id, int n) {
        change(0, id, n);
    }

    public void removeEquipment(int id, int n) {
        change(0, id, -n);
    }

    /**
     * 把一件装备放回背包; d 为 null 时什么也不做.
     */
    public void addEquipment(Dialog d, int n) {
        if (d != null) {
            addEquipment(d.id, n);
        }
    }

    private void change(int table, int id, int n) {
        int c = counts[table][id] + n;
        // A removal larger than the stock stops at zero: holding 2 and removing 5 stores 0.
        counts[table][id] = (short) (c < 0 ? 0 : c);
    }

    private Dialog owned(Dialog d, int table, int hero) {
        // Writes count and available onto the Dialog it was given and returns that same object.
        d.count = counts[table][d.id];
        d.available = GameContext.heroes[hero].level >= d.useLevel;
        return d;
    }

    private static Dialog[] toArray(Vector list) {
        Dialog[] a = new Dialog[list.size()];
        list.copyInto(a);
        return a;
    }
}
