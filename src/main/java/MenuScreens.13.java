import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static menu and cut-scene screens. Each loop reads keys, redraws the whole scene, then flushes
 * and waits one frame.
 */
public class MenuScreens {

    public static int cursor = 0;
    public static SelectionBox t2Style = new SelectionBox("t2", 0, true);
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorRed = 0xff0000;
    public static int colorDark = 0x29281d;
    public static int colorWhite = 0xffffff;
    public static int colorBrown = 0x100100;
    public static int colorWhite2 = 0xffffff;
    public static int colorCyan = 0x8af5ff;
    public static int shadowColor = 0x31c684;
    public static int colorGreen = 0x008594;
    public static int pageIndex = 0;
    /**
     * Copied from GameContext.screen when the class initializes. A later change to
     * GameContext.screen is not seen here.
     */
    public static Screen painter = GameContext.screen;
    public static final byte[][] frameCoords = {{6, 7}, {14, 11}, {6, 7}, {6, 7}, {6, 7}, {6, 7}};
    /**
     * Evaluated once at class initialization, so Screen.width must already be set. The value never
     * exceeds 176.
     */
    public static int panelWidth = Math.min(176, Screen.width);
    private static int[] loadedIndices;
    public static boolean[][] enabledGrid = {
        {false, false, false, false, false, false, false},
        {false, false, false, false, false, false, false},
        {false, false, false, false, false, false, false},
        {false, false, false, false, false, false, false}
    };
    public static int[] keyCodes = {80, 81, 82, 83, 84};
    private static Image arrowImage;
    public static int bonusCount = 0;
    private static final int[] offsets = {15, 0, -9, 0, 6, 0, -3};
    private static boolean blackout = false;
    private static int shakeStep = 0;
    private static boolean isDirty = false;
    private static boolean isClosing = false;
    private static int flashFrames = 0;
    private static int flashColor = 0;

