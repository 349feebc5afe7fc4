import org.microemu.app.Headless;

/**
 * Test helper: runs the real GameMIDlet in MicroEmulator's headless device (one game per test JVM;
 * surefire forks a JVM per test class), feeds key presses to its canvas as a player would, and tells
 * in which screen the game thread is.
 */
final class Phone {
    /** Key codes MicroEmulator delivers to Canvas.keyPressed. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Every distinct where() seen while waiting, in order. */
    static final StringBuffer seen = new StringBuffer();

    private Phone() {
    }

    /** Starts the MIDlet and waits for the title menu. */
    static synchronized void start() {
        if (GameContext.screen == null) {
            Thread emulator = new Thread() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
                }
            };
            emulator.setDaemon(true);
            emulator.start();
        }
        // Sampled closely, so that the short loading-screen frames are seen too
        waitFor("runMainMenu", 1);
    }

    /** From the title menu, row 0: a new game, then waits for the play stand-in. */
    static void newGame() {
        start();
        key(FIRE);
        waitFor("WorldStandIn.run");
    }

    /** One short press and release (held for at most one frame), with time for the game loop to see it. */
    static void key(int code) {
        GameContext.screen.keyPressed(code);
        sleep(15);
        GameContext.screen.keyReleased(code);
        sleep(220);
    }

    static void keys(int code, int times) {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** The game thread's frames in the game's own classes, innermost first, as "Class.method". */
    static String where() {
        java.util.Iterator it = Thread.getAllStackTraces().entrySet().iterator();
        while (it.hasNext()) {
            StackTraceElement[] frames = (StackTraceElement[]) ((java.util.Map.Entry) it.next()).getValue();
            StringBuffer b = new StringBuffer();
            boolean game = false;
            for (int i = 0; i < frames.length; i++) {
                String c = frames[i].getClassName();
                if (c.equals("MenuScreens") || c.equals("WorldStandIn") || c.equals("GameContext")) {
                    b.append(c).append('.').append(frames[i].getMethodName()).append(' ');
                    game |= frames[i].getMethodName().equals("runGame");
                }
            }
            if (game) {
                return b.toString();
            }
        }
        return "";
    }

    /** Waits until the game thread is inside the named method (or "Class.method"). */
    static void waitFor(String method) {
        waitFor(method, 20);
    }

    private static void waitFor(String method, long pollMillis) {
        long end = System.currentTimeMillis() + 15000;
        String last = "";
        for (String now = where(); now.indexOf(method) < 0; now = where()) {
            if (!now.equals(last)) {
                seen.append(now).append('\n');
                last = now;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not in " + method + ": " + now);
            }
            sleep(pollMillis);
        }
    }

    /** Waits until the game thread has left the named method. */
    static void waitGone(String method) {
        long end = System.currentTimeMillis() + 15000;
        while (where().indexOf(method) >= 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still in " + method + ": " + where());
            }
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether the screen shows text in colour color (RGB) anywhere within about a second: drawn
     * in the default font on white, each pixel of the text's own colour must be near that colour
     * on screen, and each white pixel must not be.
     */
    static boolean shows(String text, int color) {
        return shows(text, color, 0, GameContext.screen.buffer.getHeight());
    }

    /** As shows(text, color), with the whole text between screen rows top (inclusive) and bottom. */
    static boolean shows(String text, int color, int top, int bottom) {
        javax.microedition.lcdui.Font font = Screen.font;
        int w = font.stringWidth(text), h = font.getHeight();
        javax.microedition.lcdui.Image ref = javax.microedition.lcdui.Image.createImage(w, h);
        javax.microedition.lcdui.Graphics g = ref.getGraphics();
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
        int[] px = new int[w * h];
        ref.getRGB(px, 0, w, 0, 0, w, h);
        javax.microedition.lcdui.Image shot = GameContext.screen.buffer;
        int sw = shot.getWidth(), sh = shot.getHeight();
        int[] s = new int[sw * sh];
        for (int tries = 0; tries < 15; tries++) {
            shot.getRGB(s, 0, sw, 0, 0, sw, sh);
            for (int y = top; y + h <= bottom; y++) {
                for (int x = 0; x + w <= sw; x++) {
                    int k = 0;
                    while (k < px.length) {
                        boolean ink = near(px[k], color);
                        if ((ink || (px[k] & 0xFFFFFF) == 0xFFFFFF) && ink != near(s[(y + k / w) * sw + x + k % w], color)) {
                            break;
                        }
                        k++;
                    }
                    if (k == px.length) {
                        return true;
                    }
                }
            }
            sleep(70);
        }
        return false;
    }

    /**
     * Asserts that white text in the screen region x, y, w, h rises, by no more than a
     * pixel every three frames of 60 ms: its top row is read twice, about a second apart.
     */
    static void assertTextRisesAPixelEveryThreeFrames(int x, int y, int w, int h) {
        long start = System.currentTimeMillis();
        int before = whiteTop(x, y, w, h);
        sleep(1000);
        int after = whiteTop(x, y, w, h);
        long frames = (System.currentTimeMillis() - start) / 60 + 2;
        int rise = before - after;
        org.junit.Assert.assertTrue("rose " + rise + " (" + before + " to " + after + ") in " + frames + " frames", rise > 0 && rise <= frames / 3 + 1);
    }

    /** The topmost row of the region with a near-white pixel (-1: none), read twice alike while the game waits out a frame. */
    private static int whiteTop(int x, int y, int w, int h) {
        int[] px = new int[w * h];
        long end = System.currentTimeMillis() + 15000;
        for (int last = -2;; sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no whole frame: " + where());
            }
            if (!where().startsWith("GameContext.delay GameContext.waitFrame")) {
                last = -2;
                continue;
            }
            GameContext.screen.buffer.getRGB(px, 0, w, x, y, w, h);
            int top = -1;
            for (int i = 0; i < px.length && top < 0; i++) {
                if (near(px[i], 0xFFFFFF)) {
                    top = y + i / w;
                }
            }
            if (top == last) {
                return top;
            }
            last = top;
        }
    }

    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 0x30) {
                return false;
            }
        }
        return true;
    }
}
