import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for message pages, coloured text, the main menu, purchase prompts and save slot
 * selection. They all draw through GameContext.graphics or the Screen painter.
 */
public class MenuScreens {

    public static int STATE_IDLE = 0;
    public static SelectionBox panelBox = new SelectionBox("t2", 0, true);
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorRed = 0xff0000;
    public static int colorDark = 0x29281d;
    public static int textColor = 0xffffff;
    public static int colorLight = 0xffffff;
    public static int colorSky = 0x8af5ff;
    public static int colorNavy = 0x2a23;
    public static int colorBlue = 0x8594;
    public static int markerWidth = 0;
    public static int pageIndex = 0;
    public static Screen painter = GameContext.screen;
    /**
     * These layout values come from the screen size when the class loads. initLayout recomputes
     * listY, listHeight, menuX and panelWidth.
     */
    public static int panelWidth = Math.min(176, Screen.screenWidth);
    public static int listHeight = Screen.screenHeight > 220 ? 204 : Screen.screenHeight;
    public static int menuX = (Screen.screenWidth - panelWidth) / 2;
    public static int listY = (Screen.screenHeight - listHeight) / 2;
    /**
     * This is fixed at class load from the first listHeight. Example: a screen 208 high keeps
     * listHeight 208, which gives 4; screens taller than 220 get 204, which gives 0.
     */
    public static final int menuOverflow = listHeight > 204 ? listHeight - 204 : 0;
    public static int colorDefault = 0xFFFFFF;
    private static int drawOffsetX = 0;
    private static int drawOffsetY = 0;
    private static byte[] glyphBuffer;
    private static int[] loadedIndices;
    private static int titleHeight = 18;
    /**
     * This evaluates to 93.
     */
    private static int listTop = 128 - titleHeight - 4 - 13;


    /**
     * Shows the message two lines at a time and waits for fire on each page. On the last page fire
     * returns. Otherwise it scrolls the next two lines into view. Title must be non-null. A null
     * or empty message returns before anything is drawn.
     */
    public static void showPagedMessage(String title, String message, final EquipSlot slot, final SelectionBox container, final int frameId, int style)
    {
        if (message == null || message.length() == 0) {
            return;
        }
        int boxWidth = Screen.screenWidth;
        int boxHeight = Screen.screenHeight - 60;
        int locX = 18;
        int locWidth = boxWidth - 50;
        int locHeight = 15;
        int textTop = boxHeight + 15;
        int lineHeight = 30;
        String[] lines = TextUtil.split(message, '|', locWidth);

        Screen.beginFrame();
        int savedShowX = 0;
        int savedShowY = 0;

        int i = 0;
        while (i < lines.length) {
            if (GameContext.currentMenu != null) {
                drawBackground(GameContext.graphics);
                if (container != null && frameId >= 0)
                {
                    container.posX = Screen.screenWidth - container.painter.boxWidth;
                    container.posY = boxHeight;
                    container.select(frameId, false);
                    container.draw(GameContext.graphics);
                }
            }

            drawTopBar(GameContext.graphics);

            GameContext.graphics.setColor(textColor);
            // Four-character titles start at x 35 and all others at x 25.
            if (title.length() == 4)
            {
                TextUtil.drawString(GameContext.graphics, title, 35, Screen.screenHeight - 60, 5191196, 15921906, 3);
            }
            else
            {
                TextUtil.drawString(GameContext.graphics, title, 25, Screen.screenHeight - 60, 5191196, 15921906, 3);
            }

            for (int l = 0; l < 2; l++)
            {
                if (i + l < lines.length)
                {
                    drawAlignedText(GameContext.graphics, locX, textTop + locHeight / 2 + l * 20 - 4, boxWidth, lines[i + l], false);
                }
            }

            flushFrame();
            Screen.pollInput();

            if (Screen.isFirePressed()) {
                if (i + 2 >= lines.length)
                {
                    return;
                }
                GameContext.graphics.setColor(textColor);

                // Scroll the next two lines into view
                for (int scrollOffset = 0; scrollOffset < 30; scrollOffset += 7) {
                    if (slot != null) {
                        drawBackground(GameContext.graphics);
                    }

                    if (container != null && frameId >= 0) {
                        container.posX = Screen.screenWidth - container.painter.boxWidth;
                        container.posY = boxHeight;
                        container.select(frameId, false);
                        container.draw(GameContext.graphics);
                    }

                    drawTopBar(GameContext.graphics);

                    GameContext.graphics.setColor(textColor);
                    if (title.length() == 4) {
                        TextUtil.drawString(GameContext.graphics, title, 35, Screen.screenHeight - 60, 5191196, 15921906, 3);
                    } else {
                        TextUtil.drawString(GameContext.graphics, title, 25, Screen.screenHeight - 60, 5191196, 15921906, 3);
                    }

                    Screen.clipRect(GameContext.graphics, locX, textTop + locHeight / 2, locWidth, 30);
                    for (int l = 0; l < 4; l++) {
                        if (i + l < lines.length) {
                            drawAlignedText(GameContext.graphics, locX, textTop + locHeight / 2 - scrollOffset + l * lineHeight / 2, boxWidth, lines[i + l], false);
                        }
                    }

                    Screen.resetClip(GameContext.graphics);
                    flushFrame();
                }
                i += 2;
            }

            // After every pass the container is hidden and moved to (0, 0). The next pass sets its
            // position again before drawing it.
            if (container != null && frameId >= 0) {
                container.visible = false;
                container.posX = savedShowX;
                container.posY = savedShowY;
            }
            Screen.endFrame();
        }
    }

