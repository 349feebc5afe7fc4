import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
    public static int cursor = 0;
    public static SelectionBox t2Style = new SelectionBox("t2", 0, true);
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorRed = 0xFF0000;
    public static int colorDark = 0x29281D;
    public static int colorDarkGreen = 0x100100;
    public static int colorWhite2 = 0xFFFFFF;
    public static int colorCyan = 0x8AF5FF;
    public static int shadowColor = 0x31C684;
    public static int colorNavy = 0x2A23;
    public static int colorGreen = 0x8594;
    public static int borderColor = 0x27403C;
    public static int pageIndex = 0;
    /**
     * Read once when the class loads, so a screen assigned to GameContext later does not reach
     * this field.
     */
    public static Screen painter = GameContext.screen;
    public static final byte[][] digitSizes = new byte[][]{{7, 10}, {14, 11}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
    /**
     * Capped at 176 and computed at class load from the width at that time.
     */
    public static int panelWidth = Math.min(176, Screen.screenWidth);
    private static final String[] menuLabels = new String[]{"存储进度", "读取进度", "音乐开/关", "游戏帮助", "退出游戏"};
    private static final String[] modeLabels = new String[]{"飞行", "经验"};
    private static MenuItem[] buttons = null;
    private static final String[] attributeTabLabels = new String[]{"属性", "物品", "技能", "任务", "成就", "心法", "系统"};
    public static int[][] slotPositions;
    public static final int[] barColors = new int[]{0xA16724, 0xA16724, 0x752A00, 0xA16724, 0xA16724};
    private static int cursorIndex;
    private static int cursorIndex2;
    public static boolean inMenuLoop = true;
    public static boolean drawing = true;

    public static void drawDialogFrame(int index) {
        int w = 149;
        int h = 141;
        GameContext.graphics.setColor(0xA2A4);
        // Backing fill drawn before the centred panel image and the borders, so they paint over
        // it.
        GameContext.graphics.fillRect(2 + Screen.getOffsetX(), 33 + Screen.getOffsetY(), w + 24, h + 3);
        Image image = GameContext.loadImage("/ui/h20.png");
        GameContext.graphics.drawImage(image, Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        GameContext.graphics.setColor(0x050505);
        GameContext.graphics.drawRect(12 + Screen.getOffsetX(), 33 + Screen.getOffsetY(), w + 4, h + 3);
        GameContext.graphics.drawRect(13 + Screen.getOffsetX(), 34 + Screen.getOffsetY(), w + 2, h + 1);
        GameContext.graphics.setColor(0x1C448D);
        GameContext.graphics.drawRect(15 + Screen.getOffsetX(), 36 + Screen.getOffsetY(), w - 3, h - 4);
        GameContext.graphics.setColor(0x31C684);
        GameContext.graphics.drawRect(19 + Screen.getOffsetX(), 40 + Screen.getOffsetY(), w - 11, h - 12);
        GameContext.graphics.drawRect(20 + Screen.getOffsetX(), 41 + Screen.getOffsetY(), w - 13, h - 14);
        GameContext.graphics.setColor(0x26C7D4);
        GameContext.graphics.drawRect(17 + Screen.getOffsetX(), 38 + Screen.getOffsetY(), w - 7, h - 8);
        Image image2 = GameContext.loadImage("/ui/h106.png");
        // The corner image is drawn four times with mirroring. The bottom and right copies are
        // placed from w and h minus the image size.
        painter.drawRegion(image2, 0, 0, image2.getWidth(), image2.getHeight(), Screen.getTransform(false, false), 12 + Screen.getOffsetX(), 33 + Screen.getOffsetY(), 0);
        painter.drawRegion(image2, 0, 0, image2.getWidth(), image2.getHeight(), Screen.getTransform(true, false), 16 + Screen.getOffsetX() + w - image2.getWidth(), 33 + Screen.getOffsetY(), 0);
        painter.drawRegion(image2, 0, 0, image2.getWidth(), image2.getHeight(), Screen.getTransform(false, true), 12 + Screen.getOffsetX(), 36 + Screen.getOffsetY() + h - image2.getHeight(), 0);
        painter.drawRegion(image2, 0, 0, image2.getWidth(), image2.getHeight(), Screen.getTransform(true, true), 16 + Screen.getOffsetX() + w - image2.getWidth(), 36 + Screen.getOffsetY() + h - image2.getHeight(), 0);
        // title strip for the selected entry, the last entry has none
        if (index >= 0 && index < menuLabels.length - 1) {
            Image image3 = GameContext.loadImage("/ui/h26.png");
            // The row height uses integer division. If the sheet height isn't a multiple of 5, the
            // rows are cut short and the lower rows shift up.
            painter.drawRegion(image3, 0, (image3.getHeight() / menuLabels.length) * index, image3.getWidth(), image3.getHeight() / menuLabels.length, 0, Screen.screenWidth / 2 - image3.getWidth() / 2, 28 + Screen.getOffsetY(), 0);
        }
    }

    /**
     * Loops until back is pressed. Confirm runs the focused entry, and any confirm ends with
     * currentSlot.advance(). Entries 1 and 4 can return straight out of the method, skipping that
     * advance and the rest of the frame.
     */
    public static void runStorageMenu(Graphics graphics, EquipSlot slot) {
        int selected = 0;
        int scroll = 0;
        int visible = menuLabels.length;
        boolean exit = false;
        int timer = 0;
        while (!exit) {
            Screen.update();
            ++timer;
            boolean action = Screen.isConfirmPressed();
            if (action) {
                switch (selected) {
                    case 0: {
                        int idx = GameContext.findSlot(1);
                        if (idx > -1) {
                            MenuScreens.showMessageBox(graphics, "\u5b58\u6863\u5b8c\u6210!", 10, 0);
                            break;
                        }
                        MenuScreens.showMessageBox(graphics, "\u653e\u5f03\u5b58\u6863!", 10, 0);
                        break;
                    }
                    case 1: {
                        if (GameContext.isReady()) {
                            GameContext.exitMenu();
                            return;
                        }
                        break;
                    }
                    case 2: {
                        boolean musicOn = MenuScreens.showConfirmBox(graphics, "\u662f\u5426\u5f00\u542f\u97f3\u4e50?", true);
                        if (musicOn) {
                            TextUtil.soundOn = true;
                            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoop);
                            break;
                        }
                        TextUtil.soundOn = false;
                        TextUtil.stopMusic();
                        break;
                    }
                    case 3: {
                        MenuScreens.showScrollingText(graphics, TextUtil.getText((byte) 0), false);
                        break;
                    }
                    case 4: {
                        boolean returnToMenu = MenuScreens.showConfirmBox(graphics, "\u662f\u5426\u8fd4\u56de\u83dc\u5355?", true);
                        if (returnToMenu) {
                            GameContext.navigate(0, -1, -1, -1);
                            return;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Only runs when confirm was pressed, after whichever entry handled it, including
                // the entries that did nothing.
                GameContext.currentSlot.advance();
            } else {
                boolean back = Screen.isBackPressed();
                if (back) {
                    exit = true;
                    // continue skips drawing and presenting for this pass; the loop then ends
                    // because exit is true.
                    continue;
                }
                boolean up = Screen.isKeyDown(1);
                if (up) {
                    timer = 0;
                    if (selected > 0) {
                        --selected;
                        if (selected < scroll) {
                            --scroll;
                        }
                    } else {
                        // Up on the first entry wraps to the last, and down on the last wraps to
                        // the first. Because visible equals the entry count, scroll works out to 0
                        // on every path, so the list never scrolls.
                        selected = menuLabels.length - 1;
                        scroll = menuLabels.length - visible;
                    }
                } else {
                    boolean down = Screen.isKeyDown(16);
                    if (down) {
                        timer = 0;
                        if (selected < menuLabels.length - 1) {
                            ++selected;
                            if (selected >= scroll + visible) {
                                ++scroll;
                            }
                        } else {
                            selected = 0;
                            scroll = 0;
                        }
                    }
                }
            }
            MenuScreens.drawTitleBar(graphics, 7);
            MenuScreens.drawMainMenu(graphics, selected);
            MenuScreens.drawCornerButtons(graphics, Screen.getOffsetX(), Screen.screenHeight - Screen.getOffsetY(), Screen.screenWidth - Screen.getOffsetX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.endPaint();
            GameContext.presentFrame();
        }
    }

    private static void drawHeader(Graphics graphics, int id) {
        int w2 = 82;
        int h2 = 27;
        graphics.setColor(colorDarkGreen);
        // The frame begins at h2 - 4 = 23, so its top 4 pixels sit under the 27 pixel header drawn
        // after it.
        MenuScreens.drawCornerFrame(GameContext.graphics, 0, h2 - 4, Screen.getViewWidth(), Screen.getViewHeight() - (h2 - 4));
        Image image = GameContext.loadImage("/ui/h1.png");
        // header image is drawn twice, mirrored on the left half
        painter.drawRegion(image, 0, 0, w2, h2, Screen.getTransform(true, false), Screen.screenWidth / 2 - w2, Screen.getOffsetY(), 0);
        painter.drawRegion(image, 0, 0, w2, h2, Screen.getTransform(false, false), Screen.screenWidth / 2, Screen.getOffsetY(), 0);
    }

    /**
     * Same selection, wrap and scroll rules as runStorageMenu, over the two modeLabels entries.
     * The slot body is drawn at the start of each pass, before input is read.
     */
    public static void runExpMenu(Graphics graphics, EquipSlot slot, int type) {
        int selected = 0;
        int scroll = 0;
        int visible = modeLabels.length;
        boolean exit = false;
        int timer = 0;
        while (!exit) {
            slot.drawBody(graphics);
            Screen.update();
            ++timer;
            boolean action = Screen.isConfirmPressed();
            if (action) {
                switch (selected) {
                    case 0: {
                        MenuScreens.confirmPurchase(graphics, 14);
                        break;
                    }
                    case 1: {
                        // A multiplier above 3 blocks buying again. Values of 3 or less go on to
                        // the purchase confirmation.
                        if (GameContext.expMultiplier > 3) {
                            MenuScreens.showMessageBox(graphics, "\u591a\u500d\u7ecf\u9a8c\u5df2\u7ecf\u5f00\u542f|\u4e0d\u80fd\u91cd\u590d\u8d2d\u4e70", 10, 0);
                            break;
                        }
                        MenuScreens.confirmPurchase(graphics, 0);
                        break;
                    }
                    default:
                        break;
                }
                GameContext.currentSlot.advance();
            } else {
                boolean back = Screen.isBackPressed();
                if (back) {
                    exit = true;
                    continue;
                }
                boolean up = Screen.isKeyDown(1);
                if (up) {
                    timer = 0;
                    if (selected > 0) {
                        --selected;
                        if (selected < scroll) {
                            --scroll;
                        }
                    } else {
                        selected = modeLabels.length - 1;
                        scroll = modeLabels.length - visible;
                    }
                } else {
                    boolean down = Screen.isKeyDown(16);
                    if (down) {
                        timer = 0;
                        if (selected < modeLabels.length - 1) {
                            ++selected;
                            if (selected >= scroll + visible) {
                                ++scroll;
                            }
                        } else {
                            selected = 0;
                            scroll = 0;
                        }
                    }
                }
            }
            GameContext.currentSlot.draw(graphics);
            MenuScreens.drawHeader(graphics, type);
            MenuScreens.drawShopItems(graphics, selected);
            MenuScreens.drawCornerButtons(graphics, Screen.getOffsetX(), Screen.screenHeight - Screen.getOffsetY(), Screen.screenWidth - Screen.getOffsetX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.endPaint();
            GameContext.presentFrame();
        }
    }

    /**
     * Fill is inset 1 pixel on each side. The corner image is drawn four times with mirroring,
     * once per corner.
     */
    public static void drawFrame(Graphics graphics, int x, int y, int w, int h) {
        MenuScreens.fillColorRect(x + 1, y + 1, w - 2, h - 2, 0x502BB1D3);
        int cX = 11;
        int cY = 10;
        Image image = GameContext.loadImage("/ui/h107.png");
        painter.drawImageAt(image, x, y, Screen.getTransform(false, false), 0);
        painter.drawImageAt(image, x + w - image.getWidth(), y, Screen.getTransform(true, false), 0);
        painter.drawImageAt(image, x, y + h - image.getHeight(), Screen.getTransform(false, true), 0);
        painter.drawImageAt(image, x + w - image.getWidth(), y + h - image.getHeight(), Screen.getTransform(true, true), 0);
        // edges between the corner images
        graphics.setColor(0x1C405C);
        // Edges start and stop cX or cY pixels in from each end so they run between the corner
        // images. For example, with y = 46 and h = 20, the left edge goes from 56 to 56.
        graphics.drawLine(x, y + cY, x, y + h - cY);
        graphics.drawLine(x + w - 1, y + cY, x + w - 1, y + h - cY);
        graphics.drawLine(x + cX, y, x + w - cX, y);
        graphics.drawLine(x + cX, y + h - 1, x + w - cX, y + h - 1);
    }

    private static void drawMainMenu(Graphics graphics, int focus) {
        int w = 149;
        int h = 141;
        graphics.drawImage(GameContext.loadImage("/ui/h20.png"), Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        graphics.setColor(0x050505);
        graphics.drawRect(12 + Screen.getOffsetX(), 33 + Screen.getOffsetY(), w + 4, h + 3);
        graphics.drawRect(13 + Screen.getOffsetX(), 34 + Screen.getOffsetY(), w + 2, h + 1);
        graphics.setColor(0x1C448D);
        graphics.drawRect(15 + Screen.getOffsetX(), 36 + Screen.getOffsetY(), w - 3, h - 4);
        graphics.setColor(0x31C684);
        graphics.drawRect(19 + Screen.getOffsetX(), 40 + Screen.getOffsetY(), w - 11, h - 12);
        graphics.drawRect(20 + Screen.getOffsetX(), 41 + Screen.getOffsetY(), w - 13, h - 14);
        graphics.setColor(0x26C7D4);
        graphics.drawRect(17 + Screen.getOffsetX(), 38 + Screen.getOffsetY(), w - 7, h - 8);
        Image image = GameContext.loadImage("/ui/h106.png");
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, false), 12 + Screen.getOffsetX(), 33 + Screen.getOffsetY(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, false), 16 + Screen.getOffsetX() + w - image.getWidth(), 33 + Screen.getOffsetY(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, true), 12 + Screen.getOffsetX(), 36 + Screen.getOffsetY() + h - image.getHeight(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, true), 16 + Screen.getOffsetX() + w - image.getWidth(), 36 + Screen.getOffsetY() + h - image.getHeight(), 0);
        // h26 holds the highlighted labels, h27 the normal ones, one row per entry
        Image image2 = GameContext.loadImage("/ui/h26.png");
        Image image3 = GameContext.loadImage("/ui/h27.png");
        for (int i = 0; i < menuLabels.length; ++i) {
            // Entry frames are 20 high on a 26 pixel pitch, leaving a 6 pixel gap. Each label sits
            // 2 pixels below its frame top. For entry 4, the frame is at offsetY + 150 and the
            // label at offsetY + 152.
            MenuScreens.drawFrame(graphics, 38 + Screen.getOffsetX(), 46 + Screen.getOffsetY() + i * 26, 101, 20);
            if (i == focus) {
                // Each sheet is cut into menuLabels.length equal rows. Row i starts at (height /
                // 5) * i, so a 100 pixel tall sheet gives 20 pixel rows and row 3 starts at 60.
                painter.drawRegion(image2, 0, (image2.getHeight() / menuLabels.length) * i, image2.getWidth(), image2.getHeight() / menuLabels.length, 0, Screen.screenWidth / 2 - image2.getWidth() / 2, 48 + Screen.getOffsetY() + i * 26, 0);
                continue;
            }
            painter.drawRegion(image3, 0, (image3.getHeight() / menuLabels.length) * i, image3.getWidth(), image3.getHeight() / menuLabels.length, 0, Screen.screenWidth / 2 - image3.getWidth() / 2, 48 + Screen.getOffsetY() + i * 26, 0);
        }
    }

    /**
     * drawRect covers w + 1 by h + 1 pixels, so the outer outline reaches one pixel past the fill
     * on the right and bottom. The inner outline draws exactly over the fill's area.
     */
    private static void fillButton(int x, int y, int w, int h) {
        GameContext.graphics.setColor(0, 133, 148);
        GameContext.graphics.fillRect(x, y, w, h);
        GameContext.graphics.setColor(39, 64, 60);
        GameContext.graphics.drawRect(x, y, w, h);
        GameContext.graphics.setColor(61, 107, 100);
        GameContext.graphics.drawRect(x + 1, y + 1, w - 1, h - 1);
    }

    private static void fillHighlight(int x, int y, int w, int h) {
        GameContext.graphics.setColor(38, 199, 212);
        GameContext.graphics.fillRect(x, y, w, h);
        GameContext.graphics.setColor(39, 64, 60);
        GameContext.graphics.drawRect(x, y, w, h);
    }

    private static void drawShopItems(Graphics graphics, int index) {
        Image image = GameContext.loadImage("/ui/h20.png");
        GameContext.graphics.drawImage(image, Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        String[] menu = new String[]{"购买仙晶石", "多倍经验"};
        for (int i = 0; i < modeLabels.length; ++i) {
            if (i == index) {
                graphics.setColor(2863571);
                // The two rows are centred vertically. The block is 2 * 20 - 3 = 37 pixels, so
                // with a view height of 208 the first row starts at offsetY + 85 and the second at
                // offsetY + 105.
                graphics.fillRect(45 + Screen.getOffsetX(), Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + index * 20, 85, 18);
                graphics.setColor(-1);
                graphics.drawRect(45 + Screen.getOffsetX(), Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + index * 20, 85, 18);
            } else {
                graphics.setColor(29065);
                graphics.fillRect(45 + Screen.getOffsetX(), Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + i * 20, 85, 18);
                graphics.setColor(82, 46, 0);
                graphics.drawRect(45 + Screen.getOffsetX(), Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + i * 20, 85, 18);
                graphics.setColor(138, 109, 35);
                graphics.drawRect(46 + Screen.getOffsetX(), Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + 1 + i * 20, 84, 17);
            }
            Image image2 = GameContext.loadImage("/ui/jifeidian.png");
            graphics.drawRegion(image2, 0, (image2.getHeight() / modeLabels.length) * i, image2.getWidth(), image2.getHeight() / modeLabels.length, 0, Screen.screenWidth / 2, Screen.getOffsetY() + (Screen.getViewHeight() - (modeLabels.length * 20 - 3)) / 2 + i * 20 + 2, Screen.anchor);
        }
    }

    private static void drawTitleBar(Graphics graphics, int titleIndex) {
        MenuScreens.drawHeader2(graphics, titleIndex);
    }

    /**
     * Copies the first inventory.count item references into buttons, so the array length equals
     * count. A count of 0 gives an empty array, not null.
     */
    private static void cacheItems() {
        int slotCount = GameContext.inventory.count;
        buttons = new MenuItem[slotCount];
        for (int idx = 0; idx < buttons.length; ++idx) {
            buttons[idx] = GameContext.inventory.items[idx];
        }
    }

    /**
     * buttons is null after this until cacheItems runs again.
     */
    public static void releaseItems() {
        TextUtil.freeItems(buttons);
        buttons = null;
        GameContext.changeState(2);
    }

    /**
     * Tab loop for the seven attribute tabs. inMenuLoop is false while it runs and set back to
     * true before the cached items are released. Unlike the list menus, left and right clamp at
     * the ends instead of wrapping.
     */
    public static void runSubMenu(Graphics graphics, EquipSlot slot) {
        boolean paused;
        MenuScreens.cacheItems();
        int visible = attributeTabLabels.length;
        int index = 0;
        boolean done = false;
        MenuScreens.inMenuLoop = false;
        while (!done) {
            MenuScreens.painter.update();
            // Both cursors are reset to 0 on every pass, so a tab screen always opens on its first
            // row.
            MenuScreens.cursorIndex2 = MenuScreens.cursorIndex = 0;
            MenuScreens.drawBackground(graphics);
            MenuScreens.drawTabBar(graphics, null, index);
            // Back and confirm are read in the same pass. If both are down, confirm's action still
            // runs before the loop ends.
            paused = MenuScreens.painter.isBackPressed();
            if (paused) {
                done = true;
            }
            if (MenuScreens.painter.isConfirmPressed()) {
                // the last tab (system) also closes this menu
                if (index == 6) {
                    done = true;
                    MenuScreens.handleAction(index);
                } else {
                    MenuScreens.handleAction(index);
                }
            } else if (MenuScreens.painter.isKeyPressed(64)) {
                // Key 64 moves one tab back and key 4 one tab forward. clamp keeps the index
                // within 0 to 6.
                index = TextUtil.clamp(index - 1, 0, visible - 1);
            } else if (MenuScreens.painter.isKeyPressed(4)) {
                index = TextUtil.clamp(index + 1, 0, visible - 1);
            }
            MenuScreens.painter.endFrame();
            MenuScreens.painter.endPaint();
            GameContext.presentFrame();
        }
        MenuScreens.inMenuLoop = true;
        MenuScreens.releaseItems();
    }

    /**
     * Runs one tab screen with drawing cleared, then sets drawing again. Whichever tab ran, it
     * always ends by releasing the cached items and calling changeState(2).
     */
    public static void handleAction(int action) {
        MenuScreens.drawing = false;
        switch (action) {
            case 0: {
                MenuScreens.runInventoryLoop(GameContext.graphics, action);
                break;
            }
            case 1: {
                MenuScreens.showItemMenu(GameContext.graphics, action);
                break;
            }
            case 2: {
                MenuScreens.runSkillMenu(GameContext.graphics, action);
                break;
            }
            case 3: {
                MenuScreens.runQuestMenu(GameContext.graphics, action);
                break;
            }
            case 4: {
                MenuScreens.runAchievementMenu(GameContext.graphics, action);
                break;
            }
            case 5: {
                // This tab only opens when flags[96] is exactly 1; any other value shows the
                // message box instead.
                if (GameContext.flags[96] == 1) {
                    MenuScreens.runTraining(GameContext.graphics, action);
                    break;
                }
                MenuScreens.showMessageBox(GameContext.graphics, "\u8fd8\u672a\u5230\u5f00\u542f\u65f6\u673a\u3002", 10, 2);
                break;
            }
            case 6: {
                MenuScreens.runStorageMenu(GameContext.graphics, GameContext.currentSlot);
                break;
            }
            default:
                break;
        }
        MenuScreens.drawing = true;
        MenuScreens.releaseItems();
    }

    public static void drawBackground(Graphics graphics) {
        MenuScreens.drawPanelOnly(graphics, GameContext.currentSlot);
    }

    public static void drawPanelOnly(Graphics graphics, EquipSlot slot) {
        MenuScreens.paintPanel(graphics, slot, true);
    }

    /**
     * Draws nothing if the slot or either of its arrays is null. prepare runs only when bg is
     * true, and always before draw.
     */
    public static void paintPanel(Graphics graphics, EquipSlot slot, boolean bg) {
        if (slot == null || slot.slots == null || slot.icons == null) {
            return;
        }
        if (bg) {
            slot.prepare();
        }
        slot.draw(graphics);
    }

    static {
        // Four positions in two columns, x = 3 and x = 41, on rows 22 pixels apart. They are
        // computed once when the class loads, so a later change to the vertical offset is not
        // picked up.
        slotPositions = new int[][]{{3, Screen.getOffsetY() + 137}, {3, Screen.getOffsetY() + 159}, {41, Screen.getOffsetY() + 137}, {41, Screen.getOffsetY() + 159}};
    }
}
