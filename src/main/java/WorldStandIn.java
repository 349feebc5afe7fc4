/*
 * Runs the map state of the game. Each frame it latches the keys, then opens the in-game menu,
 * opens the list of world events, or moves the player marker kept in GameContext.background and
 * redraws the map, status bar, caption and party bars under a key hint. Each event calls a
 * MenuScreens screen with fixed arguments and reads or changes state shared through GameContext,
 * such as the party, heroes, quest states, achievements and title index. Screen.pollInput starts
 * every frame and Screen.endFrame ends it, even when a menu takes over, so each press is handled
 * once.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A plain stand-in for the game's world: the maps, NPC scripts and battles are not in this code.
 * It draws the scene as the menus do (the current EquipSlot map, the caption bar with the party's
 * HP/MP bars), moves the player marker with the arrow keys, opens the in-game menu on the left soft
 * key (or fire) and, on the right soft key, one list of the world's events: each starts a screen
 * the world would start, with the arguments the world would pass.
 */
public class WorldStandIn {

    /** 玩家每帧移动的像素 */
    private static final int STEP = 4;

    /** 右软键的世界事件, 下标即 runEvent 的编号 */
    private static final String[] EVENTS = {
        "商店", "付费功能", "装备强化", "装备类别", "伙伴加入", "战斗回合",
        "剧情对话", "旁白", "过场动画", "片尾字幕",
        "聚光", "淡入淡出", "四角闪烁", "坐标",
        "消息框", "获得称号", "提示框", "分页列表", "滚动文字", "图文标题", "物品菜单", "确认菜单",
        "完成支线", "达成成就", "开启心法"};

    /** 剧情对话中说话人的精灵 */
    private static SelectionBox speaker = new SelectionBox("t2", 0, true);

