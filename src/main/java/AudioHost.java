// Stands in for the battle/scene driver the world runs each frame of drawScene; here it only keeps the music in step with the sound switch.
public class AudioHost {
    public static AudioHost instance = new AudioHost();

    /** TextUtil.soundOn as last seen. */
    private boolean soundWasOn;

    /**
     * Once a frame: when the sound switch has changed since the last frame, starts the music
     * (unless it already plays) or stops it.
     */
    public void update() {
        if (TextUtil.soundOn != soundWasOn) {
            soundWasOn = TextUtil.soundOn;
            if (!soundWasOn) {
                TextUtil.stopMusic();
            } else if (TextUtil.player == null) {
                TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoop);
            }
        }
    }
}