    private static void drawTopBar(Graphics graphics)
    {
        // The bar covers the bottom 48 px with a translucent ARGB fill. Three outlines are drawn
        // on top of it, each inset by one more pixel.
        fillColorRect(0, Screen.screenHeight - 48, Screen.screenWidth, 48, 0x501b3430);
        graphics.setColor(0x80000);
        graphics.drawRect(0, Screen.screenHeight - 47, Screen.screenWidth, 47);
        graphics.setColor(0x98f5ff);
        graphics.drawRect(0, Screen.screenHeight - 46, Screen.screenWidth, 46);
        graphics.setColor(0x2019);
        graphics.drawRect(0, Screen.screenHeight - 45, Screen.screenWidth, 45);
        Image corner = GameContext.loadImage("/ui/h22.png");
        painter.drawImage(corner, 1, Screen.screenHeight - 44, Screen.edgeOffset(false, false), 0);
        painter.drawImage(corner, Screen.screenWidth - corner.getWidth(), Screen.screenHeight - 44, Screen.edgeOffset(true, false), 0);
        Image icon = GameContext.loadImage("/ui/h9.png");
        Image slot = GameContext.loadImage("/ui/h23.png");
        painter.drawImage(slot, 0, Screen.screenHeight - 48 - 23, 0, 0);
        painter.drawImage(icon, 3, Screen.screenHeight - 48 - 22, 0, 0);
        painter.drawImage(icon, 12, Screen.screenHeight - 48 - 22, 0, 0);
        Image selectionBox = GameContext.loadImage("/ui/h1.png");
        painter.drawImage(selectionBox, 21, Screen.screenHeight - 48 - 23, 0, 0);
    }

    public static void drawAlignedText(Graphics graphics, int x, int y, int containerWidth, String text, boolean centered) {
        if (centered) {
            // This centres inside containerWidth. Example: a 100 px string in 176 px starts at x +
            // 38. Text wider than the container gets a negative offset.
            drawText(graphics, x + (containerWidth - TextUtil.measureWidth(text)) / 2, y, containerWidth, text, false);
        } else {
            drawText(graphics, x, y, containerWidth, text, false);
        }
    }

    public static void drawText(Graphics graphics, int x, int y, int max_width, String text, boolean vertical)
    {
        drawColoredText(graphics, x, y, max_width, text, vertical, null);
    }