    /** 在地图上游玩, 直到 GameContext 离开地图状态 (回标题菜单或退出) */
    static void run() {
        // The loop checks state on every pass because the menus it opens can change
        // GameContext.state or set quitting.
        while (!GameContext.quitting && GameContext.state == 2) {
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                // endFrame clears this frame's presses, and pollInput has already emptied the
                // pending ones, so the menu does not see the press that opened it.
                Screen.endFrame();
                MenuScreens.runSubMenu(GameContext.graphics, GameContext.background);
                continue;
            }
            if (Screen.isBackPressed()) {
                Screen.endFrame();
                // The scene is redrawn without the key hint before the event list is drawn over
                // it.
                drawWorld(GameContext.graphics);
                // runSelectMenu's result is used directly as the event index. An index with no
                // case, such as -1, does nothing.
                runEvent(MenuScreens.runSelectMenu(GameContext.graphics, "世界事件", EVENTS, true, false, true));
                continue;
            }
            // Movement reads held keys, so holding a direction moves the marker 4 pixels every
            // frame.
            movePlayer();
            Screen.endFrame();
            GameContext.background.refresh();
            drawWorld(GameContext.graphics);
            TextUtil.drawOutlinedText(GameContext.graphics, "左软键 菜单  右软键 事件", Screen.width / 2, 26, 0xFFFFFF, 0, Graphics.TOP | Graphics.HCENTER);
            GameContext.screen.flush();
            GameContext.waitFrame();
        }
    }

    /** 方向键 (按住) 移动玩家, 不出地图 */
    private static void movePlayer() {
        EquipSlot map = GameContext.background;
        if (Screen.isKeyDown(Screen.KEY_UP)) {
            // Up is tested before down, so up wins when both are held. Example: from y 18, up
            // gives max(14, 16) = 16.
            map.player.y = Math.max(map.player.y - STEP, 16);
        } else if (Screen.isKeyDown(Screen.KEY_DOWN)) {
            map.player.y = Math.min(map.player.y + STEP, map.height - 1);
        }
        if (Screen.isKeyDown(Screen.KEY_LEFT)) {
            map.player.x = Math.max(map.player.x - STEP, 8);
        } else if (Screen.isKeyDown(Screen.KEY_RIGHT)) {
            // The right edge keeps 8 pixels of margin, matching the left clamp at 8, so x stays
            // between 8 and map.width - 8.
            map.player.x = Math.min(map.player.x + STEP, map.width - 8);
        }
    }

    /** 地图, 底部 48 像素的状态栏, 标题条和队伍的 HP/MP */
    private static void drawWorld(Graphics g) {
        GameContext.background.draw(g);
        g.setColor(0x1B3430);
        // Fills a dark bar over the bottom 48 pixels before the caption and HP/MP bars are drawn
        // on the scene.
        g.fillRect(0, Screen.height - 48, Screen.width, 48);
        MenuScreens.prepareEntries();
        // The caption changes once GameContext.phase is 2.
        MenuScreens.setCaption(GameContext.phase == 2 ? "通关之后" : "替身世界");
        MenuScreens.drawStatBars(g);
    }

    /** 队伍中的角色 */
    private static PartyMember[] members() {
        PartyMember[] list = new PartyMember[GameContext.party.memberCount];
        // Takes the first memberCount heroes. Event 4 adds heroes in array order and raises
        // memberCount only while it is below heroes.length, which keeps this copy in range.
        System.arraycopy(GameContext.heroes, 0, list, 0, list.length);
        return list;
    }

    /** 世界事件 e (-1 = 放弃) */
    private static void runEvent(int e) {
        Graphics g = GameContext.graphics;
        PartyMember hero = GameContext.heroes[0];
        switch (e) {
            case 0: {
                // Ids in the item table (table 1) that make up the shop's stock, in display order.
                int[] stock = {0, 1, 2, 3, 4, 5, 28};
                Dialog[] goods = new Dialog[stock.length];
                for (int i = 0; i < stock.length; i++) {
                    goods[i] = ItemDb.find(1, stock[i]);
                }
                MenuScreens.showListPage(hero, goods);
                break;
            }
            case 1:
                MenuScreens.runExpMenu(g, GameContext.background, 0);
                break;
            case 2:
                MenuScreens.runEquipMenu(g, 0);
                break;
            case 3: {
                int choice = MenuScreens.runCategoryMenu(g, 0, GameContext.background, 0);
                MenuScreens.showMessageBox(g, "选了第" + (choice + 1) + "类装备", 10, 1);
                break;
            }
            case 4:
                if (GameContext.party.memberCount < GameContext.heroes.length) {
                    // The next hero after the current members joins. With 2 members, heroes[2]
                    // joins and the count becomes 3.
                    PartyMember joined = GameContext.heroes[GameContext.party.memberCount];
                    joined.inParty = true;
                    GameContext.party.memberCount++;
                    MenuScreens.showMessageBox(g, joined.name + "加入了队伍", 10, 1);
                } else {
                    MenuScreens.showMessageBox(g, "队伍已满", 10, 1);
                }
                break;
            case 5:
                runBattleTurn(g, hero);
                break;
            case 6:
                MenuScreens.showPagedMessage(hero.name, "前面就是山道了。|天黑之前要赶到山下的村子。|听说村里最近不太平,|夜里常有怪声。|我们小心一些。", GameContext.background, speaker, 0, 0);
                break;
            case 7:
                drawWorld(g);
                MenuScreens.typeNarration(GameContext.background, g, "远山如黛，溪水长流。少年背剑出门，一路向西，不知前方等着他的是什么。", 0, 1, Screen.originX() + 16, Screen.originY() + 30, 144, 150, 16, 18);
                break;
            case 8:
                MenuScreens.showCgScene(1, "那一年的秋天,|落叶铺满了山路。|他第一次离开了家。");
                break;
            case 9:
                MenuScreens.showCredits(g);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // Maps events 10 to 13 onto effects 0 to 3.
                runEffect(e - 10);
                break;
            case 14: {
                boolean open = MenuScreens.showMessageBox(g, "路边有一只木箱,|是否打开?", true);
                MenuScreens.showMessageBox(g, open ? "箱子里空空如也" : "你离开了木箱", 10, 1);
                MenuScreens.showMessageBox(g, "一阵风吹过", 0, 0);
                break;
            }
            case 15:
                // Cycles the title index through 1 to 5: 0 becomes 1, 3 becomes 4, 5 wraps to 1.
                // The name and icon both use the index minus one.
                GameContext.titleIndex = GameContext.titleIndex % 5 + 1;
                MenuScreens.showIconMessageBox(g, "获得称号 " + MenuScreens.titleNames[GameContext.titleIndex - 1], 10, 1, GameContext.titleIndex - 1, 1);
                break;
            case 16: {
                boolean go = MenuScreens.showPrompt(g, "前方道路危险|是否继续前进?");
                MenuScreens.showMessageBox(g, go ? "继续前进" : "原地休息", 10, 1);
                break;
            }
            case 17:
                MenuScreens.showPagedList(g, "告示", "本村近日多有怪声|夜间切勿外出|如有线索|请告知村长|必有重谢|村长 立", true);
                break;
            case 18:
                drawWorld(g);
                MenuScreens.showScrollableText(g, "石碑上刻着几行字:|行路难,|行路难,|多歧路,|今安在。", true, Screen.originY() + 120, 50);
                break;
            case 19:
                drawWorld(g);
                MenuScreens.drawImageWithText(g, GameContext.loadImage("/ui/iconjn.png"), "习得新的技能", Screen.originX(), Screen.originY() + 60, Screen.contentWidth(), 40, true);
                GameContext.screen.flush();
                GameContext.waitForKey();
                break;
            case 20: {
                drawWorld(g);
                int pick = MenuScreens.runItemMenu(g, "武器", new String[]{"装备", "替换", "卸下"}, true, hero, 0);
                MenuScreens.showMessageBox(g, "选了第" + (pick + 1) + "项", 10, 1);
                break;
            }
            case 21: {
                drawWorld(g);
                int pick = MenuScreens.runConfirmMenu(g, "渡船", new String[]{"过河", "不过"}, true, true);
                MenuScreens.showMessageBox(g, pick == 0 ? "船家撑船过了河" : "你没有上船", 10, 1);
                break;
            }
            case 22:
                finishSideQuest(g);
                break;
            case 23:
                unlockAchievement(g);
                break;
            case 24:
                GameContext.questStates[96] = 1;
                MenuScreens.showMessageBox(g, "心法已开启", 10, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 一个战斗回合: 闪白, 选指令; 1 技能, 2 物品 (用在主角身上), 其余为攻击 (选目标, 震屏).
     * 战后队伍得到经验 (乘 expMultiplier, 每 100 点升一级), 显示属性, 黑屏收场.
     */
    private static void runBattleTurn(Graphics g, PartyMember hero) {
        MenuScreens.prepareEntries();
        MenuScreens.setCaption("战斗");
        MenuScreens.startFlash(2, 0xFFFFFF);
        MenuScreens.runFrames(5);
        // Option 1 opens skills and option 2 opens items. Any other non-negative option attacks,
        // and a negative one skips straight to the blackout.
        int option = MenuScreens.pickOption(hero);
        if (option == 1) {
            Dialog skill = MenuScreens.selectFromList(hero.skillsOfKinds(new int[]{0, 1}), hero, 2);
            if (skill != null) {
                // The mana cost is subtracted before the skill is used.
                hero.mp -= skill.manaCost;
                hero.useSkill(skill);
            }
        } else if (option == 2) {
            // Lists only owned items of kind 0. After use, one item is removed from table 1.
            Dialog item = MenuScreens.selectFromList(GameContext.party.itemsOfTypes(new int[]{0}, true), hero, 1);
            if (item != null) {
                hero.use(GameContext.party, item);
                GameContext.party.removeItem(item.id, 1);
            }
        } else if (option >= 0) {
            // Attacks pick a target from the current members, then shake the screen for 8 frames.
            MenuScreens.selectItems(members(), 1, true);
            MenuScreens.startShake(true, false);
            MenuScreens.runFrames(8);
        }
        if (option >= 0) {
            PartyMember[] party = members();
            for (int i = 0; i < party.length; i++) {
                party[i].exp += 60 * GameContext.expMultiplier;
                // Level is recomputed from total experience. Example: 140 exp plus 60 with
                // multiplier 1 gives 200, so level 3.
                party[i].level = 1 + party[i].exp / 100;
            }
            // The stat values are passed in the order attack, defense, agility, spirit, luck,
            // speed.
            MenuScreens.showStatsPanel(g, new int[]{hero.attack, hero.defense, hero.agility, hero.spirit, hero.luck, hero.speed}, true, 0, false, true, hero);
        }
        // The blackout stays on for 4 frames, is lifted, and then the battle images are released.
        MenuScreens.setBlackout(true);
        MenuScreens.runFrames(4);
        MenuScreens.setBlackout(false);
        MenuScreens.releaseImages();
    }

    /**
     * 地图效果 0 聚光, 1 淡入淡出 (确认键切换方向), 3 坐标: 返回键结束; 2 四角闪烁自己结束.
     * 效果期间玩家照常移动.
     */
    private static void runEffect(int effect) {
        Graphics g = GameContext.graphics;
        // The tick count and offset are set before the loop starts so that each effect begins from
        // the same values.
        MenuScreens.effectTicks = 40;
        MenuScreens.effectOffset = 2;
        GameContext.effectRunning = true;
        // For effect 2 the back key is ignored, so this loop ends only when something other than
        // this method clears GameContext.effectRunning.
        while (GameContext.effectRunning) {
            Screen.pollInput();
            movePlayer();
            GameContext.background.draw(g);
            if (effect == 0) {
                MenuScreens.drawSpotlight();
            } else if (effect == 1) {
                // A press counts for one frame only, so holding confirm flips the fade direction
                // just once.
                if (Screen.isConfirmPressed()) {
                    MenuScreens.fadingIn = !MenuScreens.fadingIn;
                }
                MenuScreens.drawFadeOverlay();
            } else if (effect == 2) {
                MenuScreens.drawCornerFlicker();
            } else {
                MenuScreens.drawCoordinates();
            }
            if (effect != 2 && Screen.isBackPressed()) {
                GameContext.effectRunning = false;
            }
            // Presses are cleared only after every check of this frame has run.
            Screen.endFrame();
            GameContext.screen.flush();
            GameContext.waitFrame();
        }
    }

    /** 完成下一个未完成的支线任务 (questStates[80..84] = 2) */
    private static void finishSideQuest(Graphics g) {
        for (int i = 0; i < MenuScreens.sideQuestIds.length; i++) {
            int id = MenuScreens.sideQuestIds[i];
            // The first side quest, in sideQuestIds order, whose state is not 2 is completed. Each
            // call completes at most one.
            if (GameContext.questStates[id] != 2) {
                GameContext.questStates[id] = 2;
                MenuScreens.showMessageBox(g, "支线任务完成|" + MenuScreens.sideQuestNames[i], 10, 1);
                return;
            }
        }
        MenuScreens.showMessageBox(g, "支线任务都已完成", 10, 1);
    }

    /** 达成下一个未达成的成就 */
    private static void unlockAchievement(Graphics g) {
        for (int i = 0; i < GameContext.achievements.length; i++) {
            // The first achievement that is not yet set is granted, and its index also picks the
            // icon. Each call grants at most one.
            if (!GameContext.achievements[i]) {
                GameContext.achievements[i] = true;
                MenuScreens.showIconMessageBox(g, "达成成就 " + MenuScreens.achievementNames[i], 10, 1, i, 1);
                return;
            }
        }
        MenuScreens.showMessageBox(g, "成就都已达成", 10, 1);
    }
}
