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
        waitFor("runMainMenu");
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
            sleep(20);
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
}
