import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
    public static int cursor = 0;
    public static SelectionBox t2Style = new SelectionBox("t2", 0, true);
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorRed = 0xFF0000;
    public static int colorDark = 2697245;
    public static int colorWhite = 0xFFFFFF;
    public static int colorBrown = 1048832;
    /**
     * This is the same value as colorWhite, since 16777215 is 0xFFFFFF.
     */
    public static int colorWhite2 = 16777215;
    public static int colorCyan = 9106943;
    public static int pageIndex = 0;
    /**
     * Static initialisation copies the reference GameContext.screen holds when this class is first
     * initialised.
     */
    public static Screen painter = GameContext.screen;

    /**
     * Capped at 176 so wrapped text stays panel-sized on wider screens.
     */
    public static int panelWidth = Math.min(176, Screen.width);

    private static final String[] menuLabels = {"存储进度", "读取进度", "音乐开/关", "游戏帮助", "退出游戏"};
    private static MenuItem[] buttons = null;
    public static int[][] slotPositions = {{3, Screen.offsetY() + 137}, {3, Screen.offsetY() + 159}, {41, Screen.offsetY() + 137}, {41, Screen.offsetY() + 159}};
    public static final int[] barColors = {10577700, 10577700, 7678464, 10577700, 10577700};
    public static boolean[] enabledFlags = {false, false, false};
    public static String[] characterNames = {"你大爷", "你祖宗", "孙贼", "你丫的", "王八蛋", "混蛋", "臭流氓"};
    /**
     * These are indices into GameContext.questStates, in questNames order.
     */
    public static int[] keyCodes = {80, 81, 82, 83, 84};

    public static String[] questNames = {"寻找金钱", "山中送饼", "救人放火", "清除海怪", "拯救乌鸦"};

    public static int bonusCount = 0;

    private static short[][] recipeTable;

    public static void runQuestMenu(Graphics graphics, int titleIndex) {
        boolean exit = false;
        int mode = 0;
        int selected = 0;
        int top = 0;
        int total = 5;
        int visibleRows = 2;
        int tick = 0;
        int frame = 0;
        int lineHeight = 20;
        int spacing = 2;
        drawPageIndicator(graphics, selected, visibleRows, total);

        while (!exit) {
            Screen.beginFrame();
            GameContext.background.paint(graphics);
            drawHeader2(graphics, titleIndex);
            drawPanel(5, 25, 163, 150);
            drawPanel(5, 100, 163, 75);

            for (int row = 0; row < 2; ++row) {
                if (selected != top + row) {
                    drawFrame(GameContext.graphics, Screen.offsetX() + 20, Screen.offsetY() + 45 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 42, Screen.offsetY() + 45 + row * 27, 115, 20);
                    // Each quest's state lives at questStates[keyCodes[i]], so keyCodes needs one
                    // entry per quest name. State 2 shows the completed label in place of the
                    // name, drawn 2 pixels lower.
                    if (GameContext.questStates[keyCodes[row + top]] == 2) {
                        TextUtil.drawOutlinedText(graphics, "已完成", Screen.width / 2 + 10, Screen.offsetY() + 46 + row * 27 + 10, 0xFF0000, 0xFFFFFF, 3);
                    } else {
                        TextUtil.drawOutlinedText(graphics, questNames[row + top], Screen.width / 2 + 10, Screen.offsetY() + 44 + row * 27 + 10, 0xFF0000, 0xFFFFFF, 3);
                    }
                } else {
                    graphics.setColor(0xFFFFFF);
                    // The outline sits one pixel outside both frames. x 19 to 157 covers the icon
                    // frame (at 20, 20 wide) and the name frame (at 42, 115 wide), and its
                    // 22-pixel height surrounds their 20.
                    graphics.drawRect(Screen.offsetX() + 19, Screen.offsetY() + 44 + row * 27, 138, 22);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 20, Screen.offsetY() + 45 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 42, Screen.offsetY() + 45 + row * 27, 115, 20);
                    if (GameContext.questStates[keyCodes[row + top]] == 2) {
                        TextUtil.drawOutlinedText(graphics, "已完成", Screen.width / 2 + 10, Screen.offsetY() + 46 + row * 27 + 10, 0xFF0000, 0xFFFFFF, 3);
                    } else {
                        TextUtil.drawOutlinedText(graphics, questNames[row + top], Screen.width / 2 + 10, Screen.offsetY() + 44 + row * 27 + 10, 0xFF0000, 0xFFFFFF, 3);
                    }
                }
            }

            graphics.setColor(0xFFFFFF);
            painter.drawText(graphics, "按5键查看介绍", Screen.width / 2, Screen.offsetY() + 130 + 10, 3);
            drawCornerButtons(graphics, Screen.offsetX(), Screen.height - Screen.offsetY(), Screen.width - Screen.offsetX() * 2, 0, true, true, false);

            if (Screen.isConfirmPressed()) {
                ++mode;
            } else if (Screen.isBackPressed()) {
                if (mode != 0) {
                    --mode;
                } else {
                    exit = true;
                }
            }

            switch (mode) {
                case 0:
                    // keys 1 and 16 move the selection up and down, scrolling the two visible rows
                    if (Screen.isKeyPressed(1)) {
                        // Up is handled first and breaks, so up and down never both apply in one
                        // frame. The view shows rows top and top+1, and moving above top pulls top
                        // up with the selection.
                        if (selected > 0 && --selected < top) {
                            --top;
                        }
                        break;
                    }
                    if (Screen.isKeyPressed(16) && selected < questNames.length - 1) {
                        ++selected;
                        // Top advances once the selection passes the second visible row. With five
                        // quests, selected 0→1 keeps top at 0, then 1→2 gives 2-0=2>1 so top
                        // becomes 1, and the last quest leaves top at 3.
                        if (selected - top > 1 && top < questNames.length - 1) {
                            ++top;
                        }
                    }
                    break;
                case 1: {
                    int areaHeight;
                    // Screens up to 220 pixels high get a 120-pixel text area, taller ones get
                    // 165.
                    if (Screen.height <= 220) {
                        areaHeight = 120;
                    } else {
                        areaHeight = 165;
                    }
                    showScrollableText(GameContext.graphics, questDescriptions[selected], true, areaHeight, 50);
                    // Mode 1 lasts a single frame. The description viewer runs, then mode drops
                    // back to 0, so each confirm opens the text once and back at mode 0 always
                    // leaves the menu.
                    --mode;
                    break;
                }
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /**
     * Forge screen: pick a weapon and a gem, then confirm on the forge button to trade one of each
     * for the recipe's product. Each recipe row holds weapon id, gem id and minimum level, with
     * the product at the same index in forgeProducts.
     */
    private static void runForgeMenu(Graphics graphics, int titleIndex, int category, int[][] slotTable) {
        int focus = 0;
        int subMode = 0;
        boolean exit = false;
        int gemIndex = -1;
        int weaponIndex = -1;
        int scroll = 0;

        while (!exit) {
            Object weaponEntry = null;
            Dialog[] weapons = GameContext.party.getItems(new int[]{2, 1, 0, 3});
            String[] weaponNames = new String[weapons.length];
            String[] weaponCounts = new String[weapons.length];
            String[] weaponInfos = new String[weapons.length];
            byte[] weaponSlots = new byte[weapons.length];

            for (int i = 0; i < weapons.length; ++i) {
                weaponSlots[i] = getSlotByte(0, weapons[i]);
                weaponNames[i] = weapons[i].name;
                weaponCounts[i] = String.valueOf(weapons[i].count);
                weaponInfos[i] = weapons[i].description;
            }

            Object gemEntry = null;
            Dialog[] gems = GameContext.party.findItems(new int[]{1}, true, 0);
            String[] gemNames = new String[gems.length];
            String[] gemCounts = new String[gems.length];
            String[] gemInfos = new String[gems.length];
            byte[] gemSlots = new byte[gems.length];

            for (int j = 0; j < gems.length; ++j) {
                gemNames[j] = gems[j].name;
                gemCounts[j] = String.valueOf(gems[j].count);
                gemInfos[j] = gems[j].description;
                gemSlots[j] = getSlotByte(1, gems[j]);
            }

            Screen.beginFrame();
            if (Screen.isConfirmPressed()) {
                if (focus == 0) {
                    if (weapons.length < 1) {
                        showMessageBox(graphics, "背包内没有武器", 10, 2);
                    } else {
                        weaponIndex = selectListItem(graphics, weaponSlots, weaponNames, weaponCounts, 1, weaponInfos);
                    }
                }

                if (focus == 1) {
                    if (gems.length < 1) {
                        showMessageBox(graphics, "背包内没有宝石", 10, 2);
                    } else {
                        gemIndex = selectListItem(graphics, gemSlots, gemNames, gemCounts, 2, gemInfos);
                    }
                }

                if (focus == 2) {
                    boolean matched = false;

                    // each recipe row holds the weapon id, the gem id and the required level
                    for (int r = 0; r < GameContext.forgeRecipes.length; ++r) {
                        // The & operators bind tighter than &&, so this reads as (both indices
                        // set) && (gem and weapon ids match). The array lookups only run once both
                        // indices are set. That matters because both stay -1 until a pick is made
                        // and are reset to -1 after a forge.
                        if ((gemIndex != -1) & (weaponIndex != -1)
                                && (gems[gemIndex].id == GameContext.forgeRecipes[r][1]) & (weapons[weaponIndex].id == GameContext.forgeRecipes[r][0])) {
                            // Only the first party member's level is checked against the recipe's
                            // minimum in column 2.
                            if (GameContext.members[0].level >= GameContext.forgeRecipes[r][2]) {
                                matched = true;
                                GameContext.party.removeEquipment(GameContext.forgeRecipes[r][0], 1);
                                GameContext.party.removeGem(GameContext.forgeRecipes[r][1], 1);
                                GameContext.party.addEquipment(GameContext.forgeProducts[r], 1);
                                // The weapon and gem lists are rebuilt from the party every frame,
                                // so once the consumed items are removed these indices could point
                                // at other items. Clearing them also makes the guard fail for the
                                // remaining recipe rows, so one confirm forges at most once.
                                gemIndex = -1;
                                weaponIndex = -1;
                                showMessageBox(graphics, ItemDb.find(0, GameContext.forgeProducts[r]).name + "锻造成功", 10, 2);
                            } else {
                                // A recipe that matches but needs a higher level still counts as
                                // matched. The mismatch message appears only when no row matches,
                                // which includes confirming before anything has been picked.
                                matched = true;
                                showMessageBox(graphics, "该装备需要" + GameContext.forgeRecipes[r][2] + "级才能锻造", 10, 2);
                            }
                        }
                    }

                    if (!matched) {
                        showMessageBox(graphics, "物品不匹配", 10, 2);
                    }
                }
            } else if (Screen.isBackPressed()) {
                exit = true;
            }

            switch (subMode) {
                case 0:
                    // Focus values follow the positions in drawTabIcons: 0 is the weapon slot, 1
                    // the gem slot below it, 2 the forge button and 3 the result on the right. Key
                    // 64 steps back (3→2, 2→0), key 4 steps forward (0 or 1→2, 2→3), and keys 1
                    // and 16 only move between 0 and 1.
                    if (Screen.isKeyPressed(64)) {
                        if (focus == 2) {
                            focus = 0;
                        } else if (focus == 3) {
                            focus = 2;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (focus < 2) {
                            focus = 2;
                        } else if (focus == 2) {
                            focus = 3;
                        }
                    } else if (Screen.isKeyPressed(1)) {
                        if (focus == 1) {
                            --focus;
                        }
                    } else if (Screen.isKeyPressed(16) && focus == 0) {
                        ++focus;
                    }
                    break;
                default:
                    break;
            }

            GameContext.background.paint(graphics);
            drawHeader2(graphics, titleIndex);
            drawPanel(12, 30, 151, 85);
            drawPanel(12, 130, 151, 55);
            drawTabIcons(graphics, titleIndex, focus);

            // The product's slot icons preview as soon as the pair matches a recipe, whether or
            // not the level requirement is met.
            if ((gemIndex != -1) & (weaponIndex != -1)) {
                for (int r = 0; r < GameContext.forgeRecipes.length; ++r) {
                    if ((gems[gemIndex].id == GameContext.forgeRecipes[r][1]) & (weapons[weaponIndex].id == GameContext.forgeRecipes[r][0])) {
                        drawSlotIcons(0, GameContext.forgeProducts[r], category, slotTable);
                        if (focus == 3) {
                            // The wrap width is panelWidth - 40, e.g. 136 pixels on a screen 176
                            // or more pixels wide.
                            String[] lines = TextUtil.wrap(ItemDb.find(0, GameContext.forgeProducts[r]).description, '|', panelWidth - 40);
                            // The scroll counter advances on every frame the description is drawn,
                            // which moves the text along.
                            drawScrollList(graphics, scroll++, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 60, 130, 20, 0xFFFFFF, 0);
                        }
                    }
                }
            }

            if (weaponIndex != -1) {
                drawEquipItemDetail(weapons[weaponIndex].id);
                if (focus == 0) {
                    String[] lines = TextUtil.wrap(weapons[weaponIndex].description, '|', panelWidth - 40);
                    drawScrollList(graphics, scroll++, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 60, 130, 20, 0xFFFFFF, 0);
                }
            }

            if (gemIndex != -1) {
                drawBagItemDetail(gems[gemIndex].id);
                if (focus == 1) {
                    String[] lines = TextUtil.wrap(gems[gemIndex].description, '|', panelWidth - 40);
                    drawScrollList(graphics, scroll++, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 60, 130, 20, 0xFFFFFF, 0);
                }
                if (focus == 2) {
                    TextUtil.drawOutlinedText(graphics, "按5键锻造", Screen.width / 2, Screen.height - Screen.offsetY() - 60, 0xFFFFFF, 0, 17);
                }
            }

            drawCornerButtons(graphics, Screen.offsetX(), Screen.height - Screen.offsetY(), Screen.width - Screen.offsetX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    private static void drawBagItemDetail(int itemId) {
        Object entry = null;
        Dialog item = ItemDb.find(1, itemId);
        // This y of 86 lines up with the gem slot cursor at 85. Gems are looked up as kind 1.
        drawItemIcon(1, Screen.offsetX() + 51, Screen.offsetY() + 86, item);
    }

    private static void drawEquipItemDetail(int itemId) {
        Object entry = null;
        Dialog item = ItemDb.find(0, itemId);
        // This y of 43 lines up with the weapon slot cursor at 42. Equipment is looked up as kind
        // 0.
        drawItemIcon(0, Screen.offsetX() + 51, Screen.offsetY() + 43, item);
    }

    private static void drawSlotIcons(int kind, int itemId, int category, int[][] slotTable) {
        Object entry = null;
        Dialog item = ItemDb.find(kind, itemId);

        for (int slot = 0; slot < 7; ++slot) {
            // the item id decides which row of the slot table is searched
            if ((item.id == 8) | (item.id == 16) | (item.id == 9) | (item.id == 14) | (item.id == 10) | (item.id == 15) | (item.id == 3)) {
                category = 0;
            }
            if ((item.id == 33) | (item.id == 37) | (item.id == 42) | (item.id == 38) | (item.id == 41) | (item.id == 40) | (item.id == 39)) {
                category = 1;
            }
            if ((item.id == 59) | (item.id == 63) | (item.id == 67) | (item.id == 68) | (item.id == 66) | (item.id == 64) | (item.id == 65)) {
                category = 2;
            }
            if ((item.id == 85) | (item.id == 90) | (item.id == 91) | (item.id == 94) | (item.id == 95) | (item.id == 93) | (item.id == 92)) {
                category = 3;
            }

            // Every slot whose table entry equals the id draws its icon at the same fixed spot.
            if (slotTable[category][slot] == item.id) {
                drawArtIcon(slot, category, Screen.offsetX() + 110, Screen.offsetY() + 64);
            }
        }
    }

    private static void drawTabIcons(Graphics graphics, int titleIndex, int focus) {
        Image icon = GameContext.loadImage("/ui/icon_0003.png");
        int[][] positions = {{50, 42}, {50, 85}, {80, 63}, {109, 63}};
        // All four positions get an unselected cursor first, and the popup then marks the focused
        // one.
        drawCursor(graphics, 50, Screen.offsetY() + 42, false);
        drawCursor(graphics, 80, Screen.offsetY() + 63, false);
        drawCursor(graphics, 50, Screen.offsetY() + 85, false);
        drawCursor(graphics, 109, Screen.offsetY() + 63, false);
        int x = positions[focus][0];
        int y = positions[focus][1];
        painter.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), 0, Screen.offsetX() + 81, Screen.offsetY() + 64, 0);
        showPopup(x, y, true);
    }

    private static MenuItem chooseEntry(Graphics graphics) {
        // With one member no menu is shown. Otherwise buttons must already hold at least
        // memberCount entries. A choice of -1 cancels and returns null.
        if (GameContext.party.memberCount == 1) {
            return GameContext.members[0];
        }
        int selected = 0;
        String[] names = new String[GameContext.party.memberCount];

        for (int i = 0; i < names.length; ++i) {
            names[i] = buttons[i].name;
        }

        int choice = runConfirmMenu(graphics, null, names, true, true);
        if (choice == -1) {
            return null;
        }
        return buttons[choice];
    }

    public static int runCategoryMenu(Graphics graphics, int initial, EquipSlot slot, int option) {
        cursor = initial;
        boolean exit = false;
        int mode = 0;
        int selected = 0;
        int total = 4;
        int visibleEnd = 4;
        int scroll = 0;
        int memberIndex = 0;
        int headerWidth = 82;
        int headerHeight = 27;
        // The spaces spread each two-character label across the row.
        String[] labels = {"帽        子", "武        器", "衣        服", "鞋        子"};

        while (!exit) {
            Screen.beginFrame();
            GameContext.background.paint(graphics);
            // The frame starts 4 pixels above the header's bottom edge so the two overlap.
            drawCornerFrame(GameContext.graphics, 0, headerHeight - 4, Screen.getCanvasWidth(), Screen.getCanvasHeight() - (headerHeight - 4));
            Image header = GameContext.loadImage("/ui/h1.png");
            // the header image is drawn twice, mirrored on the left half
            painter.drawRegion(header, 0, 0, headerWidth, headerHeight, Screen.getTransform(true, false), Screen.width / 2 - headerWidth, Screen.offsetY(), 0);
            painter.drawRegion(header, 0, 0, headerWidth, headerHeight, Screen.getTransform(false, false), Screen.width / 2, Screen.offsetY(), 0);
            drawCornerButtons(graphics, Screen.offsetX(), Screen.height - Screen.offsetY(), Screen.width - Screen.offsetX() * 2, 0, true, true, false);

            if (Screen.isConfirmPressed()) {
                // Mode stops at 1. Mode 0 picks a party member and mode 1 one of the four
                // equipment rows.
                if (mode < 1) {
                    ++mode;
                }
            } else if (Screen.isBackPressed()) {
                if (mode != 0) {
                    --mode;
                } else {
                    exit = true;
                }
            }

            switch (mode) {
                case 0:
                    if (Screen.isKeyPressed(64)) {
                        // Member selection wraps: with three members, stepping back from 0 lands
                        // on 2 and stepping forward from 2 lands on 0.
                        if (memberIndex == 0) {
                            memberIndex = GameContext.party.memberCount - 1;
                        } else {
                            --memberIndex;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (memberIndex == GameContext.party.memberCount - 1) {
                            memberIndex = 0;
                        } else {
                            ++memberIndex;
                        }
                    }
                    drawTabs(graphics, memberIndex);
                    break;
                case 1: {
                    if (Screen.isKeyPressed(1)) {
                        if (selected > 0) {
                            --selected;
                        }
                        if (selected >= 3) {
                            --visibleEnd;
                        }
                    } else if (Screen.isKeyPressed(16)) {
                        if (selected < total - 1) {
                            ++selected;
                        }
                        if ((selected > 3) & (visibleEnd < total)) {
                            ++visibleEnd;
                        }
                    }

                    graphics.setColor(colorBrown);
                    // The outlined row is the one drawPageIndicator returns.
                    int highlighted = drawPageIndicator(graphics, selected, visibleEnd, total);

                    for (int row = 0; row < 4; ++row) {
                        drawFrame(graphics, Screen.offsetX() + 18, Screen.offsetY() + 55 + row * 27, 137, 20);
                        graphics.setColor(0xFFFFFF);
                        graphics.drawString(labels[row], Screen.offsetX() + 59, Screen.offsetY() + 57 + row * 27, 0);
                        if (row == highlighted) {
                            graphics.drawRect(Screen.offsetX() + 17, Screen.offsetY() + 54 + row * 27, 138, 22);
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }

        return cursor;
    }

    public static void runAchievementMenu(Graphics graphics, int titleIndex) {
        Image icons = GameContext.loadImage("/ui/chengjiu.png");
        boolean exit = false;
        int mode = 0;
        int selected = 0;
        int total = 10;
        int visibleRows = 2;
        int tick = 0;
        int scroll = 0;
        int frame = 0;
        int top = 0;
        int spacing = 2;
        int lineHeight = 20;

        while (!exit) {
            Screen.beginFrame();
            GameContext.background.paint(graphics);
            drawHeader2(graphics, titleIndex);
            int highlighted = drawPageIndicator(graphics, selected, visibleRows, total);
            Image lockedIcon = GameContext.loadImage("/ui/h21.png");
            drawPanel(5, 25, 163, 150);
            drawPanel(5, 120, 163, 55);

            for (int row = 0; row < 2; ++row) {
                if (selected != top + row) {
                    drawFrame(GameContext.graphics, Screen.offsetX() + 20, Screen.offsetY() + 49 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 42, Screen.offsetY() + 49 + row * 27, 115, 20);
                } else {
                    graphics.setColor(0xFFFFFF);
                    graphics.drawRect(Screen.offsetX() + 19, Screen.offsetY() + 48 + row * 27, 138, 22);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 20, Screen.offsetY() + 49 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.offsetX() + 42, Screen.offsetY() + 49 + row * 27, 115, 20);
                }

                // An unlocked achievement is shown when either showAchievements or
                // revealAchievements is nonzero, and both branches draw the same thing.
                if (GameContext.showAchievements != 0 & GameContext.achievements[row + top]) {
                    painter.drawText(graphics, achievementNames[row + top], Screen.width / 2 + 10, Screen.offsetY() + 50 + row * 27 + 10, 3);
                    // the icon sheet holds ten icons side by side
                    int frameX = (row + top) * icons.getWidth() / 10;
                    int frameWidth = icons.getWidth() / 10;
                    int height = icons.getHeight();
                    painter.drawRegion(icons, frameX, 0, frameWidth, height, Screen.getTransform(false, false), Screen.offsetX() + 22, Screen.offsetY() + 51 + row * 27, 0);
                    // The description follows the row drawPageIndicator reports, not selected. It
                    // is drawn from inside each unlocked visible row, so with two unlocked rows
                    // the counter advances twice a frame. Dividing by 3 slows the scroll to one
                    // step per three increments.
                    if (GameContext.achievements[highlighted]) {
                        String[] lines = TextUtil.wrap(achievementDescriptions[highlighted], '|', panelWidth - 55);
                        drawScrollList(graphics, scroll++ / 3, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 65, 130, 20, 0xFFFFFF, 0);
                    }
                } else if (GameContext.revealAchievements != 0 & GameContext.achievements[row + top]) {
                    painter.drawText(graphics, achievementNames[row + top], Screen.width / 2 + 10, Screen.offsetY() + 50 + row * 27 + 10, 3);
                    int frameX = (row + top) * icons.getWidth() / 10;
                    int frameWidth = icons.getWidth() / 10;
                    int height = icons.getHeight();
                    painter.drawRegion(icons, frameX, 0, frameWidth, height, Screen.getTransform(false, false), Screen.offsetX() + 22, Screen.offsetY() + 51 + row * 27, 0);
                    if (GameContext.achievements[highlighted]) {
                        String[] lines = TextUtil.wrap(achievementDescriptions[highlighted], '|', panelWidth - 55);
                        drawScrollList(graphics, scroll++ / 3, lines, Screen.offsetX() + 25, Screen.height - Screen.offsetY() - 65, 130, 20, 0xFFFFFF, 0);
                    }
                } else {
                    // Locked rows show one placeholder in the icon frame and seven side by side
                    // across the name frame.
                    graphics.drawImage(lockedIcon, Screen.offsetX() + 25, Screen.offsetY() + 53 + row * 27, 0);
                    for (int i = 0; i < 7; ++i) {
                        graphics.drawImage(lockedIcon, Screen.offsetX() + 70 + i * lockedIcon.getWidth(), Screen.offsetY() + 53 + row * 27, 0);
                    }
                }
            }

            drawCornerButtons(graphics, Screen.offsetX(), Screen.height - Screen.offsetY(), Screen.width - Screen.offsetX() * 2, 0, true, true, false);

            // Confirm does nothing here and mode never rises above 0, so back always leaves the
            // menu.
            if (!Screen.isConfirmPressed()) {
                if (Screen.isBackPressed()) {
                    if (mode != 0) {
                        --mode;
                    } else {
                        exit = true;
                    }
                }
            }

            switch (mode) {
                case 0:
                    if (Screen.isKeyPressed(1)) {
                        if (selected > 0 && --selected < top) {
                            --top;
                        }
                        break;
                    }
                    // This uses the same two-row scrolling as the quest menu, bounded by
                    // achievementNames.length.
                    if (Screen.isKeyPressed(16) && selected < achievementNames.length - 1) {
                        ++selected;
                        if (selected - top > 1 && top < achievementNames.length - 1) {
                            ++top;
                        }
                    }
                    break;
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }
}
