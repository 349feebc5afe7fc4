import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {

    public static int cursor = 0;
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    /**
     * Colours are packed 0xRRGGBB ints, as Graphics.setColor takes them. 16711680 is 0xFF0000 and
     * 16777215 is 0xFFFFFF.
     */
    public static int colorRed = 16711680;
    public static int colorWhite = 16777215;
    public static int colorBrown = 1048832;
    public static int colorWhite2 = 16777215;
    public static int pageIndex = 0;

    // ---- Screen field ----
    public static Screen painter = Game.screen;

    // ---- String fields ----
    private static final String[] categoryNames = {"药品", "装备", "任务"};

    // ---- 2D and 1D arrays ----
    public static boolean[][] enabledGrid = {{false, false, false, false, false, false, false}, {false, false, false, false, false, false, false}, {false, false, false, false, false, false, false}, {false, false, false, false, false, false, false}};
    /**
     * Index 2 becomes true after the first completed training and is never cleared here. Indices 0
     * and 1 are set on reaching steps 1 and 2.
     */
    public static boolean[] enabledFlags = {false, false, false};

    /**
     * Slot i is compared with the i-th first-list training name in runTraining. Completed
     * trainings overwrite slots in order starting at index 0. characterNamesOne and
     * characterNamesTwo do the same for members 1 and 2.
     */
    public static String[] characterNames = {"你大爷", "你祖宗", "孙贼", "你丫的", "王八蛋", "混蛋", "臭流氓"};
    public static String[] characterNamesOne = {"你大爷1", "你祖宗1", "孙贼1", "你丫的1", "王八蛋1", "混蛋1", "臭流氓1"};
    public static String[] characterNamesTwo = {"你大爷2", "你祖宗2", "孙贼2", "你丫的2", "王八蛋2", "混蛋2", "臭流氓2"};

    public static int[] skillIds = {20, 21, 22, 23, 24, 25, 26};
    public static int firstListSize = 0;
    public static int secondListSize = 0;
    public static int selectedItem = 0;

    /**
     * Each icon strip holds three equal-height frames, one per category, and frame i is cut at
     * height / 3 * i. For example, a 60-pixel strip gives frames starting at 0, 20 and 40.
     */
    private static void drawCategoryIcons(Graphics graphics, int activeTab) {
        Image barIcon = Game.loadImage("/ui/h12.png");
        Image barBack = Game.loadImage("/ui/h13.png");
        Image tabIdle = Game.loadImage("/ui/h14.png");
        Image tabActive = Game.loadImage("/ui/h15.png");
        for (int i = 0; i < categoryNames.length; i++) {
            if (i == activeTab) {
                painter.drawRegion(tabActive, 0, 0, tabActive.getWidth(), tabActive.getHeight(), 0,
                        Screen.offsetX() + 3 + (tabActive.getWidth() * activeTab), Screen.offsetY() + 34, 0);
                // Tabs are spaced by the tab image width, but icons are spaced by a fixed 54
                // pixels. Both line up only when the tab images are 54 pixels wide.
                painter.drawRegion(barIcon, 0, (barIcon.getHeight() / 3) * i, barIcon.getWidth(), barIcon.getHeight() / 3, 0,
                        Screen.offsetX() + 3 + 12 + (54 * activeTab), (Screen.offsetY() + 34) + 3, 0);
            } else {
                painter.drawRegion(tabIdle, 0, 0, tabIdle.getWidth(), tabIdle.getHeight(), 0,
                        Screen.offsetX() + 3 + (tabIdle.getWidth() * i), Screen.offsetY() + 34, 0);
                painter.drawRegion(barBack, 0, (barBack.getHeight() / 3) * i, barBack.getWidth(), barBack.getHeight() / 3, 0,
                        Screen.offsetX() + 3 + 12 + (54 * i), (Screen.offsetY() + 34) + 3, 0);
            }
        }
    }

    /**
     * slot is expected to be 0 to 3. The highlight box moves 40 pixels per slot, matching the four
     * icon columns, each a quarter of the image width and drawn 40 pixels apart.
     */
    private static void drawEquipSlot(int slot) {
        Image equipIcons = Game.loadImage("/ui/zhuangbei.png");
        Game.screenGraphics.setColor(9365759);
        Game.screenGraphics.fillRect(Screen.offsetX() + 21 + (slot * 40), Screen.offsetY() + 28, 17, 35);
        Game.screenGraphics.setColor(0);
        Game.screenGraphics.drawRect(Screen.offsetX() + 21 + (slot * 40), Screen.offsetY() + 28, 17, 35);
        for (int i = 0; i < 4; i++) {
            painter.drawRegion(equipIcons, (i * equipIcons.getWidth()) / 4, 0, equipIcons.getWidth() / 4, equipIcons.getHeight(),
                    0, Screen.offsetX() + 23 + (i * 40), Screen.offsetY() + 30, 0);
        }
    }

    /**
     * row selects one of the four enabledGrid rows, and levels[row] needs seven ids, one per tree
     * node. Nodes 0 to 3 form the bottom row, 4 and 5 the middle row, and 6 the top.
     */
    private static void drawSkillTree(int row, int[][] levels) {
        int offset = 25;
        drawCursor(Game.screenGraphics, 79, Screen.offsetY() + 44 + offset, false);
        drawCursor(Game.screenGraphics, 44, Screen.offsetY() + 94 + offset, false);
        drawCursor(Game.screenGraphics, 114, Screen.offsetY() + 94 + offset, false);
        drawCursor(Game.screenGraphics, 139, Screen.offsetY() + 144 + offset, false);
        drawCursor(Game.screenGraphics, 89, Screen.offsetY() + 144 + offset, false);
        drawCursor(Game.screenGraphics, 19, Screen.offsetY() + 144 + offset, false);
        drawCursor(Game.screenGraphics, 69, Screen.offsetY() + 144 + offset, false);
        Game.screenGraphics.setColor(16777215);

        // Skill tree lines
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2), Screen.offsetY() + 62 + offset, Screen.offsetX() + (Screen.contentWidth() / 2),
                Screen.offsetY() + 78 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2), Screen.offsetY() + 78 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 35, Screen.offsetY() + 78 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2), Screen.offsetY() + 78 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 35, Screen.offsetY() + 78 + offset);
        Game.screenGraphics.drawLine((Screen.offsetX() + (Screen.contentWidth() / 2)) - 35, Screen.offsetY() + 78 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 35, Screen.offsetY() + 94 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2) + 35, Screen.offsetY() + 78 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 35, Screen.offsetY() + 94 + offset);
        Game.screenGraphics.drawLine((Screen.offsetX() + (Screen.contentWidth() / 2)) - 35, Screen.offsetY() + 112 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 35, Screen.offsetY() + 128 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2) + 35, Screen.offsetY() + 112 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 35, Screen.offsetY() + 128 + offset);
        Game.screenGraphics.drawLine((Screen.offsetX() + (Screen.contentWidth() / 2)) - 60, Screen.offsetY() + 128 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 10, Screen.offsetY() + 128 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2) + 60, Screen.offsetY() + 128 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 10, Screen.offsetY() + 128 + offset);
        Game.screenGraphics.drawLine((Screen.offsetX() + (Screen.contentWidth() / 2)) - 60, Screen.offsetY() + 128 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 60, Screen.offsetY() + 144 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2) + 60, Screen.offsetY() + 128 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 60, Screen.offsetY() + 144 + offset);
        Game.screenGraphics.drawLine((Screen.offsetX() + (Screen.contentWidth() / 2)) - 10, Screen.offsetY() + 128 + offset,
                (Screen.offsetX() + (Screen.contentWidth() / 2)) - 10, Screen.offsetY() + 144 + offset);
        Game.screenGraphics.drawLine(Screen.offsetX() + (Screen.contentWidth() / 2) + 10, Screen.offsetY() + 128 + offset,
                Screen.offsetX() + (Screen.contentWidth() / 2) + 10, Screen.offsetY() + 144 + offset);
        Object dummy = null;
        Dialog[] skills = Game.inventory.getItems(new int[]{2, 1, 0, 3});
        String[] skillNames = new String[skills.length];
        String[] skillLevels = new String[skills.length];
        String[] skillDescriptions = new String[skills.length];
        byte[] skillSlots = new byte[skills.length];
        for (int i = 0; i < skills.length; i++) {
            skillSlots[i] = getSlotByte(0, skills[i]);
            skillNames[i] = skills[i].name;
            skillLevels[i] = String.valueOf(skills[i].level);
            skillDescriptions[i] = skills[i].description;
        }
        // The node x positions use a fixed centre of offsetX() + 80, while the connecting lines
        // use contentWidth() / 2. The nodes sit on the line ends only when contentWidth() is 160.
        int[] nodeX = {Screen.offsetX() + 80 - 60, Screen.offsetX() + 80 - 10, Screen.offsetX() + 80 + 10, Screen.offsetX() + 80 + 60,
                Screen.offsetX() + 80 - 35, Screen.offsetX() + 80 + 35, Screen.offsetX() + 80};
        int[] nodeY = {Screen.offsetY() + 145 + offset, Screen.offsetY() + 145 + offset, Screen.offsetY() + 145 + offset,
                Screen.offsetY() + 145 + offset, Screen.offsetY() + 95 + offset, Screen.offsetY() + 95 + offset, Screen.offsetY() + 45 + offset};
        for (int i = 0; i < nodeX.length; i++) {
            drawArtIconAlt(i, row, nodeX[i], nodeY[i]);
        }
        // A node lights up when any owned item's id matches its level id. enabledGrid entries are
        // only ever set to true, so a lit node stays lit on later calls.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < skills.length; j++) {
                if (levels[row][i] == skills[j].id) {
                    enabledGrid[row][i] = true;
                }
            }
            if (enabledGrid[row][i]) {
                drawArtIcon(i, row, nodeX[i], nodeY[i]);
            }
        }
    }

    /**
     * This is a modal loop. Step 0 picks the member, step 1 picks an entry, step 2 shows its text,
     * and step 3 asks whether to buy. Confirm advances the step. Back retreats one step, or at
     * step 0 leaves the loop.
     */
    public static void runTraining(Graphics graphics, int headerIndex) {
        Vector iconList = new Vector();
        Vector countList = new Vector();
        Vector valueList = new Vector();
        Vector nameList = new Vector();
        Vector countStack = new Stack();
        Vector valueStack = new Stack();
        Vector iconStack = new Stack();
        Vector countStack2 = new Stack();
        Vector valueStack2 = new Stack();
        for (int i = 0; i < Game.firstTrainingNames.length; i++) iconList.addElement(Game.firstTrainingNames[i]);
        for (int i = 0; i < Game.secondTrainingNames.length; i++) nameList.addElement(Game.secondTrainingNames[i]);
        for (int i = 0; i < Game.thirdTrainingNames.length; i++) iconStack.addElement(Game.thirdTrainingNames[i]);
        for (int i = 0; i < Game.firstTrainingCosts.length; i++) countList.addElement(String.valueOf(Game.firstTrainingCosts[i]));
        for (int i = 0; i < Game.secondTrainingCosts.length; i++) countStack.addElement(String.valueOf(Game.secondTrainingCosts[i]));
        for (int i = 0; i < Game.thirdTrainingCosts.length; i++) countStack2.addElement(String.valueOf(Game.thirdTrainingCosts[i]));
        for (int i = 0; i < Game.firstTrainingTexts.length; i++) valueList.addElement(String.valueOf(Game.firstTrainingTexts[i]));
        for (int i = 0; i < Game.secondTrainingTexts.length; i++) valueStack.addElement(String.valueOf(Game.secondTrainingTexts[i]));
        for (int i = 0; i < Game.thirdTrainingTexts.length; i++) valueStack2.addElement(String.valueOf(Game.thirdTrainingTexts[i]));
        // Drop the leading entries whose names are already recorded as trained
        for (int i = 0; i < Game.firstTrainingTexts.length; i++) {
            // Each first-list pass removes index 0 once for every slot i whose saved name equals
            // the i-th training name. This is correct only because trainings are always bought
            // from the front (see the selected == 0 check), so trained entries form a prefix. The
            // loop bound must not exceed the length of characterNames or firstTrainingNames.
            if (characterNames[i].equals(Game.firstTrainingNames[i])) valueList.removeElementAt(0);
        }
        for (int i = 0; i < Game.firstTrainingCosts.length; i++) {
            if (characterNames[i].equals(Game.firstTrainingNames[i])) countList.removeElementAt(0);
        }
        for (int i = 0; i < Game.firstTrainingNames.length; i++) {
            if (characterNames[i].equals(Game.firstTrainingNames[i])) iconList.removeElementAt(0);
        }
        for (int i = 0; i < Game.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(Game.secondTrainingNames[i])) nameList.removeElementAt(0);
        }
        for (int i = 0; i < Game.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(Game.secondTrainingNames[i])) countStack.removeElementAt(0);
        }
        for (int i = 0; i < Game.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(Game.secondTrainingNames[i])) valueStack.removeElementAt(0);
        }
        for (int i = 0; i < Game.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(Game.thirdTrainingNames[i])) iconStack.removeElementAt(0);
        }
        for (int i = 0; i < Game.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(Game.thirdTrainingNames[i])) countStack2.removeElementAt(0);
        }
        for (int i = 0; i < Game.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(Game.thirdTrainingNames[i])) valueStack2.removeElementAt(0);
        }
        int exit = 0;
        int step = 0;
        int selected = 0;
        int scrollTop = 0;
        int totalRows = 7;
        int visibleRows = 2;
        int baseX = 0;
        int lineHeight = 20;
        int columns = 2;
        drawPageIndicator(graphics, selected, visibleRows, totalRows);
        int member = 0;
        int state = 0;
        String text1 = null;
        int cost = 0;
        int listSize = 0;
        int spareCount = 0;
        while (exit == 0) {
            Screen.beginFrame();
            Game.backdrop.draw(graphics);
            drawHeader2(graphics, headerIndex);
            drawPanel(5, 25, 163, 150);
            drawPanel(5, 100, 163, 75);
            // Both operands of & are evaluated, but neither has side effects.
            if ((member == 0) & (iconList.size() >= 1)) {
                text1 = String.valueOf(iconList.elementAt(0));
                // The text comes from index 0 but the cost from index selected. The name, cost and
                // text vectors of a member are parallel, so they must gain and lose elements
                // together. If the list is empty, text1 and cost keep their values from the last
                // frame that had data.
                cost = Integer.parseInt(String.valueOf(countList.elementAt(selected)));
            } else if ((member == 1) & (nameList.size() >= 1)) {
                text1 = String.valueOf(nameList.elementAt(0));
                cost = Integer.parseInt(String.valueOf(countStack.elementAt(selected)));
            } else if ((member == 2) & (iconStack.size() >= 1)) {
                text1 = String.valueOf(iconStack.elementAt(0));
                cost = Integer.parseInt(String.valueOf(countStack2.elementAt(selected)));
            }
            // With fewer than two entries left, a single highlighted row is drawn using text1 from
            // the block above, and cursor scrolling never applies.
            if (((iconList.size() < 2) & (member == 0)) | ((nameList.size() < 2) & (member == 1)) | ((iconStack.size() < 2) & (member == 2))) {
                graphics.setColor(16777215);
                graphics.drawRect(Screen.offsetX() + 19, Screen.offsetY() + 44, 138, 22);
                drawFrame(Game.screenGraphics, Screen.offsetX() + 20, Screen.offsetY() + 45, 20, 20);
                drawFrame(Game.screenGraphics, Screen.offsetX() + 42, Screen.offsetY() + 45, 115, 20);
                TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, Screen.offsetY() + 44 + 10, 16711680, 16777215, 3);
            } else {
                int row = 0;
                // Exactly two rows are shown. scrollTop never exceeds listSize - 2, because it
                // only grows once selected - scrollTop > 1 and selected stays below listSize. As a
                // result, row + scrollTop stays in range.
                while (row < 2) {
                    if (selected != row + scrollTop) {
                        drawFrame(Game.screenGraphics, Screen.offsetX() + 20, Screen.offsetY() + 45 + (row * 27), 20, 20);
                        drawFrame(Game.screenGraphics, Screen.offsetX() + 42, Screen.offsetY() + 45 + (row * 27), 115, 20);
                        if (member == 0) {
                            text1 = String.valueOf(iconList.elementAt(row + scrollTop));
                        } else if (member == 1) {
                            text1 = String.valueOf(nameList.elementAt(row + scrollTop));
                        } else if (member == 2) {
                            text1 = String.valueOf(iconStack.elementAt(row + scrollTop));
                        }
                        TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, (Screen.offsetY() + 44 + (row * 27)) + 10, 16711680, 16777215, 3);
                    } else {
                        graphics.setColor(16777215);
                        graphics.drawRect(Screen.offsetX() + 19, Screen.offsetY() + 44 + (row * 27), 138, 22);
                        drawFrame(Game.screenGraphics, Screen.offsetX() + 20, Screen.offsetY() + 45 + (row * 27), 20, 20);
                        drawFrame(Game.screenGraphics, Screen.offsetX() + 42, Screen.offsetY() + 45 + (row * 27), 115, 20);
                        if (member == 0) {
                            text1 = String.valueOf(iconList.elementAt(row + scrollTop));
                        } else if (member == 1) {
                            text1 = String.valueOf(nameList.elementAt(row + scrollTop));
                        } else if (member == 2) {
                            text1 = String.valueOf(iconStack.elementAt(row + scrollTop));
                        }
                        TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, (Screen.offsetY() + 44 + (row * 27)) + 10, 16711680, 16777215, 3);
                    }
                    row++;
                }
            }
            int availableItems = Game.inventory.getItemCount(1, 28);
            // MIDP setColor ignores the high byte, so -1 draws as 0xFFFFFF white.
            graphics.setColor(-1);
            painter.drawText(graphics, "按中键查看并历练", Screen.width / 2, (Screen.offsetY() + 130) + 10, 3);
            drawCornerButtons(graphics, Screen.offsetX(), Screen.height - Screen.offsetY(), Screen.width - (Screen.offsetX() * 2), 0, true, true, false);
            TextUtil.drawOutlinedText(graphics, new StringBuffer().append("仙晶石").append(availableItems).toString(), Screen.width / 2, (Screen.offsetY() + 175) + 10, 16711680, 16777215, 3);
            switch (step) {
                case 0:
                    System.out.println("第一关");
                    drawHeader2(graphics, headerIndex);
                    // Member selection wraps between 0 and memberCount - 1. Only members 0, 1 and
                    // 2 have lists, so any higher value matches no branch below and leaves text1
                    // and cost unchanged.
                    if (Screen.isKeyPressed(64)) {
                        if (member == 0) {
                            member = Game.inventory.memberCount - 1;
                        } else {
                            member--;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (member == Game.inventory.memberCount - 1) {
                            member = 0;
                        } else {
                            member++;
                        }
                    }
                    drawTabs(graphics, member);
                    break;
                case 1:
                    // When the current member's list is empty, the message is shown and the method
                    // returns at once, without running endFrame or flush for this frame.
                    if ((iconList.size() < 1) & (member == 0)) {
                        showMessageBox(graphics, "无需再练|他已历练完毕|可出山成就霸业！", 10, 0);
                        return;
                    } else if ((nameList.size() < 1) & (member == 1)) {
                        showMessageBox(graphics, "无需再练|她已历练完毕|可出山成就霸业", 10, 0);
                        return;
                    } else if ((iconStack.size() < 1) & (member == 2)) {
                        showMessageBox(graphics, "无需再练|她已历练完毕|可出山成就霸业", 10, 0);
                        return;
                    } else {
                        enabledFlags[0] = true;
                        // Moving the cursor is refused until enabledFlags[2] is set, which happens
                        // only after the first successful training. Until then, selected stays 0.
                        if (Screen.isKeyPressed(1)) {
                            if (enabledFlags[2]) {
                                if (selected > 0) {
                                    selected--;
                                    if (selected < scrollTop) scrollTop--;
                                }
                            } else {
                                showMessageBox(Game.screenGraphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 10);
                            }
                        } else if (Screen.isKeyPressed(16)) {
                            if (enabledFlags[2]) {
                                if (member == 0) {
                                    listSize = iconList.size();
                                } else if (member == 1) {
                                    listSize = nameList.size();
                                } else if (member == 2) {
                                    listSize = iconStack.size();
                                }
                                if (selected < listSize - 1) {
                                    selected++;
                                    if (selected - scrollTop > 1 && scrollTop < listSize - 1) {
                                        scrollTop++;
                                    }
                                }
                            } else {
                                showMessageBox(Game.screenGraphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 10);
                            }
                        }
                        break;
                    }
                case 2:
                    enabledFlags[1] = true;
                    if (member == 0) {
                        int textWidth;
                        // Only member 0's text width depends on screen height. Screens at most 220
                        // pixels tall use 120 instead of 165.
                        if (Screen.height <= 220) {
                            textWidth = 120;
                        } else {
                            textWidth = 165;
                        }
                        showScrollableText(Game.screenGraphics, String.valueOf(valueList.elementAt(selected)), true, textWidth, 70);
                        break;
                    } else if (member == 1) {
                        showScrollableText(Game.screenGraphics, String.valueOf(valueStack.elementAt(selected)), true, 165, 70);
                        break;
                    } else if (member == 2) {
                        showScrollableText(Game.screenGraphics, String.valueOf(valueStack2.elementAt(selected)), true, 165, 70);
                        break;
                    }
                    break;
                case 3:
                    int iResult = chooseTrainOption(graphics);
                    switch (iResult) {
                        case 0:
                            // Only the first remaining entry can be trained. Because of this, the
                            // removals below always take index 0, which keeps the prefix rule that
                            // the constructor-time removal loops depend on.
                            if (selected == 0) {
                                if (availableItems >= cost) {
                                    setLevelStats(member, selected);
                                    showMessageBox(graphics, "历练完成，注意存档!", 10, 0);
                                    // The cost is deducted only after the stats are applied and
                                    // the message shown. availableItems for the next frame is
                                    // re-read from the inventory.
                                    Game.inventory.removeItem(28, cost);
                                    Game.inventory.getItemCount(1, 28);
                                    if (member == 0) {
                                        // Writing the trained name into the next slot and
                                        // advancing firstListSize makes the next call to
                                        // runTraining drop this entry during its prefix removal.
                                        // The counter is static, so it carries over between calls.
                                        characterNames[firstListSize] = String.valueOf(iconList.elementAt(selected));
                                        countList.removeElementAt(selected);
                                        iconList.removeElementAt(selected);
                                        valueList.removeElementAt(selected);
                                        // selected is always 0 here, so this always adds
                                        // skillIds[0], which is 20.
                                        Game.heroes[0].addSkill(skillIds[selected]);
                                        firstListSize++;
                                    } else if (member == 1) {
                                        characterNamesOne[secondListSize] = String.valueOf(nameList.elementAt(selected));
                                        nameList.removeElementAt(selected);
                                        countStack.removeElementAt(selected);
                                        valueStack.removeElementAt(selected);
                                        secondListSize++;
                                    } else if (member == 2) {
                                        System.out.println("历练3");
                                        characterNamesTwo[selectedItem] = String.valueOf(iconStack.elementAt(selected));
                                        iconStack.removeElementAt(selected);
                                        countStack2.removeElementAt(selected);
                                        valueStack2.removeElementAt(selected);
                                        selectedItem++;
                                    }
                                    enabledFlags[2] = true;
                                    // The value of step no longer matters here, because exit = 1
                                    // ends the loop after this frame.
                                    step = -1;
                                    exit = 1;
                                } else {
                                    showMessageBox(graphics, "仙晶石不足", 10, 2);
                                    confirmPurchase(graphics, 14);
                                    step--;
                                }
                            } else {
                                showMessageBox(graphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 0);
                            }
                            break;
                        case 1:
                            step--;
                            break;
                        default:
                            break;
                    }
                    // This decrement runs after every inner result. Option 1 therefore steps back
                    // two, from 3 to 1, and an unaffordable purchase (375) also lands on step 1.
                    // Otherwise step returns to 2 unless confirm is pressed in the same frame.
                    step--;
                    break;
                default:
                    break;
            }
            System.out.println(new StringBuffer().append("index===").append(step).toString());
            Screen screen = painter;
            if (Screen.isConfirmPressed()) {
                step++;
            } else {
                screen = painter;
                if (Screen.isBackPressed()) {
                    if (step != 0) {
                        // Before the first training completes, back cannot leave steps 1 to 3.
                        // Step 0 can always exit.
                        if (enabledFlags[2]) {
                            step--;
                        } else {
                            showMessageBox(Game.screenGraphics, "未习得心法一级不可退出（按中键习得）", 10, 10);
                        }
                    } else {
                        exit = 1;
                    }
                }
            }
            Screen.endFrame();
            painter.flush();
            Game.sleepFrame();
        }
    }
}
