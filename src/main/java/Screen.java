import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The full-screen canvas. Everything is drawn into the off-screen buffer (GameContext.graphics is
 * buffer.getGraphics()); flush() shows it. Keys arrive on the UI thread and are gathered as a
 * bitmask; the game loop latches them once per frame with pollInput().
 */
public class Screen extends Canvas {
    /** Full display size in pixels, set by the constructor (and by sizeChanged). */
    public static int width;
    public static int height;

    /** The UI font; it is the default font, so it is also the font a fresh Graphics starts with. */
    public static Font font = Font.getDefaultFont();
    /** Line step of the paged texts, 16 at the 176x208 design size. */
    public static int lineHeight = Math.max(16, font.getHeight());
    /** Line step of the inline-colour text and of drawScrollList. */
    public static int lineAdvance = font.getHeight();
    /** Anchor of the centred label strips. */
    public static int anchor = Graphics.TOP | Graphics.HCENTER;
    /** Glyph cell used to cull glyphs against the clip window. */
    public static int glyphCellWidth = font.charWidth('中');
    public static int glyphCellHeight = font.getHeight();
    /** While true, callers treat fire as not pressed. */
    public static boolean ignoreFire;

    /** The rectangle of the last setClip; a width or height of 0 means no clip. */
    public static int clipX;
    public static int clipY;
    public static int clipW;
    public static int clipH;

    // Key bits: the four directions are the ones the menus test, the rest are read only through
    // isFirePressed, isConfirmPressed and isBackPressed.
    public static final int KEY_UP = 1;
    public static final int KEY_RIGHT = 4;
    public static final int KEY_DOWN = 16;
    public static final int KEY_LEFT = 64;
    private static final int KEY_FIRE = 256;
    private static final int KEY_LEFT_SOFT = 512;
    private static final int KEY_BACK = 1024;

    /** Presses gathered by keyPressed since the last pollInput (UI thread). */
    private static int pendingKeys;
    /** Keys down right now (UI thread). */
    private static int downKeys;
    /** Keys pressed in this frame (game thread). */
    private static int pressedKeys;
    /** Keys down in this frame, including a press already released again (game thread). */
    private static int heldKeys;

    /** The off-screen frame, the size of the display. */
    public Image buffer;

