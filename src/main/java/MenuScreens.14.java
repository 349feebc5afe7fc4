import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
    public static int cursor = 0;
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static  int colorWhite = 0xffffff;
    public static  int colorCyan = 0x8af5ff;
    public static   int shadowColor = 0x31c684;
    public static  int colorNavy = 0x2a23;
    public static  int colorGreen = 0x8594;
    public static int pageIndex = 0;
    public static Screen painter = GameContext.screen;
    public static final byte[][] frameCoords = {
                        {6,7},{14,11},{6,7},
                        {6,7},{6,7},{6,7},};
    public static int panelWidth = Math.min(176, Screen.width);
    public static boolean[] enabledFlags = {false, false, false};

    public static void drawSpotlight() {
        Image image = null;
        image = GameContext.loadImage("/ui/effect_01.png");
        int cameraX = getCameraX();
        int cameraY = getCameraY();
        int spotX = 0;
        int spotY = 0;
        int spotWidth = 0;
        int spotHeight = 0;
        //左右遮罩
        if (cameraX < Screen.width / 2) {
            spotX = cameraX + Screen.width / 2;
            spotWidth = Screen.width / 2 - cameraX;
        } else if (cameraX > Screen.width / 2) {
            spotX = 0;
            spotWidth = cameraX - Screen.width / 2;
        }
        fillColorRect(spotX, 0, spotWidth, Screen.height, 0xcc000000);

        //暗处补足
        if (cameraY < Screen.height / 2) {
            spotY = cameraY + Screen.height / 2;
            spotHeight = Screen.height / 2 - cameraY;
        } else if (cameraY > Screen.height / 2) {
            spotY = 0;
            spotHeight = cameraY - Screen.height / 2;
        }
        // The vertical band skips the columns already darkened above; when cameraX is at the
        // centre spotWidth is zero, so the band spans the full width.
        if (spotX == 0) {
            fillColorRect(spotWidth, spotY, Screen.width - spotWidth, spotHeight, 0xcc000000);
        } else {
            fillColorRect(0, spotY, spotX, spotHeight, 0xcc000000);
        }

        //绘制四角遮罩
        
        painter.drawSprite(image, cameraX, cameraY, Screen.transform(false, false), Graphics.BOTTOM | Graphics.RIGHT);
        // The four flipped copies share the camera point as their inner corner, so together they
        // form one spotlight centred on the player.
        painter.drawSprite(image, cameraX, cameraY, Screen.transform(true, false), Graphics.BOTTOM | Graphics.LEFT);
        painter.drawSprite(image, cameraX, cameraY, Screen.transform(true, true),  Graphics.TOP | Graphics.LEFT);
        painter.drawSprite(image, cameraX, cameraY, Screen.transform(false, true),  Graphics.TOP | Graphics.RIGHT);
    }

    public static int fadeOffset = 0;//收缩偏差
    public static boolean fadingIn = false;
    public static int effectTicks = 0;
    public static int effectOffset = 0;

    public static void drawFadeOverlay() {

        Image image = null;
        image = GameContext.loadImage("/ui/effect_02.png");
        if (fadingIn) {
            // fadeOffset moves one pixel per call toward the image height (fading in) or toward
            // zero.
            if (fadeOffset < image.getHeight()) fadeOffset++;
        } else {
            if (fadeOffset > 0) fadeOffset--;
        }

        fillColorRect(0, 0, Screen.width, Screen.height, 0x99000000);

        GameContext.graphics.setColor(0);
        // Pillarbox bars around a 240-wide centre column; on screens narrower than 240 the width
        // is negative and fillRect draws nothing.
        GameContext.graphics.fillRect(0, 0, (Screen.width - 240) / 2, Screen.height);
        GameContext.graphics.fillRect(Screen.width - (Screen.width - 240) / 2, 0, (Screen.width - 240) / 2, Screen.height);

        // four corner pieces around the screen centre
        painter.drawSprite(image, Screen.width / 2, Screen.height / 2 + fadeOffset, Screen.transform(false, false), Graphics.BOTTOM | Graphics.RIGHT);
        painter.drawSprite(image, Screen.width / 2, Screen.height / 2 + fadeOffset, Screen.transform(true, false), Graphics.BOTTOM | Graphics.LEFT);
        painter.drawSprite(image, Screen.width / 2, Screen.height / 2 - fadeOffset, Screen.transform(true, true),  Graphics.TOP | Graphics.LEFT);
        painter.drawSprite(image, Screen.width / 2, Screen.height / 2 - fadeOffset, Screen.transform(false, true),  Graphics.TOP | Graphics.RIGHT);

        // black out above
        GameContext.graphics.setColor(0);
        // Ends exactly at the top edge of the upper corner pieces. When fadeOffset equals the
        // image height, this band and the one below meet at the centre.
        fillColorRect(0, 0, Screen.width, Screen.height / 2 - image.getHeight() + fadeOffset, 0xfa000000);

        // black out below
        fillColorRect(0, Screen.height / 2 + image.getHeight() - fadeOffset, Screen.width, Screen.height / 2 - image.getHeight() + fadeOffset, 0xfa000000);
    }

    //绘制四角闪烁
    public static void drawCornerFlicker() {
        Image image = null;
        image = GameContext.loadImage("/ui/effect_03.png");
        GameContext.tickEffects();
        // The sign of effectOffset flips every frame so the corners jitter; when the count reaches
        // zero the game loop is stopped.
        if (effectTicks > 0) {
            effectTicks--;
            painter.drawSprite(image, -3 - effectOffset, -3 - effectOffset, Screen.transform(true, false), Graphics.TOP | Graphics.LEFT);
            painter.drawSprite(image, 3 + Screen.width + effectOffset, -3 - effectOffset, Screen.transform(false, false), Graphics.TOP | Graphics.RIGHT);
            painter.drawSprite(image, -3 - effectOffset, 3 + Screen.height + effectOffset, Screen.transform(true, true), Graphics.BOTTOM | Graphics.LEFT);
            painter.drawSprite(image, 3 + Screen.width - effectOffset, 3 + Screen.height + effectOffset, Screen.transform(false, true), Graphics.BOTTOM | Graphics.RIGHT);
            effectOffset = -effectOffset;
        } else {
            GameContext.running = false;
        }
    }

    public static void fillColorRect(int x, int y, int width, int height, int color) {
        // Builds a full ARGB buffer each call; the top byte is alpha because drawRGB is called
        // with processAlpha true. width * height must not be negative.
        int[] rgb = new int[width * height];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = color;
        }
        GameContext.graphics.drawRGB(rgb, 0, 0, x, y, width, height, true);
    }

    public static int getCameraX() {
        int origin = Screen.width / 2;
        // Returns the player's on-screen x: centred while the view scrolls, player.x near the left
        // edge, and offset by the scroll limit near the right. With width 240 and a 480-wide
        // level, x 100 gives 100, x 300 gives 120, x 400 gives 160.
        if (GameContext.level.player.x < Screen.width / 2) {
            origin = GameContext.level.player.x;
        } else if (GameContext.level.player.x > GameContext.level.width - (Screen.width / 2)) {
            origin = GameContext.level.player.x - (GameContext.level.width - Screen.width);
        }
        return origin;
    }

    public static int getCameraY() {
        int origin = Screen.height / 2;
        if (GameContext.level.player.y < Screen.height / 2) {
            origin = GameContext.level.player.y;
        } else if (GameContext.level.player.y > GameContext.level.height - (Screen.height / 2)) {
            origin = GameContext.level.player.y - (GameContext.level.height - Screen.height);
        }
        return origin;
    }

    public static void drawCoordinates() {
        int origin_x = getCameraX();
        int origin_y = getCameraY();
        // debug: mark the camera origin and print it
        GameContext.graphics.setColor(0);
        GameContext.graphics.fillRect(origin_x - 16, origin_y - 58, 40, 20);
        GameContext.graphics.setColor(0xffffff);
        GameContext.graphics.drawString( "..."
                , origin_x - 16, origin_y - 58, 0);
        System.out.println("x , y : " + origin_x + " , " + origin_y);
    }

    public static void drawDialogBackground(Dialog dialog, int hintY) {
        if (dialog == null) {
            return;
        }
        final int l_dialogX = Screen.originX() + 18, l_dialogY = Screen.originY() + 7, w = 140, h = 95;
        int extraOffset = 0;
        if(Screen.height < 300){
            extraOffset = 40;
        }
        // When the hint sits in the lower part of the screen the panel goes at the top, otherwise
        // at one third down, lowered 40 more on screens under 300 high.
        if (hintY > Screen.height / 2 - 50) {
            fillColorRect(l_dialogX, l_dialogY, w, h, 0xaa000000);
        } else {
            fillColorRect(l_dialogX, Screen.originY() + Screen.height / 3 + extraOffset, w, h, 0xaa000000);
        }

        drawEquipmentInfo(dialog, hintY);
    }

    // draws a dialog panel with its title and wrapped text
    public static void drawDialog(Graphics g, Dialog dialog, int hintY) {
        if (dialog == null) {
            return;
        }
        final int l_dialogX = Screen.originX() + 18, l_originY = Screen.originY(), l_gapY = 20, w = 140, h = 95;
        final int extraTitleOffset = 80, extraContentOffset = 40;
        String[] dialogContent;
        int 
                offsetY = 0,// y offset of the panel
                titleOffsetY = extraTitleOffset// y offset of the title and text
                ;
        // smaller screens use other offsets
        if (Screen.height < 300) {
            // Offsets are chosen by hintY against height / 2 - 50, while the panel position below
            // compares against height / 2.
            if (hintY > Screen.height / 2 - 50) {
                offsetY = -50;
                titleOffsetY = -5;
            } else {
                offsetY = extraContentOffset;
                titleOffsetY = extraTitleOffset;
            }
        } else {
            if (hintY > Screen.height / 2 - 50) {
                offsetY = -80;
                titleOffsetY = 10;
            } else {
                titleOffsetY = 100;
            }
        }
        // Text wraps at '|' and to panelWidth - 40, which is 136 pixels when the screen is at
        // least 176 wide.
        dialogContent = TextUtil.splitText(dialog.text, '|', panelWidth - 40);
        if (hintY > Screen.height / 2) {
            fillColorRect(l_dialogX, l_originY + l_gapY + offsetY, w, h, 0xaa000000);
        } else {
            fillColorRect(l_dialogX, l_originY + Screen.height / 3 + offsetY, w, h, 0xaa000000);
        }

        TextUtil.drawText(GameContext.graphics, dialog.title, Screen.originX() + 90, l_originY + l_gapY - 3 + titleOffsetY, 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < dialogContent.length; i++) {
            TextUtil.drawText(GameContext.graphics, dialogContent[i], l_dialogX + 9, l_originY + 2 * l_gapY - 3 + i * l_gapY + titleOffsetY, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
        }

    }

    //绘制方框边框
    public static void drawFrame(int x, int y, int w, int h) {
        //框
        GameContext.graphics.setColor(0xa2a4);
        // The fill is w + 4 by h + 3, and the corner images below are placed against those same
        // outer edges.
        GameContext.graphics.fillRect(Screen.originX() + x, Screen.originY() + y, w + 4, h + 3);
        GameContext.graphics.setColor(0x050505);
        GameContext.graphics.drawRect(Screen.originX() + x, Screen.originY() + y, w + 3, h + 2);
        GameContext.graphics.drawRect(Screen.originX() + x + 1, Screen.originY() + y + 1, w + 1, h);
        GameContext.graphics.setColor(0x1c448d);
        GameContext.graphics.drawRect(Screen.originX() + x + 3, Screen.originY() + y + 3, w - 3, h - 4);
        //装饰
        GameContext.graphics.setColor(0x31c684);
        GameContext.graphics.drawRect(Screen.originX() + x + 7, Screen.originY() + y + 7, (w - 11), (h - 12));
        GameContext.graphics.drawRect(Screen.originX() + x + 8, Screen.originY() + y + 8, (w - 13), (h - 14));
        GameContext.graphics.setColor(0x26c7d4);
        GameContext.graphics.drawRect(Screen.originX() + x + 5, Screen.originY() + y + 5, (w - 7), (h - 8));
        Image image = GameContext.loadImage("/ui/h106.png");

        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.transform(false, false), Screen.originX() + x, Screen.originY() + y, 0);
        // Right and bottom corners are shifted by the image size so that the flipped copies end
        // flush with the filled area.
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.transform(true, false), Screen.originX() + x + 4 + w - image.getWidth(), Screen.originY() + y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.transform(false, true), Screen.originX() + x, Screen.originY() + y + 3 + h - image.getHeight(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.transform(true, true), Screen.originX() + x + 4 + w - image.getWidth(), Screen.originY() + y + 3 + h - image.getHeight(), 0);
    }



    //spark effect
    private static short cellWidth = 20, cellHeight = 10;
    private static short cellX = 0;//left = 0
    /**
     * Copied once at class load, so a later change to Screen.width or Screen.height is not seen by
     * the spark code.
     */
    private static short screenWidthShort = (short) Screen.width;
    private static short screenHeight = (short) Screen.height;
    ///0-->x,1-->y,2-->type,3-->vx,4-->flip
    private static short[][] recipeTable;
    private static final byte[][] iconRects = {
         {0, 0, 5, 12}, {7, 0, 8, 12}, {16, 0, 12, 12},
         {28, 0, 10, 12}, {38, 0, 11, 12}, {49, 0, 13, 12},};

    private static void initSparks() {//x减少，水平右起
        // Twenty sparks; initSparksAlt makes ten. drawSparks and drawSparksFast both require one
        // of these to have run first.
        recipeTable = new short[cellWidth][5];
        for (int i = 0; i < recipeTable.length; i++) {
            resetSpark(i);
        }
    }
    private static void initSparksAlt() {//x减少，水平右起
        recipeTable = new short[cellHeight][5];
        for (int i = 0; i < recipeTable.length; i++) {
            resetSpark(i);
        }
    }

    /**
     * Sets x, y, type and drift only; the flip field (index 4) starts at zero when the array is
     * created and is carried over unchanged across respawns.
     */
    private static void resetSpark(int i) {
        // Respawn x lies just past the right edge (width to width + 20), so new sparks enter from
        // the right.
        recipeTable[i][0] = (short) TextUtil.randomRange(screenWidthShort, screenWidthShort + 20);
        recipeTable[i][1] = (short) TextUtil.randomRange(-20, screenHeight);
        // The type picks a row of iconRects, so whatever bound is passed here must keep it within
        // that table's six rows.
        recipeTable[i][2] = (short) TextUtil.randomInt(Screen.height == 320?5:4);
        recipeTable[i][3] = (short) TextUtil.randomRange(-1, 1);
    }

    private static void clearSparks() {
        recipeTable = null;
    }

    private static void drawSparks(Graphics g, Image image) {
        for (int i = 0; i < recipeTable.length; i++) {
            // The bound shrinks as the type grows; a hit reverses the horizontal drift.
            if (TextUtil.randomInt(30 - recipeTable[i][2]) == 0) {
                if ((recipeTable[i][4] & 8) != 0) {
                    recipeTable[i][4] &= 8;
                    recipeTable[i][4] |= 0x10;
                } else {
                    recipeTable[i][4] &= 0x10;
                    recipeTable[i][4] |= 8;
                }

                recipeTable[i][3] *= -1;
            }
            else if (TextUtil.randomInt(50) == 0) {
                if ((recipeTable[i][4] & 2) != 0) {
                    recipeTable[i][4] &= 2;
                    recipeTable[i][4] |= 4;
                } else {
                    recipeTable[i][4] &= 4;
                    recipeTable[i][4] |= 2;
                }
            }

            recipeTable[i][0] += recipeTable[i][3] * TextUtil.randomRange(1, 10);
            recipeTable[i][1] += TextUtil.randomRange(2, 2);
            // Together with the next line this moves a spark 6 pixels left per frame, on top of
            // the random drift.
            recipeTable[i][0] -= 3;
            recipeTable[i][0] -= 3;
            // A spark is drawn only while x >= -20 and y <= screenHeight - 20; once it leaves to
            // the left or past the bottom it is respawned off the right edge.
            if (recipeTable[i][0] + 20 >= cellX && (recipeTable[i][1] + 20) <= screenHeight) {
                painter.drawRegion(image, iconRects[recipeTable[i][2]][0],
                        iconRects[recipeTable[i][2]][1],
                        iconRects[recipeTable[i][2]][2],
                        iconRects[recipeTable[i][2]][3],
                        Screen.transform(false, false),
                        recipeTable[i][0], recipeTable[i][1], 0);

            } else {
                resetSpark(i);
            }

        }
    }
    private static void drawSparksFast(Graphics g, Image image) {
        for (int i = 0; i < recipeTable.length; i++) {
            if (TextUtil.randomInt(30 - recipeTable[i][2]) == 0) {
                if ((recipeTable[i][4] & 8) != 0) {
                    recipeTable[i][4] &= 8;
                    recipeTable[i][4] |= 0x10;
                } else {
                    recipeTable[i][4] &= 0x10;
                    recipeTable[i][4] |= 8;
                }

                recipeTable[i][3] *= -1;
            }
            else if (TextUtil.randomInt(50) == 0) {
                if ((recipeTable[i][4] & 2) != 0) {
                    recipeTable[i][4] &= 2;
                    recipeTable[i][4] |= 4;
                } else {
                    recipeTable[i][4] &= 4;
                    recipeTable[i][4] |= 2;
                }
            }
            recipeTable[i][0] += recipeTable[i][3] * TextUtil.randomRange(1, 10);
            recipeTable[i][1] += TextUtil.randomRange(2, 2);
            // Together with the next line this moves a spark 14 pixels left per frame, against 6
            // in drawSparks.
            recipeTable[i][0] -= 7;
            recipeTable[i][0] -= 7;
            if (recipeTable[i][0] + 20 >= cellX && (recipeTable[i][1] + 20) <= screenHeight) {
                painter.drawRegion(image, iconRects[recipeTable[i][2]][0],
                        iconRects[recipeTable[i][2]][1],
                        iconRects[recipeTable[i][2]][2],
                        iconRects[recipeTable[i][2]][3],
                        Screen.transform(false, false),
                        recipeTable[i][0], recipeTable[i][1], 0);

            } else {
                resetSpark(i);
            }

        }
    }
}
