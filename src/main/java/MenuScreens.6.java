import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
    public static int cursor;
    public static SelectionBox selectionBox;
    public static int colorRed;
    public static int colorDark;
    public static int colorBrown;
    public static int colorWhite2;
    public static int colorCyan;
    public static int shadowColor;
    public static int colorNavy;
    public static int colorGreen;
    public static int borderColor;
    public static int pageIndex;
    public static Screen painter;
    public static int[][] slotPositions;
    public static String[] hiddenSkillNames;

    /**
     * 装备界面
     */
    private static void runInventoryLoop(Graphics graphics, int menuIndex) {
        cacheItems();
        // scrollRow 2 means a window offset of 0. rowCount bounds gridRow to 0 to 14, which is 45
        // item cells.
        int scrollRow = 2;
        int rowCount = 15;
        int state = 0;
        int memberIndex = 0;
        int slot = 0;
        int gridColumn = 0;
        int gridRow = 0;
        int action = 0;
        int selected = -1;
        boolean done = false;
        while (!done) {
            // Refreshed every frame so the stats drawn below reflect any equipment change made
            // this frame.
            GameContext.heroes[memberIndex].refresh();
            MenuItem member = GameContext.party.members[memberIndex];
            Screen.pollKeys();
            if (Screen.isConfirmPressed()) {
                // State 0 picks a party member, 1 picks an equipment slot and 2 picks an item from
                // the grid. Confirm moves forward, and back moves one state back or leaves the
                // loop from state 0.
                if (state < 1) {
                    state++;
                } else if (state == 1) {
                    // A result of 1 equips, 2 replaces and 3 removes the item in place. Any other
                    // result leaves the state unchanged.
                    switch (chooseEquipAction(graphics, member, slot)) {
                        case 1:
                            action = 1;
                            state++;
                            break;
                        case 2:
                            action = 2;
                            state++;
                            break;
                        case 3:
                            member.equip(slot, null);
                            break;
                        default:
                            break;
                    }
                } else if (state == 2) {
                    // Only items that fit the current slot for this member, in the same order
                    // drawItemGrid uses, so selected indexes into it.
                    Dialog[] items = GameContext.party.findItems(new int[]{slot}, memberIndex);
                    // selected was set by drawItemGrid in the previous frame, because input is
                    // handled before this frame's grid is drawn. It is -1 when the cursor is on an
                    // empty cell.
                    if (selected != -1 & slot != -1) {
                        if (member.getEquipped(slot) != null) {
                            if (action == 1) {
                                // A non-null result from equip is taken as success. Either way
                                // state drops back to slot selection.
                                if (member.equip(items[selected].slot, items[selected]) != null) {
                                    showMessage(graphics,
                                            new StringBuffer().append("装备了").append(items[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessage(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                            if (action == 2) {
                                if (member.equip(items[selected].slot, items[selected]) != null) {
                                    showMessage(graphics,
                                            new StringBuffer().append("替换成").append(items[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessage(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                        } else {
                            if (action == 1) {
                                Dialog[] freshItems = GameContext.party.findItems(new int[]{slot}, memberIndex);
                                if (member.equip(freshItems[selected].slot, freshItems[selected]) != null) {
                                    showMessage(graphics,
                                            new StringBuffer().append("装备了").append(freshItems[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessage(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                            // Choosing to replace when the slot is empty equips nothing and just
                            // returns to slot selection.
                            if (action == 2) {
                                state--;
                            }
                        }
                    }
                }
            } else if (Screen.isBackPressed()) {
                if (state != 0) {
                    state--;
                } else {
                    done = true;
                }
            }
            GameContext.backdrop.paint(graphics);
            drawMenuHeader(graphics, menuIndex);
            drawCharacterPanel(graphics, 3, 25, 64, 102, memberIndex);
            drawStatsPanel(graphics, memberIndex);
            drawEquippedItems(graphics, memberIndex, slot);
            drawItemPanel(GameContext.graphics, 61, 134, 111, 54, memberIndex);
            switch (state) {
                case 0:
                    if (Screen.isKeyPressed(64)) {
                        // Clamped so the index never leaves 0 to size - 1. Pressing at either end
                        // has no effect.
                        memberIndex = TextUtil.clamp(memberIndex - 1, 0, GameContext.party.size - 1);
                        break;
                    }
                    if (Screen.isKeyPressed(4)) {
                        memberIndex = TextUtil.clamp(memberIndex + 1, 0, GameContext.party.size - 1);
                    }
                    break;
                case 1:
                    // Slots form a 2x2 grid: 0 and 1 in the left column, 2 and 3 in the right,
                    // with the top row even and the bottom row odd. That matches slotPositions.
                    // Subtracting 2 moves one column left.
                    if (Screen.isKeyPressed(64)) {
                        if (slot > 1) {
                            slot -= 2;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (slot < 2) {
                            slot += 2;
                        }
                    } else if (Screen.isKeyPressed(1)) {
                        // Slots 1 and 3 are the bottom cells, so subtracting 1 moves up within the
                        // same column.
                        if (slot == 1 | slot == 3) {
                            --slot;
                        }
                    } else if (Screen.isKeyPressed(16) && (slot == 2 | slot == 0)) {
                        ++slot;
                    }

                    drawCursor(GameContext.graphics, slotPositions[slot][0], slotPositions[slot][1], true);
                    drawDialogBackground(member.getEquipped(slot), slotPositions[slot][1]);
                    break;
                case 2:
                    if (Screen.isKeyPressed(64)) {
                        if (gridColumn > 0) {
                            --gridColumn;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (gridColumn < 2) {
                            ++gridColumn;
                        }
                    } else if (Screen.isKeyPressed(1)) {
                        if (gridRow > 0) {
                            --gridRow;
                        }

                        // Undoes the step taken on the way down. For example, gridRow 3 to 2 takes
                        // scrollRow from 4 to 3. Moving from row 1 to row 0 leaves scrollRow at 2,
                        // because the window is already at the top.
                        if (gridRow >= 1) {
                            --scrollRow;
                        }
                    } else if (Screen.isKeyPressed(16)) {
                        if (gridRow < rowCount - 1) {
                            ++gridRow;
                        }

                        // scrollRow stays one above gridRow once gridRow reaches 1, so the first
                        // visible row (scrollRow - 2) is gridRow - 1 and the cursor sits on the
                        // lower of the two visible rows. With 15 rows, gridRow 14 gives scrollRow
                        // 15 and no further.
                        if (gridRow > 1 & scrollRow < rowCount) {
                            ++scrollRow;
                        }
                    }

                    selected = drawItemGrid(graphics, gridColumn, gridRow, scrollRow, member, action, memberIndex, slot);
                    break;
                default:
                    break;
            }

            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            // Called after this frame's key checks so the next frame starts from fresh key state.
            Screen.resetKeyRepeat();
            painter.flush();
            GameContext.endFrame();
        }
    }

    /**
     * Draws the grid of items that fit the given slot; returns the index of the highlighted item, or -1.
     */
    public static int drawItemGrid(Graphics graphics, int column, int row, int scrollRow, MenuItem member, int action, int memberIndex, int slot) {
        Image slotIcons = GameContext.loadImage("/ui/h19.png");
        int left = Screen.originX() + 61;
        int top = Screen.originY() + 136;
        int width = 112;
        int height = 54;
        int highlighted = -1;
        graphics.setColor(2238720);
        graphics.drawRect(left, top, width, height);
        graphics.setColor(41379);
        graphics.fillRect(left + 1, top + 1, width - 2, height - 3);
        graphics.setColor(2541267);
        graphics.drawRect(left + 2, top + 2, width - 4, height - 5);
        graphics.setColor(983296);
        graphics.drawLine(left + 2, top + 55, left + 111, top + 55);
        graphics.setColor(983296);
        graphics.fillRect(left + 3, top + 5, 17, 45);
        // The icon sheet holds four frames side by side, one per slot, so slot must be 0 to 3.
        painter.drawRegion(slotIcons, slotIcons.getWidth() / 4 * slot, 0, slotIcons.getWidth() / 4, slotIcons.getHeight(), 0, left + 4, top + 8, 0);
        Image arrow = GameContext.loadImage("/ui/h17.png");
        painter.drawImage(arrow, left + 98, top + 22, Screen.flipTransform(true, false), 0);

        for (int cellRow = 0; cellRow < 2; ++cellRow) {
            for (int cellColumn = 0; cellColumn < 3; ++cellColumn) {
                // left - originX undoes the offset that drawCursor adds back. top already includes
                // originY, as drawCursor expects.
                drawCursor(graphics, left - Screen.originX() + 24 + 25 * cellColumn, top + 5 + 25 * cellRow, false);
            }
        }

        int visibleRow;
        if (row < 2) {
            visibleRow = row;
        } else {
            // scrollRow - 2 is the first item row on screen. For example, row 5 with scrollRow 6
            // gives visibleRow 1, the lower of the two drawn rows.
            visibleRow = row - (scrollRow - 2);
        }
        drawCursor(graphics, left - Screen.originX() + 24 + 25 * column, top + 5 + 25 * visibleRow, true);
        Dialog[] items = GameContext.party.findItems(new int[]{slot}, memberIndex);

        for (int index = 0; index < items.length; ++index) {
            // Only items whose row lies in the two-row window are drawn. Items 3 per row, so with
            // scrollRow 4, indexes 6 to 11 are shown.
            if (index / 3 - (scrollRow - 2) < 2 & index / 3 - (scrollRow - 2) >= 0) {
                drawItemIcon(0, left + 24 + index % 3 * 25 + 1, top + 6 + (index / 3 - (scrollRow - 2)) * 25, items[index]);
            }

            // The highlighted item is the one under the cursor cell. If the cursor is past the
            // last item, nothing matches and -1 is returned.
            if (index % 3 == column & index / 3 == visibleRow + (scrollRow - 2)) {
                drawDialogBackground(items[index], Screen.contentY() + 25 * visibleRow);
                highlighted = index;
            }
        }
        return highlighted;
    }

    private static void drawCornerFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y, Screen.originX() + x + 4 + width - 9, Screen.originY() + y);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height, Screen.originX() + x + 4 + width - 9, Screen.originY() + y + height);
        graphics.drawLine(Screen.originX() + x, Screen.originY() + y + 3, Screen.originX() + x, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.drawLine(Screen.originX() + x + width, Screen.originY() + y + 3, Screen.originX() + x + width, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.setColor(colorCyan);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 1);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 1);
        graphics.drawLine(Screen.originX() + x + 1, Screen.originY() + y + 3, Screen.originX() + x + 1, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 1, Screen.originY() + y + 3, Screen.originX() + x + width - 1, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.setColor(colorNavy);
        graphics.fillRect(Screen.originX() + x + 2, Screen.originY() + y + 2, width - 3, height - 3);
        graphics.setColor(borderColor);
        graphics.fillRect(Screen.originX() + x + 4, Screen.originY() + y + 5, width - 5, height - 6);
        Image bottomCorner = GameContext.loadImage("/ui/h39.png");
        Image topCorner = GameContext.loadImage("/ui/h3.png");
        // One corner image is mirrored to produce all four corners.
        painter.drawRegion(topCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.flipTransform(false, false), Screen.originX() + x, Screen.originY() + y, 0);
        painter.drawRegion(topCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.flipTransform(true, false), Screen.originX() + x + width - topCorner.getWidth(), Screen.originY() + y, 0);
        painter.drawRegion(bottomCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.flipTransform(false, true), Screen.originX() + x, Screen.originY() + y + height - topCorner.getHeight() + 1, 0);
        painter.drawRegion(bottomCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.flipTransform(true, true), Screen.originX() + x + width - topCorner.getWidth(), Screen.originY() + y + height - topCorner.getHeight() + 1, 0);
    }

    public static void drawStatsPanel(Graphics graphics, int memberIndex) {
        Image labels = GameContext.loadImage("/ui/h11.png");
        Image rowBackground = GameContext.loadImage("/ui/h2.png");

        for (int rowIndex = 0; rowIndex < 6; ++rowIndex) {
            painter.drawRegion(rowBackground, 0, 0, rowBackground.getWidth(), rowBackground.getHeight(), Screen.flipTransform(false, false), Screen.originX() + 68, Screen.originY() + 26 + rowIndex * (rowBackground.getHeight() - 1), 0);
            // The label sheet holds 9 equal rows, and only the first 6 are used here.
            painter.drawRegion(labels, 0, rowIndex * labels.getHeight() / 9, labels.getWidth(), labels.getHeight() / 9, Screen.flipTransform(false, false), Screen.originX() + 72, Screen.originY() + 28 + rowIndex * (labels.getHeight() / 9 + 6 - 1), 0);
        }

        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.party.members[memberIndex].level)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 0 * (rowBackground.getHeight() - 1), 0);
        if (GameContext.titleIndex != 0) {
            // titleIndex 0 shows the default text. Values 1 to 5 index hiddenSkillNames from 0.
            TextUtil.drawOutlinedText(graphics, hiddenSkillNames[GameContext.titleIndex - 1], Screen.originX() + 80 + 55, Screen.originY() + 25 + 1 * (rowBackground.getHeight() + 1), 5191196, 15921906, 17);
        } else {
            graphics.setFont(Font.getFont(0, 0, 8));
            TextUtil.drawOutlinedText(graphics, "一事无成", Screen.originX() + 80 + 55, Screen.originY() + 25 + 1 * (rowBackground.getHeight() + 1), 5191196, 15921906, 17);
        }

        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].exp)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 2 * (rowBackground.getHeight() - 1), 0);
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.party.members[memberIndex].attack)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 3 * (rowBackground.getHeight() - 1), 0);
        // Max HP and MP are shown divided by 100. For example, 2500 is shown as 25.
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.party.members[memberIndex].maxHp / 100)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 4 * (rowBackground.getHeight() - 1), 0);
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.party.members[memberIndex].maxMp / 100)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 5 * (rowBackground.getHeight() - 1), 0);
    }

    private static void drawCharacterPanel(Graphics graphics, int x, int y, int width, int height, int memberIndex) {
        graphics.setColor(shadowColor);
        graphics.fillRect(Screen.originX() + x + 2, Screen.originY() + y + 2, width - 2, height - 3);
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 1);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 1);
        graphics.drawLine(Screen.originX() + x + 1, Screen.originY() + y + 3, Screen.originX() + x + 1, Screen.originY() + y + 2 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 1, Screen.originY() + y + 3, Screen.originX() + x + width - 1, Screen.originY() + y + 2 + height - 5);
        drawInsetFrame(GameContext.graphics, x + 1, y + 1, 62, 81);
        drawInsetFrame(GameContext.graphics, x + 1, y + 80, 62, 21);
        Image corner = GameContext.loadImage("/ui/h5.png");
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(true, false), Screen.originX() + x + 1, Screen.originY() + y + 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(false, false), Screen.originX() + x + width - corner.getWidth(), Screen.originY() + y + 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(true, true), Screen.originX() + x + 1, Screen.originY() + y + height - corner.getHeight(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(false, true), Screen.originX() + x + width - corner.getWidth(), Screen.originY() + y + height - corner.getHeight(), 0);
        Image nameplates = GameContext.loadImage("/ui/h60.png");
        // The nameplate sheet holds 3 equal rows, one per party member, picked by memberIndex.
        painter.drawRegion(nameplates, 0, nameplates.getHeight() / 3 * memberIndex, nameplates.getWidth(), nameplates.getHeight() / 3, 0, Screen.originX() + 20, Screen.originY() + 110, 0);
        Image disabledArrow = GameContext.loadImage("/ui/h6.png");
        Image arrow = GameContext.loadImage("/ui/h7.png");
        painter.drawImage(arrow, Screen.originX() + 6, Screen.originY() + 109, Screen.flipTransform(true, false), 0);
        painter.drawImage(arrow, Screen.originX() + 3 + 55, Screen.originY() + 109, 0, 0);
        // grey out the arrow at either end of the party list
        if (memberIndex == 0) {
            painter.drawImage(disabledArrow, Screen.originX() + 6, Screen.originY() + 109, 0, 0);
        }
        if (memberIndex == GameContext.party.size - 1) {
            painter.drawImage(disabledArrow, Screen.originX() + 3 + 55, Screen.originY() + 109, Screen.flipTransform(true, false), 0);
        }
        if (memberIndex == 2) {
            Image portrait = GameContext.loadImage("/ui/ly.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
        if (memberIndex == 0) {
            Image portrait = GameContext.loadImage("/ui/bc.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
        if (memberIndex == 1) {
            Image portrait = GameContext.loadImage("/ui/xl.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
    }

    private static void drawInsetFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(colorGreen);
        graphics.fillRect(Screen.originX() + x + 3, Screen.originY() + y + 2, width - 5, height - 4);
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 2, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 2);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 2, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 2);
        graphics.drawLine(Screen.originX() + x + 2, Screen.originY() + y + 4, Screen.originX() + x + 2, Screen.originY() + y + 2 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 2, Screen.originY() + y + 4, Screen.originX() + x + width - 2, Screen.originY() + y + 2 + height - 5);
        Image corner = GameContext.loadImage("/ui/h8.png");
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(false, false), Screen.originX() + x + 2, Screen.originY() + y + 2, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(true, false), Screen.originX() + x + width - corner.getWidth() - 1, Screen.originY() + y + 2, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(false, true), Screen.originX() + x + 2, Screen.originY() + y + height - corner.getHeight() - 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.flipTransform(true, true), Screen.originX() + x + width - corner.getWidth() - 1, Screen.originY() + y + height - corner.getHeight() - 1, 0);
    }

    /**
     * x is relative and gets originX added here, but y is used as given, so callers must pass y
     * with originY already included.
     */
    private static void drawCursor(Graphics graphics, int x, int y, boolean highlighted) {
        if (highlighted) {
            selectionBox.x = Screen.originX() + x + 8;
            selectionBox.y = y + 18;
            selectionBox.paint(GameContext.graphics, 0, 0);
            // The selection box animates one step for each highlighted draw, so it should be drawn
            // highlighted once per frame.
            selectionBox.advance();
        } else {
            graphics.setColor(10787);
            graphics.fillRect(Screen.originX() + x + 2, y + 2, 18, 18);
            graphics.setColor(4830359);
            graphics.fillRect(Screen.originX() + x, y, 18, 18);
            graphics.setColor(1048832);
            graphics.fillRect(Screen.originX() + x + 1, y + 1, 16, 16);
        }
    }

    static {
        cursor = 0;
        selectionBox = new SelectionBox("Selection_box", 0, true);
        colorRed = 16711680;
        colorDark = 2697245;
        colorBrown = 1048832;
        colorWhite2 = 16777215;
        colorCyan = 9106943;
        shadowColor = 3262084;
        colorNavy = 10787;
        colorGreen = 34196;
        borderColor = 2572348;
        pageIndex = 0;
        // Captured once at class load, so GameContext.screen must already be set by then.
        painter = GameContext.screen;
        // x values are relative because drawCursor adds originX. y values already include originY.
        slotPositions = new int[][]{{3, Screen.originY() + 137}, {3, Screen.originY() + 159}, {41, Screen.originY() + 137}, {41, Screen.originY() + 159}};
        hiddenSkillNames = new String[]{"察言观色", "第三只眼", "推心置腹", "心知肚明", "火眼金睛"};
    }
}