    public Screen() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        buffer = Image.createImage(width, height);
    }

    protected void sizeChanged(int w, int h) {
        // A device that reports the full-screen size only once the canvas is shown gets a new
        // buffer of the real size.
        if (w != width || h != height) {
            width = w;
            height = h;
            buffer = Image.createImage(w, h);
            GameContext.graphics = buffer.getGraphics();
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /** Shows the frame drawn into the buffer. */
    public void flush() {
        repaint();
        serviceRepaints();
    }

    /** Left edge of the centred 176x208 design area. */
    public static int originX() {
        return (width - contentWidth()) / 2;
    }

    /** Top edge of the centred 176x208 design area. */
    public static int originY() {
        return (height - contentHeight()) / 2;
    }

    public static int contentWidth() {
        return Math.min(176, width);
    }

    public static int contentHeight() {
        return Math.min(208, height);
    }

    /** Sprite transform for a horizontal and/or vertical flip. */
    public static int getTransform(boolean mirrorX, boolean mirrorY) {
        if (mirrorX) {
            return mirrorY ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR;
        }
        return mirrorY ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
    }

    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, width, height);
        clipW = 0;
        clipH = 0;
    }

    /** True if rectangle (ax, ay, aw, ah) overlaps the rectangle with corners (bx1, by1) and (bx2, by2). */
    public static boolean hitTest(int ax, int ay, int aw, int ah, int bx1, int by1, int bx2, int by2) {
        return ax < bx2 && bx1 < ax + aw && ay < by2 && by1 < ay + ah;
    }

    protected void keyPressed(int keyCode) {
        pressKeys(keyBits(keyCode));
    }

    protected void keyReleased(int keyCode) {
        releaseKeys(keyBits(keyCode));
    }

    private int keyBits(int keyCode) {
        switch (keyCode) {
            case -6:
                return KEY_LEFT_SOFT;
            case -7:
            case -8:
                return KEY_BACK;
            case Canvas.KEY_NUM2:
                return KEY_UP;
            case Canvas.KEY_NUM4:
                return KEY_LEFT;
            case Canvas.KEY_NUM5:
                return KEY_FIRE;
            case Canvas.KEY_NUM6:
                return KEY_RIGHT;
            case Canvas.KEY_NUM8:
                return KEY_DOWN;
            default:
                break;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // Not a key code this device knows
            return 0;
        }
        switch (action) {
            case Canvas.UP:
                return KEY_UP;
            case Canvas.RIGHT:
                return KEY_RIGHT;
            case Canvas.DOWN:
                return KEY_DOWN;
            case Canvas.LEFT:
                return KEY_LEFT;
            case Canvas.FIRE:
                return KEY_FIRE;
            default:
                return 0;
        }
    }

    private static synchronized void pressKeys(int bits) {
        pendingKeys |= bits;
        downKeys |= bits;
    }

    private static synchronized void releaseKeys(int bits) {
        downKeys &= ~bits;
    }

    /** Start of a frame: the presses gathered since the last call become this frame's presses. */
    public static synchronized void pollInput() {
        pressedKeys = pendingKeys;
        pendingKeys = 0;
        heldKeys = downKeys | pressedKeys;
    }

    /** End of a frame: a press acts only once; keys still down stay held. */
    public static synchronized void endFrame() {
        pressedKeys = 0;
    }

    /** Before a modal loop: forget every press and every key still down. */
    public static synchronized void resetInput() {
        pendingKeys = 0;
        downKeys = 0;
        pressedKeys = 0;
        heldKeys = 0;
    }

    /** Any of the mask's keys pressed in this frame. */
    public static boolean isKeyPressed(int mask) {
        return (pressedKeys & mask) != 0;
    }

    /** Any of the mask's keys down in this frame. */
    public static boolean isKeyDown(int mask) {
        return (heldKeys & mask) != 0;
    }

    /** Fire (centre key or '5') or the left soft key pressed in this frame. */
    public static boolean isConfirmPressed() {
        return (pressedKeys & (KEY_FIRE | KEY_LEFT_SOFT)) != 0;
    }

    /** Fire (centre key or '5') pressed in this frame. */
    public static boolean isFirePressed() {
        return (pressedKeys & KEY_FIRE) != 0;
    }

    /** Right soft key or clear pressed in this frame. */
    public static boolean isBackPressed() {
        return (pressedKeys & KEY_BACK) != 0;
    }

    /**
     * Copies a region of img into the frame. The source rectangle is clamped to the image, since
     * MIDP rejects a region that runs past it.
     */
    public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        if (sx < 0) {
            sw += sx;
            sx = 0;
        }
        if (sy < 0) {
            sh += sy;
            sy = 0;
        }
        if (sx + sw > img.getWidth()) {
            sw = img.getWidth() - sx;
        }
        if (sy + sh > img.getHeight()) {
            sh = img.getHeight() - sy;
        }
        if (sw > 0 && sh > 0) {
            GameContext.graphics.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor);
        }
    }

    /** Draws the whole image with a transform. */
    public void drawImage(Image img, int x, int y, int transform, int anchor) {
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    /**
     * Draws s on g. MIDP text anchors allow no VCENTER and need both a horizontal and a vertical
     * part: VCENTER becomes TOP half a line higher, a missing part becomes TOP or LEFT.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        int horizontal = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int vertical = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
        if (horizontal == 0) {
            horizontal = Graphics.LEFT;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= g.getFont().getHeight() / 2;
            vertical = Graphics.TOP;
        } else if (vertical == 0) {
            vertical = Graphics.TOP;
        }
        g.drawString(s, x, y, horizontal | vertical);
    }

    public void drawChar(Graphics g, char c, int x, int y, int anchor) {
        g.drawChar(c, x, y, anchor);
    }
}