    public static Dialog selectFromList(Dialog[] items, MenuItem menu, int mode) {
        Dialog selected = null;
        Graphics graphics = GameContext.graphics;
        int visibleRows = 2;
        int itemWidth = Screen.width == 176 ? 70 : 120;
        int rowPad = 20;
        int listY = 80;
        int rowStep = 27;
        int bottomY = Screen.height - 45;
        int[][] colors = {
            {2697245, 16118749, 9662270},
            {14989862, 16118749, 9662270},
            {13342273, 16767236, 7612435},
            {13342273, 16711684, 7612435}
        };
        int selectedIndex = 0;
        int topIndex = 0;
        if (items.length > 0);
        int textIndex = 0;
        int spare = 0;
        boolean finished = false;

        while (!finished) {
            Screen.updateKeys();
            if (Screen.isKeyPressed(1)) {
                // Pre-decrements, then scrolls the window up when the selection moves above the
                // first visible row.
                if (selectedIndex > 0 && --selectedIndex < topIndex) {
                    topIndex--;
                }
            } else if (Screen.isKeyPressed(16)) {
                if (selectedIndex < items.length - 1) {
                    selectedIndex++;
                    // Keeps a two-row window: the top row advances only when the selection would
                    // become the third visible row. With five items, moving down from 1 to 2 sets
                    // topIndex to 1.
                    if (selectedIndex - topIndex > 1 && topIndex < items.length - 1) {
                        topIndex++;
                    }
                }
            } else if (Screen.isConfirmPressed()) {
                // An empty list cannot be confirmed. The loop restarts at once, before keys are
                // cleared and before this frame is drawn.
                if (items.length == 0) {
                    continue;
                }
                selected = items[selectedIndex];
                // A refused item shows menu.notice and leaves the list open. Only an accepted item
                // ends the loop and is returned; Back returns null.
                if (!menu.applyItem(mode, selected)) {
                    showMessage(graphics, menu.notice, 10, 2);
                } else {
                    finished = true;
                }
            } else if (Screen.isBackPressed()) {
                selected = null;
                finished = true;
            }

            Screen.clearKeys();
            drawScene(graphics);
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 120, 163, 55);

            int row;
            for (row = 0; row < 2; ++row) {
                if (selectedIndex != topIndex + row) {
                    if (items.length > 1) {
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                    } else {
                        // With zero or one item, the slots are drawn at the fixed offsets 49 and
                        // 76 whatever the row.
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + 27, 115, 20);
                    }

                    if (mode == 1) {
                        if (topIndex + row < items.length) {
                            if (Screen.height < 300) {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, 3);
                            } else {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, 3);
                            }
                        }
                    } else if (items.length < 2) {
                        graphics.setColor(0xfff000);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 53 + selectedIndex * 27 + 10, 3);
                        } else {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 48 + selectedIndex * 27 + 10, 3);
                        }
                    } else if (topIndex + row < items.length) {
                        graphics.setColor(0xffffff);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, 3);
                        } else {
                            painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, 3);
                        }
                    }

                    if (mode == 1) {
                        graphics.setColor(0xffffff);
                        if (topIndex + row < items.length) {
                            if (Screen.height < 300) {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, 3);
                                painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 53 + row * 27 + 10, 3);
                                painter.drawString(graphics, "" + items[topIndex + row].count, Screen.width / 2 + 50, Screen.originY() + 53 + row * 27 + 10, 3);
                            } else {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 48 + row * 27 + 10, 3);
                                painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 48 + row * 27 + 10, 3);
                                painter.drawString(graphics, "" + items[topIndex + row].count, Screen.width / 2 + 50, Screen.originY() + 50 + row * 27 + 10, 3);
                            }
                        }
                    }
                } else {
                    graphics.setColor(0xff0000);
                    // The outline starts one pixel outside the icon slot at (20, 49) and reaches
                    // the end of the text slot at 42 + 115, so it frames both slots.
                    graphics.drawRect(Screen.originX() + 19, Screen.originY() + 48 + row * 27, 138, 22);
                    if (items.length > 1) {
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                        graphics.setColor(0xfff000);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, 3);
                        } else {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, 3);
                        }
                    } else {
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 76, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49, 115, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 76, 115, 20);
                    }

                    if (items.length > 0 && mode == 1) {
                        painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 50 + row * 27 + 10, 3);
                        painter.drawString(graphics, "" + items[selectedIndex].count, Screen.width / 2 + 50, Screen.originY() + 50 + row * 27 + 10, 3);
                    }
                }

                if (mode == 1) {
                    if (items.length == 1) {
                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, items[topIndex]);
                    } else if (items.length >= 1) {
                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, items[row + topIndex]);
                    }
                }

                if (mode == 2) {
                    Image image = GameContext.loadImage("/ui/iconjn.png");
                    if (items.length > 1) {
                        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, 0);
                    } else {
                        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, Screen.width / 2 - 66, Screen.originY() + 51, 0);
                    }
                }
            }

            if (items.length > 0) {
                // The wrap width follows panelWidth: 176 - 55 = 121 on screens at least 176 wide.
                String[] lines = TextUtil.wrapText(items[selectedIndex].description, '|', panelWidth - 55);

                for (row = 0; row < lines.length; ++row) {
                    // The description scrolls one step every three counts of textIndex, and each
                    // call here advances textIndex.
                    drawScrollList(graphics, textIndex++ / 3, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 16777215, 0);
                }
            }

            painter.flush();
            GameContext.waitFrame();
        }

        return selected;
    }

    /**
     * Requires at least one item: descriptions[selectedIndex] is read every frame, and confirm
     * opens the trade dialog for items[selectedIndex].
     */
    public static void showListPage(MenuItem menu, Dialog[] items) {
        int startIndex = 0;
        int listX = 40;
        int listWidth = 132;
        int listY = 113;
        int rowStep = 24;
        int iconSize = 8;
        int textX = 30;
        int textY = 7;
        int visibleRows = 2;
        int columns = 2;
        Graphics graphics = GameContext.graphics;
        int textIndex = 0;
        String[] names = new String[items.length];
        String[] values = new String[items.length];
        String[][] descriptions = new String[items.length][];

        for (int i = 0; i < items.length; ++i) {
            names[i] = items[i].name;
            values[i] = String.valueOf(items[i].value);
            // Descriptions are wrapped once up front at width 104, not on every frame.
            descriptions[i] = TextUtil.wrapText(items[i].description, '|', 104);
        }

        int selectedIndex = 0;
        int topIndex = 0;
        boolean finished = false;

        while (!finished) {
            Screen.updateKeys();
            if (Screen.isConfirmPressed()) {
                showTradeDialog(graphics, 5, items[selectedIndex], 10, 0);
            } else if (Screen.isBackPressed()) {
                finished = true;
            } else if (Screen.isKeyPressed(1)) {
                if (selectedIndex > 0) {
                    // Resetting textIndex restarts the description scroll for the newly selected
                    // item.
                    textIndex = 0;
                    --selectedIndex;
                    if (selectedIndex < topIndex) {
                        --topIndex;
                    }
                }
            } else if (Screen.isKeyPressed(16)) {
                if (selectedIndex < names.length - 1) {
                    textIndex = 0;
                    ++selectedIndex;
                    // This is the same two-row window as in selectFromList, with rows 24 pixels
                    // apart.
                    if (selectedIndex - topIndex > 1 && topIndex < names.length - 1) {
                        ++topIndex;
                    }
                }
            }

            Screen.clearKeys();
            drawScene(graphics);
            drawAllEntries(GameContext.graphics);
            int panelY = 80;
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 120, 163, 55);
            drawCoinBox(GameContext.graphics, 48, 97, 76, 19);

            for (int row = 0; row < 2; ++row) {
                if (names != null) {
                    if (selectedIndex != topIndex + row) {
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 24, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 24, 115, 20);
                    } else {
                        graphics.setColor(0xff0000);
                        graphics.drawRect(Screen.originX() + 19, Screen.originY() + 48 + row * 24, 138, 22);
                        drawSlot(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 24, 20, 20);
                        drawSlot(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 24, 115, 20);
                    }

                    if (names.length > topIndex + row) {
                        graphics.setColor(0xffffff);
                        if (Screen.height < 300) {
                            // Name and value are drawn as one concatenated string, placed 28
                            // pixels left of the centre.
                            painter.drawString(graphics, names[topIndex + row] + values[topIndex + row], Screen.width / 2 - 28, Screen.originY() + 40 + row * 24 + 12, 0);
                        } else {
                            painter.drawString(graphics, names[topIndex + row] + values[topIndex + row], Screen.width / 2 - 28, Screen.originY() + 37 + row * 24 + 12, 0);
                        }

                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 24, items[row + topIndex]);
                    }
                }
            }

            ++textIndex;
            drawScrollList(graphics, textIndex, descriptions[selectedIndex], Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 16777215, 0);
            painter.flush();
            GameContext.waitFrame();
        }

    }

    /**
     * Holds the current scene for the given number of frames; zero or fewer draws nothing.
     */
    public static void runFrames(int frames) {
        for (int i = 0; i < frames; ++i) {
            drawScene(GameContext.graphics);
            painter.flush();
            GameContext.waitFrame();
        }

    }

    /**
     * The caption bar is drawn last so it stays on top of the backdrop.
     */
    public static void drawScene(Graphics graphics) {
        drawBackground(graphics);
        drawBackdrop(graphics);
        AudioHost.instance.update();
        drawCaptionBar(graphics);
    }

    public static void drawBackdrop(Graphics graphics) {
        int spare = 2;
        // Blackout takes precedence over flash and shake. While it is on, the flash count is not
        // decremented, because the else branch is never evaluated.
        if (blackout) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
        } else if (flashFrames-- > 0 && flashFrames % 2 == 0) {
            graphics.setColor(flashColor);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
        } else {
            int offsetX = 0;
            int offsetY = 0;
            // While a shake runs, step through the offset table once
            if (shakeStep++ < offsets.length) {
                // shakeStep has already been incremented here, so the seven shake frames read
                // offsets 1 to 6 and then offsets[0], which is 15.
                if (isClosing) {
                    offsetX += offsets[shakeStep % offsets.length];
                }

                if (isDirty) {
                    int shakeY = offsetY + offsets[shakeStep % offsets.length];
                }
            }

            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
            graphics.drawImage(arrowImage, offsetX, 0, 0);
            GameContext.graphics.setColor(1782832);
            // This fills a 48-pixel strip along the bottom of the screen.
            GameContext.graphics.fillRect(0, Screen.height - 48, Screen.width, 48);
        }
    }

    private static void drawFrameBorder(Graphics graphics, int x, int y, int boxWidth, int boxHeight) {
        graphics.setColor(4876922);
        graphics.fillRect(x + 4, y, 7, boxHeight);
        graphics.fillRect(x + boxWidth - 17 + 6, y, 8, boxHeight);
        graphics.setColor(6129306);
        graphics.fillRect(x + 11, y, boxWidth - 24 + 2, boxHeight - 2);
        graphics.setColor(328965);
        graphics.fillRect(x, y, 2, boxHeight);
        graphics.setColor(3355443);
        graphics.fillRect(x + 2, y, 1, boxHeight);
        graphics.setColor(12566463);
        graphics.fillRect(x + 3, y, 1, boxHeight);
        graphics.setColor(328965);
        graphics.fillRect(x + boxWidth - 1, y, 2, boxHeight);
        graphics.setColor(3355443);
        graphics.fillRect(x + boxWidth - 2, y, 1, boxHeight);
        graphics.setColor(12566463);
        graphics.fillRect(x + boxWidth - 3, y, 1, boxHeight);
        graphics.setColor(328965);
        graphics.fillRect(x, y, boxWidth, 2);
        graphics.setColor(3355443);
        graphics.fillRect(x, y + 2, boxWidth, 1);
        graphics.setColor(12566463);
        graphics.fillRect(x, y + 3, boxWidth, 1);
        graphics.setColor(328965);
        // The bottom edge mirrors the top: boxHeight - 9 + 7, + 6 and + 5 put the 2-pixel dark
        // line at the last two rows, with the 1-pixel lines just above it.
        graphics.fillRect(x, y + boxHeight - 9 + 7, boxWidth, 2);
        graphics.setColor(3355443);
        graphics.fillRect(x, y + boxHeight - 9 + 6, boxWidth, 1);
        graphics.setColor(12566463);
        graphics.fillRect(x, y + boxHeight - 9 + 5, boxWidth, 1);
        Image image = GameContext.loadImage("/ui/h59.png");
        // One corner image is mirrored into all four corners. The right-hand copies are shifted
        // one pixel right to match the right border, which ends at x + boxWidth.
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.flipTransform(false, false), x, y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.flipTransform(true, false), x + boxWidth - image.getWidth() + 1, y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.flipTransform(false, true), x, y + boxHeight - image.getHeight(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.flipTransform(true, true), x + boxWidth - image.getWidth() + 1, y + boxHeight - image.getHeight(), 0);
    }

    public static void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(2863571);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1452582);
        // drawRect covers width + 1 by height + 1 pixels, so this border spans x to x + width.
        graphics.drawRect(x, y, width, height);
        // setColor ignores the high byte, so -1 is white (0xFFFFFF).
        graphics.setColor(-1);
        graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    public static void setBlackout(boolean on) {
        blackout = on;
    }

    public static void startShake(boolean closing, boolean dirty) {
        // Resetting to step 0 replays the whole offset table, even if a shake is already running.
        TextUtil.vibrate(500);
        shakeStep = 0;
        isDirty = dirty;
        isClosing = closing;
    }

    public static void startFlash(int frames, int color) {
        flashColor = color;
        // Doubled because drawBackdrop fills only on frames where the decremented count is even.
        // startFlash(3, c) gives 6, and the flash shows on the frames that leave 4, 2 and 0,
        // alternating with normal frames.
        flashFrames = frames * 2;
    }

    private static void drawSkipHint(Graphics graphics) {
        TextUtil.drawOutlinedText(graphics, "\u8df3\u8fc7", 10, Screen.height - 20, 16777215, 2236962, 0);
    }

    public static void showCgScene(int scene, String text) {
        Graphics graphics = GameContext.graphics;
        Image image = null;
        // Screens 320 pixels tall get a taller picture area. With height 320, top = (320 - 166) /
        // 4 = 38; with height 208, top = (208 - 122) / 4 = 21.
        int panelHeight = Screen.height == 320 ? 166 : 122;
        int top = (Screen.height - panelHeight) / 4;
        Image background = null;
        // Scenes other than 1 to 7 leave background null. Only scene 1 uses sparks and the second
        // image.
        if (scene == 1) {
            background = GameContext.loadImage("/ui/cg1.png");
            initSparks();
            image = GameContext.loadImage("/ui/luoye.png");
        }

        if (scene == 2) {
            background = GameContext.loadImage("/ui/cg2.png");
        }

        if (scene == 3) {
            background = GameContext.loadImage("/ui/cg3.png");
        }

        if (scene == 4) {
            background = GameContext.loadImage("/ui/cg4.png");
        }

        if (scene == 5) {
            background = GameContext.loadImage("/ui/cg5.png");
        }

        if (scene == 6) {
            background = GameContext.loadImage("/ui/cg6.png");
        }

        if (scene == 7) {
            background = GameContext.loadImage("/ui/cg7.png");
        }

        String[] lines = TextUtil.wrapText(text, '|', Screen.width - 90);
        // Starting at -20 delays input. The check below first passes after 26 frames, when offset
        // reaches 6; until then the skip hint is not drawn and keys are not read.
        int offset = -20;

        while (true) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
            // Anchor 17 is HCENTER | TOP, so the picture is centred horizontally with its top edge
            // at top.
            graphics.drawImage(background, Screen.width / 2, top, 17);
            if (scene == 1) {
                drawSparks(graphics, image);
            }

            drawScrollList(graphics, offset++, lines, 30, top + panelHeight, Screen.width - 60, Screen.height - panelHeight, 16711680, 16777215);
            if (offset > 5) {
                drawSkipHint(graphics);
                Screen.updateKeys();
                if (Screen.isConfirmPressed() || Screen.isBackPressed()) {
                    // Sparks are created only for scene 1, so only scene 1 clears them before
                    // leaving.
                    if (scene == 1) {
                        clearSparks();
                    }

                    GameContext.changeState(2);
                    return;
                }

                Screen.clearKeys();
            }

            painter.flush();
            GameContext.waitFrame();
        }
    }

    public static void showCredits(Graphics g) {
        Dialog[] tempEquipped = GameContext.inventory.itemsOfTypes(new int[]{0, 4, 5}, true);
        // This snapshot is taken before the equipment below is returned to the inventory.
        short[] originalEquipType = new short[tempEquipped.length];
        short[] originalCount = new short[tempEquipped.length];
        for (int i = 0; i < tempEquipped.length; i++) {
            originalEquipType[i] = tempEquipped[i].typeId;
            originalCount[i] = tempEquipped[i].count;
        }

        // Return every party member's equipment to the inventory
        for (int i = 0; i < GameContext.party.length; ++i) {
            // Assumes six equipment slots per party member. Each slot is added with a count of 1.
            for (int j = 0; j < 6; ++j) {
                GameContext.inventory.addItem(GameContext.party[i].equipment[j], 1);
            }
        }

        short[][] partyTypeIds = new short[GameContext.party.length][];

        for (int i = 0; i < GameContext.party.length; ++i) {
            Dialog[] tempEquipped2 = GameContext.party[i].equipmentOfTypes(new int[]{2});
            partyTypeIds[i] = new short[tempEquipped2.length];

            for (int k = 0; k < tempEquipped2.length; ++k) {
                partyTypeIds[i][k] = tempEquipped2[k].typeId;
            }
        }

        // Sets the phase, starts the music, shows two credit cards, then finishes. The second card
        // is stationary, so it does not fade out.
        GameContext.setPhase(2);
        TextUtil.playMusic(0, true);
        drawScrollingCredits(g, "示例工作室|荣誉出品|“ DEMO ”", 16776960, true, false);
        drawScrollingCredits(g, "感谢您的支持", 16776960, true, true);
        GameContext.finish();
    }

    private static void drawScrollingCredits(Graphics g, String text, int color, boolean centered, boolean stationary) {
        int lineHeight = 24;
        String[] lines = TextUtil.wrapText(text, '|', Screen.width);
        // Centres the block of lines vertically: 3 lines on a 208-pixel screen start at (208 - 72)
        // / 2 = 68.
        int startY = (Screen.height - lines.length * lineHeight) / 2;
        int FADE_FRAMES = 20;
        // Needs at least FADE_FRAMES entries. Each card lasts 60 frames: frames 0-19 fade in with
        // ec[i]. A moving card fades out in frames 40-59 with ec[59 - i], 19 down to 0; otherwise
        // the last fade colour holds.
        int[] ec = TextUtil.fadeColors(FADE_FRAMES, 0, color);
        for (int i = 0; i < 60; i++) {
            g.setColor(0);
            g.fillRect(0, 0, Screen.width, Screen.height);
            int c;
            if (i < FADE_FRAMES) {
                c = ec[i];
            } else if (!stationary && i >= 40) {
                c = ec[59 - i];
            } else {
                c = ec[FADE_FRAMES - 1];
            }

            g.setColor(c);
            for (int j = 0; j < lines.length; j++) {
                if (centered) {
                    painter.drawString(g, lines[j], Screen.width / 2, startY + lineHeight * j, 3);
                } else {
                    painter.drawString(g, lines[j], (Screen.width - 100) / 2, startY + lineHeight * j, 6);
                }
            }

            painter.flush();
            GameContext.waitFrame();
        }
    }
}