    /**
     * Draws text with inline colour markers and wrapping. The marker characters $ % ! ^ & * ( # @
     * are never drawn and never advance the pen. A marker writes the static colorDefault, so the
     * colour it sets carries into later calls until another marker changes it.
     */
    private static void drawColoredText(Graphics g, int x, int y, int maxW, String s, boolean vertical, int[] pc)
    {
        // A clip width or height of zero or less means no clip is active, so the whole screen is
        // used as the visibility window.
        int clipX = Screen.clipW > 0 ? Screen.clipX : 0;
        int clipY = Screen.clipH > 0 ? Screen.clipY : 0;
        int clipW = Screen.clipW > 0 ? Screen.clipW : Screen.screenWidth;
        int clipH = Screen.clipH > 0 ? Screen.clipH : Screen.screenHeight;

        g.setColor(colorDefault);

        int tx = 0;
        int ty = 0;

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            if (c == '|')
            {
                tx = 0;
                ty += Screen.lineAdvance;
                continue;
            }
            if (c == '$')
            {
                colorDefault = 0;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '%')
            {
                colorDefault = 0x8bda;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '!')
            {
                colorDefault = 0xe5cc80;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '^')
            {
                colorDefault = 0xa335ee;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '&')
            {
                colorDefault = 0x70dd;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '*')
            {
                colorDefault = 0x1eff00;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '(')
            {
                colorDefault = 0xc0c0c0;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '#')
            {
                colorDefault = 0xff0000;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '@')
            {
                colorDefault = 0xffffff;
                g.setColor(colorDefault);
                continue;
            }
            // The tx > 0 guard lets a glyph wider than maxW still be drawn alone at the start of a
            // line. Without it the wrap would repeat forever. The i-- makes the same character run
            // again on the new line.
            if (tx > 0 && tx + Screen.font.charWidth(c) > maxW)
            {
                tx = 0;
                ty += Screen.lineAdvance;
                i--;
                continue;
            }

            // In vertical mode the pen axes swap: tx moves down the screen and ty, the line
            // advance, moves across.
            int px = x + (vertical ? ty : tx);
            int py = y + (vertical ? tx : ty);

            // Only draw characters that are within the active clip window
            if (Screen.hitTest(clipX, clipY, clipW, clipH, px, py - Screen.hitPad / 2, px + Screen.hitW, py + Screen.hitPad * 2))
            {
                // Each glyph gets four black copies offset diagonally by 1 px before the coloured
                // glyph is drawn. Without pc, the glyphs go through the screen's own character
                // drawing.
                if (pc != null)
                {
                    g.setColor(0);
                    // Draw basic outline
                    g.drawString("" + c, px - 1, py - 1, 0);
                    g.drawString("" + c, px + 1, py - 1, 0);
                    g.drawString("" + c, px - 1, py + 1, 0);
                    g.drawString("" + c, px + 1, py + 1, 0);

                    g.setColor(colorDefault);
                    g.drawString("" + c, px, py, 0);
                }
                else
                {
                    g.setColor(0);
                    // Draw actual character with a basic outline
                    painter.drawChar(g, c, px - 1, py - 1, 0);
                    painter.drawChar(g, c, px + 1, py - 1, 0);
                    painter.drawChar(g, c, px - 1, py + 1, 0);
                    painter.drawChar(g, c, px + 1, py + 1, 0);

                    g.setColor(colorDefault);
                    painter.drawChar(g, c, px, py, 0);
                }
            }

            // Apply Font Advance Width
            tx += Screen.font.charWidth(c);
        }
    }


    public static void drawCharacterPicker(EquipSlot slot, Graphics graphics, String text, int mode, int direction, int startX, int startY, int areaWidth, int areaHeight, int cellWidth, int cellHeight)
    {
        if (text == null)
        {
            return;
        }

        // The method gives up when the area cannot hold a single line, or is narrower than the
        // first character.
        if (areaHeight < graphics.getFont().getHeight())
        {
            return;
        }

        if (areaWidth < graphics.getFont().charWidth(text.charAt(0)))
        {
            return;
        }

        // markerWidth and pageIndex are reused as the remaining width and height of the area, in
        // pixels. Example: areaWidth 100 and cellWidth 12 fit eight cells per row, leaving 4 px,
        // which is less than a cell.
        markerWidth = areaWidth;
        pageIndex = areaHeight;

        int cursorX = startX;
        int cursorY = startY;
        if (direction == 1)
        {
            cursorX = (startX + areaWidth) - cellWidth;
        }

        int skipAnimation = 0;

        fillColorRect(0, 0, Screen.screenWidth, Screen.screenHeight, 0xaa000000);

        for (int index = 0; index < text.length(); index++)
        {
            // parseMarker returns how many characters of markup start at this index. The loop adds
            // one more, so only length - 1 is added here.
            int markerLength = parseMarker(text, direction, cellWidth, cellHeight, index);
            if (markerLength != 0)
            {
                index += markerLength - 1;
                continue;
            }
            // Direction 0 fills rows left to right, then top to bottom. Any other direction fills
            // columns top to bottom, starting at the right edge and moving left. When the area is
            // full, the frame is flushed, the slot is redrawn and the cursor goes back to the
            // start.
            if (direction == 0)
            {
                if (markerWidth < cellWidth)
                {
                    pageIndex -= cellHeight;
                    markerWidth = areaWidth;
                    cursorX = startX;
                    cursorY += cellHeight;
                }

                if (pageIndex < cellHeight)
                {
                    // A page break resets skipAnimation, so a fire press only speeds up the rest
                    // of the current page.
                    skipAnimation = 0;
                    painter.flush();
                    GameContext.refreshScreen();
                    slot.redraw(graphics);
                    pageIndex = areaHeight;
                    markerWidth = areaWidth;
                    cursorX = startX;
                    cursorY = startY;
                }
            }
            else
            {
                if (pageIndex < cellHeight)
                {
                    markerWidth -= cellWidth;
                    pageIndex = areaHeight;
                    cursorY = startY;
                    cursorX -= cellWidth;
                }

                if (markerWidth < cellWidth)
                {
                    skipAnimation = 0;
                    painter.flush();
                    GameContext.refreshScreen();
                    slot.redraw(graphics);
                    pageIndex = areaHeight;
                    markerWidth = areaWidth;
                    cursorX = (startX + areaWidth) - cellWidth;
                    cursorY = startY;
                }
            }

            Screen.pollInput();
            if (Screen.isFirePressed())
            {
                skipAnimation = 1;
            }
            Screen.endFrame();

            int lightColor = 0xffffff;
            int darkColor = 0x943305;
            if (skipAnimation == 0) {
                // Reveal the character through a growing clip window
                for (int step = 3; step > 0; step--) {
                    Screen.clipRect(graphics, cursorX - 1, cursorY - 1, (cellWidth + 2) / step, (cellHeight + 2) / step);
                    TextUtil.drawString(graphics, text.substring(index, index + 1), cursorX, cursorY, darkColor, lightColor, 0);
                    Screen.resetClip(graphics);
                    painter.flush();
                }
                GameContext.pause(100L);
            } else {
                TextUtil.drawString(graphics, text.substring(index, index + 1), cursorX, cursorY, darkColor, lightColor, 0);
            }
            if (direction == 0) {
                cursorX += cellWidth;
                markerWidth -= cellWidth;
            } else {
                cursorY += cellHeight;
                pageIndex -= cellHeight;
            }
        }
        drawSkipHint(graphics);
        painter.flush();
        GameContext.refreshScreen();
    }

    public static void showScrollingText(Graphics graphics, String text, boolean centered)
    {
        graphics.setFont(Screen.font);
        String[] lines = TextUtil.split(text, '|', Screen.screenWidth - 25);
        // This is how many lines fit below the 12 px top and 4 px bottom margins. Example: height
        // 208 with lineHeight 16 gives 12.
        int pageHeight = (Screen.screenHeight - 12 - 4) / Screen.lineHeight;
        int topLine = 0;
        boolean done = false;

        while (!done) {
            Screen.pollInput();
            drawPanel(graphics, 0, 0, Screen.screenWidth, Screen.screenHeight);
            graphics.setColor(0);
            for (int k = 0; k < pageHeight && topLine + k < lines.length; k++) {
                if (centered) {
                    painter.drawString(graphics, lines[topLine + k], Screen.screenWidth / 2, 10 + k * Screen.lineHeight, 1);
                } else {
                    painter.drawString(graphics, lines[topLine + k], 10, 10 + k * Screen.lineHeight, 0);
                }
            }

            drawCornerButtons(graphics, 0, 0, Screen.screenWidth, Screen.screenHeight, false, true, false);
            if (Screen.isKeyDown(1) && topLine > 0) {
                topLine--;
            }

            // Scrolling down stops once the last line is on screen. Back is checked only when down
            // is not held. About 60 ms per frame means a held key moves roughly one line per
            // frame.
            if (Screen.isKeyDown(16)) {
                if (topLine + pageHeight < lines.length) {
                    topLine++;
                }
            } else if (Screen.isBackPressed()) {
                done = true;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.delay(60L);
        }
    }


    /**
     * Must run before runMainMenu, which indexes glyphBuffer. On screens wider than 176 it centres
     * a 176x208 layout. Example: on 240x320, drawOffsetX is 32 and drawOffsetY is 56, listY is 92,
     * listHeight is 148, menuX is 40 and panelWidth is 160.
     */
    public static void initLayout()
    {
        if (Screen.screenWidth > 176) {
            drawOffsetX = (Screen.screenWidth - 176) / 2;
            drawOffsetY = (Screen.screenHeight - 208) / 2;
            listY = drawOffsetY + 36;
            listHeight = 208 - listY - 24 + drawOffsetY;
        } else {
            listTop = 128 - titleHeight - 4 - 13;
            listY = drawOffsetY + 36;
            listHeight = Screen.screenHeight - listY - 24;
        }

        menuX = drawOffsetX + 8;
        panelWidth = Screen.screenWidth - menuX * 2;

        // Main menu entries, as indices into the cover_zi strip
        glyphBuffer = new byte[] { 0, 1, 8, 2, 3, 4, 6 };
    }

    public static boolean confirmPurchase(Graphics graphics, int i)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(TextUtil.itemNames[i]);
        // With vipEnabled, item 4 uses text 28 for its prompt. All other cases use text 2.
        if (TextUtil.vipEnabled) {
            if (i == 4) {
                buffer.append(TextUtil.getText((byte) 28));
            } else {
                buffer.append(TextUtil.getText((byte) 2));
            }
        } else {
            buffer.append(TextUtil.getText((byte) 2));
        }

        if (showMessageBox(graphics, buffer.toString(), true)) {
            // Gold is checked before anything is deducted, so a failed purchase leaves the wallet
            // unchanged. It returns true only when 3500 gold was taken and buyItem ran. Item 0
            // gets no follow-up message.
            if (GameContext.wallet.gold >= 3500) {
                GameContext.wallet.gold -= 3500;
                GameContext.buyItem(i);
                if (i != 0)
                    showMessageBox(graphics, TextUtil.itemMessages[i], 10, 2);

                return true;
            }

            showMessageBox(graphics, "\u91d1\u5e01\u4e0d\u8db3", 10, 2);
        } else {
            showMessageBox(graphics, "\u529f\u80fd\u5f00\u542f\u5931\u8d25", 10, 2);
        }
        // This is reached only on a declined or unaffordable purchase, and it needs currentMenu to
        // be non-null.
        GameContext.currentMenu.refresh();
        return false;
    }


    public static void runMainMenu(Graphics graphics) {
        int menuIndex = 0;
        boolean done = false;
        int delayCounter = 0;
        int phaseSubstate = 0;
        int animationSceneId = 0;
        drawSparksAlt();
        Image spark = GameContext.loadImage("/ui/yezi.png");

        while (!done) {
            Screen.pollInput();
            delayCounter++;
            if (Screen.isFirePressed())
            {
                // A chosen entry skips input handling and drawing for this frame
                switch (glyphBuffer[menuIndex]) {
                    case 0:
                        GameContext.exitGame();
                        done = true;
                        continue;
                    case 1:
                        if (GameContext.confirmExit()) {
                            done = true;
                        }
                        continue;
                    case 2:
                        GameContext.openOptions();
                        continue;
                    case 3:
                        showScrollingText(graphics, TextUtil.getText((byte) 0), false);
                        continue;
                    case 4:
                        showScrollingText(graphics, TextUtil.getText((byte) 1), true);
                        continue;
                    case 5:
                        done = TextUtil.confirm(TextUtil.getText((byte) 20), true);
                        if (done) {
                            GameContext.returnToTitle();
                        }
                        continue;
                    case 6:
                        if (showMessageBox(GameContext.graphics, "\u662f\u5426\u9000\u51fa\u6e38\u620f?", true)) {
                            done = true;
                            GameContext.returnToTitle();
                        }
                        continue;
                    case 8:
                        done = TextUtil.confirm(TextUtil.getText((byte) 29), true);
                        continue;
                    case 9:
                        done = TextUtil.confirm(TextUtil.getText((byte) 29), true);
                        if (done) {
                            GameContext.returnToTitle();
                        }
                        continue;
                    case 10:
                        done = TextUtil.confirm(TextUtil.getText((byte) 21), true);
                        if (done) {
                            GameContext.returnToTitle();
                        }
                        continue;
                    case 11:
                        done = TextUtil.confirm(TextUtil.getText((byte) 22), true);
                        if (done) {
                            GameContext.returnToTitle();
                        }
                        continue;
                    case 12:
                        done = TextUtil.confirm(TextUtil.getText((byte) 23), true);
                        if (done) {
                            GameContext.returnToTitle();
                        }
                        continue;
                    default:
                        continue;
                }
            }

            // While back is held, up and down are ignored. Navigation wraps at both ends of
            // glyphBuffer.
            if (!Screen.isBackPressed()) {
                if (Screen.isKeyDown(65)) {
                    delayCounter = 0;
                    if (menuIndex > 0) {
                        menuIndex--;
                    } else {
                        menuIndex = glyphBuffer.length - 1;
                    }
                } else if (Screen.isKeyDown(20)) {
                    delayCounter = 0;
                    if (menuIndex < glyphBuffer.length - 1) {
                        menuIndex++;
                    } else {
                        menuIndex = 0;
                    }
                }
            }

            Screen.endFrame();

            Image menuGlyphs = GameContext.loadImage("/ui/cover_zi.png");
            int glyphWidth = menuGlyphs.getWidth();
            int glyphSize = menuGlyphs.getHeight() / 11;
            int glyphX = (Screen.screenWidth - menuGlyphs.getWidth()) / 2;
            int glyphY = Screen.screenHeight - glyphSize - 8;
            Image cover = GameContext.loadImage("/ui/cover.png");
            Image currentFrame = GameContext.loadImage("/ui/jiantou01.png");
            Image coverBlack = GameContext.loadImage("/ui/coverblack.png");

            // Each cycle shows two cover frames, then two wave frames, and bumps animationSceneId.
            // After four cycles phaseSubstate stops at 0 and the cover with sparks is drawn on
            // every frame.
            if (animationSceneId <= 3)
                phaseSubstate++;

            if (phaseSubstate / 3 ==  0) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                graphics.drawImage(cover, Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawSparksFast(graphics, spark);

            } else {
                if (phaseSubstate > 3) {
                    phaseSubstate = 0;
                    animationSceneId++;
                }
                if (animationSceneId <= 3) {
                    graphics.setColor(-1);
                    graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                    graphics.drawImage(coverBlack, Screen.screenWidth / 2, Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    drawWave(graphics);
                }
            }

            painter.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), Screen.edgeOffset(false, false), glyphX - 14, glyphY + 6, 0);
            painter.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), Screen.edgeOffset(true, true), (glyphX + menuGlyphs.getWidth()) - 3, glyphY + 6, 0);
            // The strip holds 11 rows of equal height. The selected row starts at 1 + value *
            // glyphSize.
            painter.drawRegion(menuGlyphs, 0, 1 + glyphBuffer[menuIndex] * glyphSize, glyphWidth, glyphSize, 0, glyphX, glyphY, 0);
            painter.flush();
            GameContext.waitFrame();
        }
        clearSparks();
        GameContext.setScene(0);
        GameContext.pushScene(2);
    }

    public static void initWave() {
        // The path is at least one point per screen row. Each point moves 2 px left or right of
        // the one before it.
        int j = Math.abs(TextUtil.random(20)) + Screen.screenHeight;
        loadedIndices = new int[j];
        loadedIndices[0] = Math.abs(TextUtil.random(Screen.screenWidth));
        for (int k = 1; k < j; k++) {
            loadedIndices[k] = loadedIndices[k - 1] + (TextUtil.random(-1, 1) <= 0 ? -2 : 2);
        }
    }

    /**
     * A new path is generated on every call, so the line changes shape on every frame it is drawn.
     * It starts at y 5 and goes down one pixel per point.
     */
    public static void drawWave(Graphics g) {
        initWave();
        g.setColor(0xffffff);
        for (int i = 0; i < loadedIndices.length - 1; i++) {
            g.drawLine(loadedIndices[i], i + 5, loadedIndices[i + 1], i + 6);
        }
    }

    /**
     * Starts from GameContext.lastSlot. A negative menu result is returned as it is. A slot whose
     * usedSlots entry is true is refused for loading and saved over without asking. A false entry
     * loads at once but needs confirmation before saving over it; declining asks for a slot again.
     * metadataTexts must be at least as long as slotNames.
     */
    public static int pickRecordSlot(boolean load, boolean[] usedSlots, String[] slotNames, String[] metadataTexts) {
        String[] titles = new String[slotNames.length];
        String[] metadata = new String[slotNames.length];

        for (int j = 0; j < slotNames.length; j++) {
            titles[j] = metadataTexts[j];
            metadata[j] = slotNames[j];
        }

        int result = GameContext.lastSlot;
        Graphics g = GameContext.graphics;
        do {
            if ((result = runSaveLoadMenu(GameContext.graphics, result, (load ? "\u8bfb\u53d6" : "\u4fdd\u5b58") + "\u8bb0\u5f55", titles, metadata, true)) < 0) {
                return result;
            }
            if (usedSlots[result]) {
                if (load) {
                    showMessageBox(g, "\u5f53\u524d\u8bb0\u5f55\u4e3a\u7a7a", 10, 0);
                    continue;
                }
                return result;
            }
            if (load) {
                return result;
            }
            if (showMessageBox(g, "\u662f\u5426\u8986\u76d6\u5f53\u524d\u8bb0\u5f55\uff1f", true)) {
                return result;
            }
        } while (true);
    }

}
