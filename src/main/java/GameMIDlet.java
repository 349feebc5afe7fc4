import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp hands over to GameContext, which shows the Screen and runs the
 * game thread; GameContext.quitGame() ends the MIDlet with notifyDestroyed.
 */
public class GameMIDlet extends MIDlet {
    private boolean started;

    protected void startApp() {
        if (!started) {
            started = true;
            GameContext.start(this);
        } else {
            // Back from pauseApp: the music resumes if sound is on
            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoop);
        }
    }

    protected void pauseApp() {
        TextUtil.stopMusic();
    }

    /**
     * Releases the music player. The game thread belongs to GameContext; when the platform
     * destroys the MIDlet it ends with the application.
     */
    protected void destroyApp(boolean unconditional) {
        TextUtil.stopMusic();
    }
}
