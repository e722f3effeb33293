/*
 * Holds the details of one game room: title, player names, start time, ranks, times and speed,
 * plus comment, record, grade and memo text that are set afterwards. The five-argument constructor
 * parses the rank, time and speed numbers from a dash-separated string using its own split helper.
 */
package kr.co.dorbenix.DorbeNix;

public class GameInfo {
    public int whiteRank;
    public int blackRank;
    public int speed;
    public int whiteTime;
    public int blackTime;
    String version;
    private String roomTitle;
    private String whitePlayer;
    private String blackPlayer;
    private String startTime;
    private String result;
    private String comment;
    private String memo;
    private String record;
    private String grade;

    /**
     * Text fields start as empty strings rather than null, version starts as "0", numbers start at
     * 0, and speed starts at 2.
     */
    public GameInfo() {
        this.version = "0";
        this.roomTitle = "";
        this.whitePlayer = "";
        this.blackPlayer = "";
        this.startTime = "";
        this.result = "";
        this.comment = "";
        this.grade = "";
        this.memo = "";
        this.record = "";
        this.whiteRank = 0;
        this.blackRank = 0;
        this.whiteTime = 0;
        this.blackTime = 0;
        this.speed = 2;
    }

    public GameInfo(String title, String white, String black, String st, String extra) {
        this.version = "0";
        this.roomTitle = "";
        this.whitePlayer = "";
        this.blackPlayer = "";
        this.startTime = "";
        this.result = "";
        this.comment = "";
        this.grade = "";
        this.memo = "";
        this.record = "";
        this.whiteRank = 0;
        this.blackRank = 0;
        this.whiteTime = 0;
        this.blackTime = 0;
        this.speed = 2;
        this.roomTitle = title;
        this.whitePlayer = white;
        this.blackPlayer = black;
        this.startTime = st;
        // A non-numeric part throws and stops parsing; fields already parsed keep their values and
        // the rest keep their defaults. A null extra also lands in the catch, because split trims
        // it.
        try {
            // extra is "whiteRank-blackRank[-whiteTime-blackTime[-speed]]"
            String[] restr = split(extra, '-');
            if (restr.length > 1) {
                this.whiteRank = Integer.parseInt(restr[0]);
                this.blackRank = Integer.parseInt(restr[1]);
            }
            if (restr.length > 3) {
                this.whiteTime = Integer.parseInt(restr[2]);
                this.blackTime = Integer.parseInt(restr[3]);
            }
            if (restr.length > 4) {
                this.speed = Integer.parseInt(restr[4]);
            }
        } catch (Exception ignored) {
        }
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getWhitePlayer() {
        return this.whitePlayer;
    }

    public String getBlackPlayer() {
        return this.blackPlayer;
    }

    public String getRoomTitle() {
        return this.roomTitle;
    }

    public String getComment() {
        return this.comment;
    }

    public String getRecord() {
        return this.record;
    }

    public String getGrade() {
        return this.grade;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Splits the trimmed source on every occurrence of token and keeps empty pieces, including
     * trailing ones, so n tokens always give n+1 strings; for example "1--2" gives "1", "" and
     * "2", and "1-" gives "1" and "".
     */
    public String[] split(String source, char token) {
        source = source.trim();
        int tokenCount = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == token)
                tokenCount++;
        }
        String[] splitString = new String[tokenCount + 1];

        tokenCount = 0;
        int offset = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == token) {
                splitString[tokenCount++] = source.substring(offset, i);
                offset = i + 1;
            }
        }
        splitString[tokenCount] = source.substring(offset);
        return splitString;
    }
}
