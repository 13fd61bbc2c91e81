package calvitec.com.game.sg4lz.youji;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
