/**
 * 队伍角色 (GameContext.heroes[i]).
 * 显示用的属性 (attack ... speed, maxHp, maxMp) 由 refreshStatus 按 基础 + 心法 + 装备 + 被动技能 算出;
 * 存档需要保存 level, exp, hp, mp, base*, train*, minDamage, maxDamage, equipment 的编号和 skills.
 */
public class PartyMember {
    private static final String[] NAMES = {"林远", "苏晴", "叶岚"};
    // 各角色的 {maxHp, maxMp, 攻击, 防御, 敏捷, 精神, 幸运, 速度, 最小伤害, 最大伤害}
    private static final int[][] BASE_STATS = {
            {180, 40, 18, 10, 8, 5, 2, 3, 4, 8},
            {140, 70, 12, 8, 10, 12, 3, 3, 3, 6},
            {150, 60, 15, 9, 12, 8, 4, 4, 3, 7}
    };
    // 各角色自带的技能 (攻击, 辅助, 被动)
    private static final int[][] START_SKILLS = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};

    public String name;
    public int level, exp;
    public int hp, maxHp, mp, maxMp;
    public int attack, defense, agility, spirit, luck, speed;
    public int minDamage, maxDamage;
    public int portrait;          // 0..2 -> /ui/t01..t03.png
    public boolean inParty, selected;
    public String notice;        // 上次 canUse 拒绝的原因
    public Dialog[] equipment = new Dialog[6];

    // 基础属性
    public int baseMaxHp, baseMaxMp, baseAttack, baseDefense, baseAgility, baseSpirit, baseLuck, baseSpeed;
    // 心法历练所加的属性 (refreshSkills 取自 setLevelStats 写入的数值)
    public int trainMaxHp, trainAttack, trainDefense, trainSpeed;
    // 已学技能编号 (ItemDb 表 2), 前 skillCount 个有效
    public short[] skills = new short[8];
    public int skillCount;

    /**
     * 新建角色 heroIndex (0 男主角, 1、2 女主角), 1 级, 满 HP / MP, 带自带技能.
     */
    public PartyMember(int heroIndex) {
        int[] s = BASE_STATS[heroIndex];
        name = NAMES[heroIndex];
        portrait = heroIndex;
        level = 1;
        baseMaxHp = s[0];
        baseMaxMp = s[1];
        baseAttack = s[2];
        baseDefense = s[3];
        baseAgility = s[4];
        baseSpirit = s[5];
        baseLuck = s[6];
        baseSpeed = s[7];
        minDamage = s[8];
        maxDamage = s[9];
        for (int i = 0; i < START_SKILLS[heroIndex].length; i++) {
            addSkill(START_SKILLS[heroIndex][i]);
        }
        refreshStatus();
        hp = maxHp;
        mp = maxMp;
    }

    /**
     * 把 item 装到 slot: 原来的装备回背包, item 从背包取出一件, 重算属性, 成功时返回 item.
     * 部位不符、等级不够或背包里没有时返回 null (notice 写明原因). item 为 null 时卸下 slot 的装备.
     */
    public Dialog equip(int slot, Dialog item) {
        if (item == null) {
            GameContext.party.addEquipment(equipment[slot], 1);
            equipment[slot] = null;
            refreshStatus();
            return null;
        }
        if (item.slot != slot) {
            notice = item.name + "不能装在这里";
            return null;
        }
        if (!canUse(0, item)) {
            return null;
        }
        GameContext.party.addEquipment(equipment[slot], 1);
        GameContext.party.removeEquipment(item.id, 1);
        equipment[slot] = ItemDb.find(0, item.id);
        equipment[slot].count = 1;
        refreshStatus();
        return item;
    }

    /**
     * slot 上的装备; 空或 slot 越界时为 null.
     */
    public Dialog getEquipped(int slot) {
        if (slot < 0 || slot >= equipment.length) {
            return null;
        }
        return equipment[slot];
    }

    /**
     * 已学技能中类别在 kinds 里的, 按学会的顺序.
     */
    public Dialog[] skillsOfKinds(int[] kinds) {
        Dialog[] found = new Dialog[skillCount];
        int n = 0;
        for (int i = 0; i < skillCount; i++) {
            Dialog d = ItemDb.find(2, skills[i]);
            for (int k = 0; k < kinds.length; k++) {
                if (d.kind == kinds[k]) {
                    found[n++] = d;
                    break;
                }
            }
        }
        Dialog[] result = new Dialog[n];
        System.arraycopy(found, 0, result, 0, n);
        return result;
    }

    /**
     * mode 0 装备, 1 使用物品, 2 使用技能. 不能时返回 false 并写 notice.
     */
    public boolean canUse(int mode, Dialog d) {
        if (mode == 2) {
            if (d.type == 2) {
                notice = "被动技能无法使用";
                return false;
            }
            if (mp < d.manaCost) {
                notice = "魔法不足";
                return false;
            }
            return true;
        }
        if (mode == 1 && d.kind == 2) {
            notice = d.name + "不能使用";
            return false;
        }
        if (level < d.useLevel) {
            notice = d.name + "需要" + d.useLevel + "级";
            return false;
        }
        if (mode == 0 && GameContext.party.getItemCount(0, d.id) < 1) {
            notice = "背包内没有" + d.name;
            return false;
        }
        if (mode == 1 && d.kind == 0 && (d.hpGain == 0 || hp == maxHp) && (d.mpGain == 0 || mp == maxMp)) {
            notice = "无需使用" + d.name;
            return false;
        }
        return true;
    }

    /**
     * 服用药品 (回复 HP / MP, 不超过上限). 从 bag 中取出由调用者负责.
     */
    public void use(PartyTable bag, Dialog item) {
        restore(item.hpGain, item.mpGain);
    }

    /**
     * 施展辅助技能的效果 (回复 HP / MP); 耗魔由调用者扣除.
     */
    public void useSkill(Dialog skill) {
        restore(skill.hpGain, skill.mpGain);
    }

    /**
     * 学会技能 id (ItemDb 表 2); 已学会或没有该技能时不变.
     */
    public void addSkill(int id) {
        if (ItemDb.find(2, id) == null) {
            return;
        }
        for (int i = 0; i < skillCount; i++) {
            if (skills[i] == id) {
                return;
            }
        }
        if (skillCount == skills.length) {
            short[] grown = new short[skills.length * 2];
            System.arraycopy(skills, 0, grown, 0, skillCount);
            skills = grown;
        }
        skills[skillCount++] = (short) id;
    }

    /**
     * 心法历练: 把 setLevelStats 刚写入的 attack, defense, maxHp, speed 记为历练加成, 重算属性并回满 HP.
     */
    public void refreshSkills() {
        trainAttack = attack;
        trainDefense = defense;
        trainMaxHp = maxHp;
        trainSpeed = speed;
        refreshStatus();
        hp = maxHp;
    }

    /**
     * 按 基础 + 心法 + 装备 + 被动技能 重算属性; HP / MP 不超过上限.
     */
    public void refreshStatus() {
        maxHp = baseMaxHp + trainMaxHp;
        maxMp = baseMaxMp;
        attack = baseAttack + trainAttack;
        defense = baseDefense + trainDefense;
        agility = baseAgility;
        spirit = baseSpirit;
        luck = baseLuck;
        speed = baseSpeed + trainSpeed;
        for (int i = 0; i < equipment.length; i++) {
            Dialog d = equipment[i];
            if (d != null) {
                attack += d.attack;
                defense += d.defense;
                agility += d.agility;
                spirit += d.spirit;
                luck += d.luck / 100;
                speed += d.speed / 100;
            }
        }
        for (int i = 0; i < skillCount; i++) {
            Dialog d = ItemDb.find(2, skills[i]);
            if (d.type == 2) {
                attack += d.attack;
                defense += d.defense;
                agility += d.agility;
                spirit += d.spirit;
            }
        }
        if (hp > maxHp) {
            hp = maxHp;
        }
        if (mp > maxMp) {
            mp = maxMp;
        }
    }

    private void restore(int hpGain, int mpGain) {
        hp = Math.min(maxHp, hp + hpGain);
        mp = Math.min(maxMp, mp + mpGain);
    }
}
