import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Text, random numbers, music and vibration helpers.
 */
public class TextUtil {
    /** Names of the paid features bought for gold in confirmPurchase, by feature index. */
    public static String[] itemNames = new String[]{
        "多倍经验", "金币礼包", "", "", "会员特权", "", "", "", "", "", "", "", "", "", "仙晶石"
    };
    /** Message shown after a feature was bought (feature 0 shows none). */
    public static String[] itemMessages = new String[]{
        "", "金币礼包已发放", "", "", "会员特权已开启", "", "", "", "", "", "", "", "", "", "仙晶石已放入背包"
    };
    /** Picks text 28 instead of text 2 as the prompt of feature 4. */
    public static boolean vipEnabled;

    /** Sound switch, and the track and loop flag of the last playMusic. */
    public static boolean soundOn;
    public static int musicTrack;
    public static boolean musicLoop;
    /** The playing music, null while stopped. */
    static Player player;

    /** Lines of /text.txt, read on first use. */
    private static String[] texts;
    private static Random random = new Random();

    /** The colour markers of the inline-colour text; they take no room on screen. */
    private static final String MARKERS = "$%!^&*(#@|";

    /** Entry id of /text.txt: line id, counted from 0. */
    public static String getText(int id) {
        if (texts == null) {
            texts = readLines("/text.txt");
        }
        return texts[id];
    }

    private static String[] readLines(String name) {
        String content;
        try {
            InputStream in = TextUtil.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            in.close();
            content = new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + name + ": " + e);
        }
        Vector lines = new Vector();
        int start = 0;
        while (start < content.length()) {
            int end = content.indexOf('\n', start);
            if (end < 0) {
                end = content.length();
            }
            String line = content.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Splits text into lines: at every sep (dropped), and before a character that would take the
     * line past maxWidth pixels in Screen.font. null or "" gives no lines.
     */
    public static String[] wrapText(String text, char sep, int maxWidth) {
        if (text == null || text.length() == 0) {
            return new String[0];
        }
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == sep) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
                continue;
            }
            int w = Screen.font.charWidth(c);
            if (line.length() > 0 && lineWidth + w > maxWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            line.append(c);
            lineWidth += w;
        }
        lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Width of s in Screen.font, not counting the colour markers and '|'. */
    public static int measureWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (MARKERS.indexOf(c) < 0) {
                w += Screen.font.charWidth(c);
            }
        }
        return w;
    }

    /** Draws s in outlineColor one pixel left, right, up and down, then in color on top. */
    public static void drawOutlinedText(Graphics g, String s, int x, int y, int color, int outlineColor, int anchor) {
        Screen screen = GameContext.screen;
        g.setColor(outlineColor);
        screen.drawString(g, s, x - 1, y, anchor);
        screen.drawString(g, s, x + 1, y, anchor);
        screen.drawString(g, s, x, y - 1, anchor);
        screen.drawString(g, s, x, y + 1, anchor);
        g.setColor(color);
        screen.drawString(g, s, x, y, anchor);
    }

    /** Yes/no box; true for yes. */
    public static boolean confirm(String msg, boolean flag) {
        return MenuScreens.showMessageBox(GameContext.graphics, msg, flag);
    }

    /** 0 to n - 1. */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    /** lo to hi, both included. */
    public static int randomRange(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }

    public static int clamp(int v, int lo, int hi) {
        if (v < lo) {
            return lo;
        }
        if (v > hi) {
            return hi;
        }
        return v;
    }

    /** steps colours going per channel from fromRgb towards toRgb; the last one is toRgb. */
    public static int[] fadeColors(int steps, int fromRgb, int toRgb) {
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            int color = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int from = (fromRgb >> shift) & 0xFF;
                int to = (toRgb >> shift) & 0xFF;
                color |= (from + (to - from) * (i + 1) / steps) << shift;
            }
            colors[i] = color;
        }
        return colors;
    }

    /** Drops every reference held in a (null-safe). */
    public static void freeItems(Object[] a) {
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                a[i] = null;
            }
        }
    }

    /**
     * Remembers track and loop, and plays them if sound is on. There is no music resource: the
     * track is a short generated tune. Without an audio device the game runs on silently.
     */
    public static void playMusic(int track, boolean loop) {
        musicTrack = track;
        musicLoop = loop;
        if (!soundOn) {
            return;
        }
        stopMusic();
        Player p = null;
        try {
            p = Manager.createPlayer(new ByteArrayInputStream(makeTune(track)), "audio/x-wav");
            if (loop) {
                p.setLoopCount(-1);
            }
            p.start();
            player = p;
        } catch (Exception e) {
            // MediaException, IOException, or a runtime error of a JVM without sound
            if (p != null) {
                p.close();
            }
        }
    }

    public static void stopMusic() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    // Notes of the generated tune (Hz); the track picks the note it starts on.
    private static final int[] TUNE = new int[]{523, 659, 784, 659, 587, 698, 880, 698};
    private static final int SAMPLE_RATE = 8000;
    private static final int NOTE_SAMPLES = SAMPLE_RATE / 4;

    /** A WAV file (8 kHz, 8-bit mono) of soft square-wave notes. */
    private static byte[] makeTune(int track) {
        int dataLength = TUNE.length * NOTE_SAMPLES;
        byte[] wav = new byte[44 + dataLength];
        putAscii(wav, 0, "RIFF");
        putLittleEndian(wav, 4, 36 + dataLength, 4);
        putAscii(wav, 8, "WAVE");
        putAscii(wav, 12, "fmt ");
        putLittleEndian(wav, 16, 16, 4);
        putLittleEndian(wav, 20, 1, 2);
        putLittleEndian(wav, 22, 1, 2);
        putLittleEndian(wav, 24, SAMPLE_RATE, 4);
        putLittleEndian(wav, 28, SAMPLE_RATE, 4);
        putLittleEndian(wav, 32, 1, 2);
        putLittleEndian(wav, 34, 8, 2);
        putAscii(wav, 36, "data");
        putLittleEndian(wav, 40, dataLength, 4);
        int pos = 44;
        for (int n = 0; n < TUNE.length; n++) {
            int frequency = TUNE[(n + track) % TUNE.length];
            for (int i = 0; i < NOTE_SAMPLES; i++) {
                int level = 128;
                // The last eighth of each note is silent, so the notes stay apart
                if (i < NOTE_SAMPLES * 7 / 8) {
                    level += ((i * frequency * 2 / SAMPLE_RATE) % 2 == 0) ? 24 : -24;
                }
                wav[pos++] = (byte) level;
            }
        }
        return wav;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putLittleEndian(byte[] b, int offset, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** Vibrates the phone for ms milliseconds. */
    public static void vibrate(int ms) {
        Display.getDisplay(GameContext.midlet).vibrate(ms);
    }
}
