package kr.co.dorbenix.DorbeNix;

/**
 * One watcher of a game room as WatchersDialog lists it: the user id, the rank text and the extra
 * text shown on the second line.
 */
public class BuddyEntry {
    public String primary;
    public String secondary;
    public String detail;

    /**
     * The id goes to primary, the level to secondary and the extra text to detail.
     */
    public BuddyEntry(String id, String level, String extra) {
        this.primary = id;
        this.secondary = level;
        this.detail = extra;
    }
}
