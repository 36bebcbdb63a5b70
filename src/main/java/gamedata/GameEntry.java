/*
 * A plain record kept inside GameConfig. Both boost flags start false and size starts at zero.
 */
package gamedata;

/**
 * One saved game and its boost options.
 */
public final class GameEntry {
    public String packageName;
    public Boolean brightnessBoost = false;
    public Boolean doNotDisturb = false;
    public long size;

    public GameEntry(String packageName) {
        this.packageName = packageName;
    }
}
