/**
 * 物品 / 装备 / 技能记录 (ItemDb.find 产生).
 */
public class Dialog {
    public short id;            // 表内编号
    public String name;         // 名称
    public String description;  // 说明, '|' 换行
    public short count;         // 持有数量
    public int value;           // 买价
    public int price;           // 卖价 (单件)
    public int slot;            // 装备部位 0 武器, 1 衣服, 2 帽子, 3 鞋子
    public int kind;            // 物品: 0 药品, 1 宝石, 2 任务; 技能: 0 自带, 1 心法历练
    public int type;            // 技能: 0 攻击, 1 辅助, 2 被动; 药品: 0 回HP, 4 回MP, 3 都回 (显示"N级可用")
    public int useLevel;        // 使用等级
    public int manaCost;        // 技能耗魔
    public int hpGain, mpGain;  // 药品 / 辅助技能回复的 HP、MP
    public boolean available;   // false = 灰色显示 (等级不够)
    public byte armCol, armRow; // 装备图标格 (arms.png 或 iconpictureArt2.png)
    public byte elixirIndex;    // xianyao.png 列
    public byte gemIndex;       // gemt.png 列
    public byte missionIndex;   // missionitem.png 列
    public int attack, defense, agility, spirit; // 属性加成
    public int luck, speed;     // 属性加成 x100 (显示时 /100)
}
