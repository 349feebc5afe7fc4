import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {

    public static int cursor = 0;
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorGold = 0xEEDFC0;
    public static int colorWhite = 0xFFFFFF;
    public static int colorBrown = 0x100100;
    public static int colorWhite2 = 0xFFFFFF;
    public static int borderColor = 0x27403C;
    public static int pageIndex = 0;
    /**
     * The screen reference is taken from GameContext at class load; a later change to
     * GameContext.screen is not seen here.
     */
    public static Screen painter = GameContext.screen;
    /**
     * These sizes are read from Screen once, when the class loads, so the screen dimensions must
     * already be set by then. panelWidth is at most 176.
     */
    public static int panelWidth = Math.min(176, Screen.width);
    /**
     * Screens taller than 220 use a 204-pixel list. For example, a height of 240 gives listX =
     * (240 - 204) / 2 = 18.
     */
    public static int listHeight = Screen.height > 220 ? 204 : Screen.height;
    public static int listX = (Screen.height - listHeight) / 2;
    private static byte[] glyphBuffer;

    /**
     * These are four positions in two columns (x 3 and 41) and two rows, 137 and 159 pixels below
     * originY.
     */
    public static int[][] slotPositions = {{3, Screen.originY() + 137}, {3, Screen.originY() + 159},
            {41, Screen.originY() + 137}, {41, Screen.originY() + 159}};
    private static int cursorIndex;
    private static int cursorIndex2;
    private static final String[] categoryNames = {"药品", "装备", "任务"};

    // Inventory screen: tabs 药品 | 装备 | 任务 above a 5-column item grid.
    // Stage 0 picks the tab, stage 1 moves the cursor over the grid; select in stage 1
    // opens the action menu for the item under the cursor.
    private static void showItemMenu(Graphics g, int backState) {
        cacheItems();
        boolean inIcon = false;
        int inList = 0;
        int tab = 0;
        int col = 0;
        int row = 0;
        int top = 64;
        int visibleRows = 20;
        int selected = -1;
        // A scrollOffset of 3 means no scroll, since every grid formula subtracts 3 from it.
        int scrollOffset = 3;

        while (inIcon == false) {
            GameContext.background.draw(g);
            drawHeader2(g, backState);
            drawCategoryTabs(g, tab);
            drawItemGrid(g, col, row, scrollOffset, visibleRows, top, tab);
            drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            Screen.pollInput();
            if (Screen.isSelectPressed()) {
                if (inList == 0) {
                    inList++;
                } else if (inList == 1) {
                    if (tab == 0) {
                        // These three filter calls must match the ones in drawItemGrid and
                        // findItemAtCursor, because selected is a position in the grid's list and
                        // is used directly as an index into this array.
                        Dialog[] filtered = GameContext.questRewards.filter(new int[]{0, 1}, true);
                        // Option 0 is use and 1 is sell. Any other result, such as cancel, matches
                        // no case and leaves the loop in stage 1.
                        switch (chooseUseOption(g)) {
                            case 0:
                                // The option menu has drawn over the grid, so the screen is
                                // repainted before chooseEntry shows its picker.
                                drawHeader2(g, backState);
                                drawCategoryTabs(g, tab);
                                drawItemGrid(g, col, row, scrollOffset, visibleRows, top, tab);
                                drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                PartyMember contextItem = chooseEntry(g);
                                if (contextItem != null && selected != -1) {
                                    if (contextItem.canUse(1, filtered[selected])) {
                                        // Items of type 28 are rejected, and the return leaves the
                                        // whole inventory screen, not just the action menu.
                                        if (filtered[selected].typeId == 28) {
                                            showMessageBox(g, new StringBuffer().append(filtered[selected].name)
                                                    .append("不能使用").toString(), 10, 2);
                                            return;
                                        }
                                        contextItem.use(GameContext.questRewards, filtered[selected]);
                                        GameContext.questRewards.consume(filtered[selected].typeId, 1);
                                        showMessageBox(g, "使用成功", 10, 2);
                                    } else {
                                        showMessageBox(g, "未使用", 10, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (selected != -1) {
                                    showTradeDialog(g, 1, filtered[selected], 10, 0);
                                }
                                break;
                        }
                    } else if (tab == 1) {
                        Dialog[] filtered = GameContext.questRewards.filter(new int[]{0, 1, 2, 3});
                        switch (chooseEquipOption(g)) {
                            case 0:
                                drawHeader2(g, backState);
                                drawCategoryTabs(g, tab);
                                drawItemGrid(g, col, row, scrollOffset, visibleRows, top, tab);
                                drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                PartyMember contextItem = chooseEntry(g);
                                if (contextItem != null && selected != -1) {
                                    if (contextItem.canUse(0, filtered[selected])) {
                                        contextItem.equip(filtered[selected].slot, filtered[selected]);
                                        showMessageBox(g, new StringBuffer().append("装备了").append(filtered[selected].name)
                                                .toString(), 10, 2);
                                        // A successful equip drops back to tab selection. A failed
                                        // equip stays in the grid.
                                        inList--;
                                    } else {
                                        showMessageBox(g, new StringBuffer().append(filtered[selected].name).append("装不上")
                                                .toString(), 10, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (selected != -1) {
                                    showTradeDialog(g, 0, filtered[selected], 10, 0);
                                }
                                break;
                        }
                    }
                    if (tab == 2) {
                        Dialog[] filtered = GameContext.questRewards.filter(new int[]{2}, true);
                    }
                }
            } else if (Screen.isCancelPressed()) {
                // Cancel in the grid returns to tab selection. Cancel while choosing a tab ends
                // the loop and leaves the screen.
                if (inList == 1) {
                    inList--;
                } else {
                    inIcon = true;
                }
            }
            switch (inList) {
                case 0:
                    if (Screen.isHeld(64)) {
                        // clamp keeps tab within 0..categoryNames.length - 1, so moving past
                        // either end stays on the edge tab rather than wrapping.
                        tab = TextUtil.clamp(tab - 1, 0, categoryNames.length - 1);
                    } else if (Screen.isHeld(4)) {
                        tab = TextUtil.clamp(tab + 1, 0, categoryNames.length - 1);
                    }
                    break;
                case 1:
                    if (Screen.isHeld(64)) {
                        if (col > 0) {
                            col--;
                        }
                    } else if (Screen.isHeld(4)) {
                        if (col < 4) {
                            col++;
                        }
                    } else if (Screen.isHeld(1)) {
                        if (row > 0) {
                            row--;
                        }
                        // This is checked after the decrement, so stepping up from row 3 to row 2
                        // also brings scrollOffset back to 3, which restores the unscrolled view.
                        if (row >= 2) {
                            scrollOffset--;
                        }
                    } else if (Screen.isHeld(16)) {
                        if (row < visibleRows - 1) {
                            row++;
                        }
                        // Stepping down from row 2 to row 3 raises scrollOffset to 4, shifting the
                        // visible list by one row of five items.
                        if (row > 2 & scrollOffset < visibleRows) {
                            scrollOffset++;
                        }
                    }
                    // selected is recomputed only in stage 1 and is -1 on an empty cell. Every use
                    // of it below checks for -1 first.
                    selected = findItemAtCursor(g, col, row, scrollOffset, visibleRows, top, tab) ;
                    break;
            }
            if (selected != -1 && inList == 1) {
                if (tab == 0) {
                    // The detail box follows the cursor row, placed 28 pixels per row below
                    // originY.
                    drawDialog(g, GameContext.questRewards.filter(new int[]{0, 1}, true)[selected], Screen.originY() + 28 * row);
                }
                if (tab == 1) {
                    drawDialogBackground(GameContext.questRewards.filter(new int[]{0, 1, 2, 3})[selected], Screen.originY() + 28 * row);
                }
                if (tab == 2) {
                    drawDialog(g, GameContext.questRewards.filter(new int[]{2}, true)[selected], Screen.originY() + 28 * row);
                }
            }
            Screen.endInput();

            painter.flush();
            GameContext.tick();
        }
        return;
    }

    private static void drawSlotFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xA2A4);
        g.fillRect(Screen.originX() + x, Screen.originY() + y, w, h);
        g.setColor(0x26C7D4);
        // The outline is drawn inset by one pixel inside the filled area.
        g.drawRect(Screen.originX() + x + 1, Screen.originY() + y + 1, w - 3, h - 3);
    }

    private static void drawCoinBox(Graphics g, int x, int y, int w, int h) {
        Image coinIcon = GameContext.loadImage("/ui/h16.png");
        g.setColor(0x100100);
        g.fillRect(Screen.originX() + x, Screen.originY() + y, w, h);
        g.setColor(0x26C7D4);
        g.drawRect(Screen.originX() + x, Screen.originY() + y, w, h);
        painter.drawImage(coinIcon, 0, 0, coinIcon.getWidth(), coinIcon.getHeight(),
                Screen.transformFlags(true, false), Screen.originX() + x + 3, Screen.originY() + y + 3, 0);
        // The coin count starts 3 pixels after the icon, with the icon inset 3 pixels from the box
        // edge.
        drawDigitSequence(g, 0, 0, toGlyphCodes(String.valueOf(GameContext.questRewards.coins)),
                Screen.originX() + x + 3 + coinIcon.getWidth() + 3, Screen.originY() + y + 3+2, 0);
    }

    private static void drawItemGrid(Graphics g, int col, int row, int offset, int rowCount, int top, int category) {
        drawSlotFrame(g, 3, 53, 170, 108);
        // The empty 3 x 5 cell frames are drawn first, and item icons are drawn on top of them.
        for(int i = 0; i<3;i++)
            for (int i2 = 0; i2<5;i2++){
                drawCursor(g,18 + 31 * i2, Screen.originY() + 64 +28 * i, false);
            }
        Image coinIcon = GameContext.loadImage("/ui/h17.png");
        painter.drawImage(coinIcon, 0, 0, coinIcon.getWidth(), coinIcon.getHeight(),
                Screen.transformFlags(false, false), Screen.originX() + 14+69, Screen.originY() + 128+20, 0);
        drawCoinBox(g, 48, 167, 76, 19);
        // Each category passes its own sheetRow to drawItemIcon2: 1 for tab 0, 0 for tab 1 and 3
        // for tab 2.
        if (category == 0) {
            Dialog[] drinks = GameContext.questRewards.filter(new int[]{0, 1}, true);
            int[] used = new int[drinks.length];
            for (int i = 0; i < drinks.length; i++) {
                used[i] = getSlotByte(1, drinks[i]);
                // Only grid rows 0..2 after scrolling are drawn. With offset 4, item 17 is in list
                // row 3, drawn on visible row 2 at x = originX + 19 + 2 * 31 and y = originY + 64
                // + 2 * 28 + 1.
                if (i / 5 - (offset - 3) < 3 & i / 5 - (offset - 3) >= 0) {
                    drawItemIcon2(1, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (offset - 3)) * 28+1, drinks[i]);
                }
            }
        }
        if (category == 1) {
            Dialog[] equips = null;
            equips = GameContext.questRewards.filter(new int[]{0, 1, 2, 3});
            int[] used = new int[equips.length];
            for (int i = 0; i < equips.length; i++) {
                used[i] = getSlotByte(0, equips[i]);
                if (i / 5 - (offset - 3) < 3 & i / 5 - (offset - 3) >= 0) {
                    drawItemIcon2(0, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (offset - 3)) * 28+1, equips[i]);
                }
            }
        }
        if (category == 2) {
            Dialog[] missions = GameContext.questRewards.filter(new int[]{2}, true);
            int[] used = new int[missions.length];
            for (int i = 0; i < missions.length; i++) {
                used[i] = getSlotByte(1, missions[i]);
                if (i / 5 - (offset - 3) < 3 & i / 5 - (offset - 3) >= 0) {
                    drawItemIcon2(3, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (offset - 3)) * 28+1, missions[i]);
                }
            }
        }
    }


    private static void drawItemIcon2(int sheetRow, int screenX, int screenY, Dialog item) {
        int spriteX = 0, spriteY = 0;
        // In sheetRow 0, these type ids take a fixed 16-pixel tile from iconpictureArt2 and are
        // drawn without a count. For example, type 41 maps to the tile at (80, 16).
        if (sheetRow == 0 & (item.typeId == 3 | item.typeId == 10 | item.typeId == 15 | item.typeId == 8 | item.typeId == 9 |
                item.typeId == 16 | item.typeId == 14 | item.typeId == 39 | item.typeId == 41 | item.typeId == 40
                | item.typeId == 33 | item.typeId == 37 | item.typeId == 42 | item.typeId == 38 | item.typeId == 65
                | item.typeId == 66 | item.typeId == 64 | item.typeId == 59 | item.typeId == 63 | item.typeId == 68
                | item.typeId == 67 | item.typeId == 92 | item.typeId == 95 | item.typeId == 93 | item.typeId == 85
                | item.typeId == 90 | item.typeId == 91 | item.typeId == 94)) {
            Image iconSheet = GameContext.loadImage("/ui/iconpictureArt2.png");
            int tileSize = 16;
            if (item.typeId == 3) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 10) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 15) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 8) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 9) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 16) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 14) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 0;
            }
            if (item.typeId == 39) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 41) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 40) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 33) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 37) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 42) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 38) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 1;
            }
            if (item.typeId == 65) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 66) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 64) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 59) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 63) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 68) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 67) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 2;
            }
            if (item.typeId == 92) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 95) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 93) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 85) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 90) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 91) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 3;
            }
            if (item.typeId == 94) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 3;
            }
            GameContext.regionPainter.drawRegion(iconSheet, spriteX, spriteY, tileSize, tileSize, 0, screenX, screenY,0);
        } else if (sheetRow == 0) {
            int[] cropOrder = {2, 1, 0, 3};
            Image iconSheet = GameContext.loadImage("/ui/arms.png");
            int tileSize = 16;
            int frameX = item.gridX * tileSize;
            int frameY = item.gridY * tileSize;
            GameContext.regionPainter.drawRegion(iconSheet, frameX, frameY, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.regionPainter,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheetRow == 1) {
            Image iconSheet = GameContext.loadImage("/ui/xianyao.png");
            int tileSize = 16;
            int frameX = item.xianyaoIndex * tileSize;
            GameContext.regionPainter.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.regionPainter,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheetRow == 2) {
            Image iconSheet = GameContext.loadImage("/ui/gemt.png");
            int tileSize = 16;
            int frameX = item.gemIndex * tileSize;
            GameContext.regionPainter.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.regionPainter,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheetRow == 3) {
            Image iconSheet = GameContext.loadImage("/ui/missionitem.png");
            int tileSize = 16;
            int frameX = item.missionIndex * tileSize;
            GameContext.regionPainter.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.regionPainter,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        }
    }

    private static void drawArtIcon(int col, int row, int x, int y) {
        int inset = 0;
        int cellSize;
        Image iconSheet = null;
        iconSheet = GameContext.loadImage("/ui/iconpictureArt2.png");
        cellSize = 16;
        GameContext.regionPainter.drawRegion(iconSheet, col * cellSize, row * cellSize, cellSize, cellSize, 0, x, y, 0);
    }

    private static void drawArtIconAlt(int col, int row, int x, int y) {
        int inset = 0;
        int cellSize;
        Image iconSheet = null;
        iconSheet = GameContext.loadImage("/ui/iconpictureArt.png");
        cellSize = 16;
        GameContext.regionPainter.drawRegion(iconSheet, col * cellSize, row * cellSize, cellSize, cellSize, 0, x, y, 0);
    }


    private static int selectListItem(Graphics g, byte[] iconOffsets, String[] labels, String[] sideValues, int selectCursor, String[] descriptions) {
        // cursorIndex and cursorIndex2 are static and survive between calls, so the list reopens
        // at the last position. They are reset only when that position no longer fits the new
        // label array.
        if (cursorIndex >= labels.length) {
            cursorIndex = 0;
            cursorIndex2 = 0;
        }
        // At most three labels are visible. cursorIndex2 is the first visible label and stays
        // within cursorIndex - listRows + 1 .. cursorIndex.
        int listRows = Math.min(labels.length, 3);
        int selectedResult = -1;
        boolean done = false;
        int frame = 0;
        String[] wrappedDesc = null;
        // Pre-compute wrapped description for initial cursor position
        if (descriptions.length > 0) {
            // descriptions must not be null; pass an empty array for no descriptions. When
            // descriptions is non-empty it needs an entry for every label, because it is indexed
            // by cursorIndex. Wrapping happens only when the cursor moves, not on every frame.
            wrappedDesc = TextUtil.wrap(descriptions[cursorIndex], '|', panelWidth - 55);
        }
        while (done == false) {
            Screen.pollInput();
            if (Screen.isSelectPressed()) {
                // An empty label list returns -1 on select instead of indexing.
                if (labels.length <= 0) {
                    return -1;
                } else {
                    return cursorIndex;
                }
            } else if (Screen.isCancelPressed()) {
                // Cancel leaves the loop with selectedResult still -1.
                done = true;
            } else if (Screen.isHeld(1)) {
                // Resetting frame restarts the description scroll for the new entry.
                frame = 0;
                if (cursorIndex > 0) {
                    cursorIndex--;
                    if (cursorIndex < cursorIndex2) {
                        cursorIndex2--;
                    }
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrap(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                } else {
                    // Moving up from the first label wraps to the last one and scrolls the window
                    // to the end. For example, 7 labels give cursor 6 with the window showing
                    // labels 4..6.
                    cursorIndex = labels.length - 1;
                    cursorIndex2 = labels.length - listRows;
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrap(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isHeld(16)) {
                frame = 0;
                if (cursorIndex < labels.length - 1) {
                    cursorIndex++;
                    if (cursorIndex >= cursorIndex2 + listRows) {
                        cursorIndex2++;
                    }
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrap(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                } else {
                    // Moving down from the last label wraps to the first and scrolls the window
                    // back to the top.
                    cursorIndex = 0;
                    cursorIndex2 = 0;
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrap(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isPressed(64) || Screen.isPressed(4)) {
                // When selectCursor is 0 or 6, the 64 and 4 keys are ignored. Otherwise either key
                // closes the list and returns -1.
                if (selectCursor == 0 | selectCursor == 6) {
                }
                else {
                    done = true;
                }
            }
            Screen.endInput();

            // With an empty descriptions array, nothing is drawn by this loop.
            if (descriptions != null && descriptions.length != 0) {
                int descY = listX + listHeight - 26;
                if (Screen.width < 176) {
                    descY = descY + 10;
                }
                // Draw the list, then the wrapped description of the current entry.
                drawListPanel(g, cursorIndex, cursorIndex2, iconOffsets, labels, sideValues);
                // The wrapped text is drawn each frame, and the advancing frame counter drives the
                // scrolling of the description.
                drawScrollList(g, frame++, wrappedDesc,
                        Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, 16777215, 0);
            }

            painter.flush();
            GameContext.tick();
        }

        return selectedResult;
    }

    private static int chooseEquipOption(Graphics g) {
        String[] drinkIcon = null;
        return runConfirmMenu(g, null, new String[]{"装备", "出售", "取消"}, true, false);
    }

    private static int chooseUseOption(Graphics g) {
        String[] drinkIcon = null;
        return runConfirmMenu(g, null, new String[]{"使用", "出售", "取消"}, true, false);
    }

    private static int chooseTrainOption(Graphics g) {
        String[] drinkIcon = null;
        return runConfirmMenu(g, null, new String[]{"历练", "取消"}, true, false);
    }

    private static int findItemAtCursor(Graphics g, int col, int row, int offset, int rowCount, int top, int category) {
        int listRowIndex = 0;
        if (row < 3) {
            listRowIndex = row;
        } else {
            // Past the third row the cursor stays on the bottom visible row while the list
            // scrolls. For example, row 3 with scrollOffset 4 gives 3 - (4 - 3) = 2, the last of
            // the three visible rows.
            listRowIndex = row - (offset - 3);
        }
        drawCursor(g, 18 + 31 * col, Screen.originY() + 64 + 28 * listRowIndex, true);

        if (category == 0) {
            int[] used = null;
            Dialog[] drinks = GameContext.questRewards.filter(new int[]{0, 1}, true);
            used = new int[drinks.length];
            for (int i = 0; i < drinks.length; i++) {
                used[i] = getSlotByte(1, drinks[i]);
                // Grid cell to item index is i % 5 == col and i / 5 == visible row + (offset - 3).
                // An empty cell matches no item, so the method falls through and returns -1.
                if (i % 5 == col & i / 5 == (listRowIndex + (offset - 3))) {
                    return i;
                }
            }
        }
        if (category == 1) {
            int[] used = null;
            Dialog[] equips = GameContext.questRewards.filter(new int[]{0, 1, 2, 3});
            used = new int[equips.length];
            for (int i = 0; i < equips.length; i++) {
                used[i] = getSlotByte(0, equips[i]);
                if (i % 5 == col & i / 5 == (listRowIndex + (offset - 3))) {
                    return i;
                }
            }
        }
        if (category == 2) {
            int[] used = null;
            Dialog[] missions = GameContext.questRewards.filter(new int[]{2}, true);
            used = new int[missions.length];
            for (int i = 0; i < missions.length; i++) {
                used[i] = getSlotByte(1, missions[i]);
                if (i % 5 == col & i / 5 == (listRowIndex + (offset - 3))) {
                    return i;
                }
            }
        }
        if ((category == 3)) {
            int[] kinds = null;
            Dialog[] persons = GameContext.questRewards.filter(new int[]{2}, true);
            kinds = new int[persons.length];
            for (int i = 0; i < persons.length; i++) {
                kinds[i] = getSlotByte(1, persons[i]);
                if (i % 6 == col & i / 6 == (listRowIndex + (offset - 4))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
