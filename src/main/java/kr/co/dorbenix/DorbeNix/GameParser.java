/*
 * Splits '◁'-delimited server text into fields. parseFields assigns up to ten terminated fields of
 * one game entry to named fields by position, and splitFields returns every terminated field as an
 * array.
 */
package kr.co.dorbenix.DorbeNix;

public class GameParser {
    String winner;
    String roomId;
    String moveCount;
    String gameType;
    String startTime;
    String whiteName;
    String blackName;
    String result;
    String observers;
    String extra;

    public GameParser() {
    }

    public String getGameType() {
        return this.gameType;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getWhiteName() {
        return this.whiteName;
    }

    public String getBlackName() {
        return this.blackName;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getObservers() {
        return this.result;
    }

    public String getMoveCount() {
        return this.moveCount;
    }

    public String getWinner() {
        return this.winner;
    }

    public String getResult() {
        return this.observers;
    }

    // reads up to ten '◁'-terminated fields
    public void parseFields(String value) {
        // Slots with no matching field stay null: input with three '◁' sets roomId, whiteName and
        // blackName and leaves the other seven null.
        String[] ss = new String[10];
        int i = 0;
        int j = 0;
        for (int k = 0; k < value.length(); k++) {
            if (value.charAt(k) == '◁') {
                // Two adjacent delimiters produce an empty string, not null.
                if (j == k) {
                    ss[i] = new String("");
                    i++;
                } else {
                    ss[i] = new String(value.substring(j, k));
                    i++;
                }
                // Text after the last '◁' is never stored, so each field must end with the
                // delimiter.
                j = k + 1;
                // Stops after ten fields so ss is never indexed past its end.
                if (i == 10) {
                    break;
                }
            }
        }
        this.roomId = ss[0];
        this.whiteName = ss[1];
        this.blackName = ss[2];
        this.startTime = ss[3];
        this.winner = ss[4];
        this.observers = ss[5];
        this.moveCount = ss[6];
        this.gameType = ss[7];
        this.result = ss[8];
        this.extra = ss[9];
    }

    /**
     * Returns one entry per '◁'; text after the last one is dropped, and input with no '◁' yields
     * an empty array. For example, "a◁◁b◁c" gives "a", "" and "b".
     */
    public String[] splitFields(String value) {
        StringBuffer sb = new StringBuffer();
        char[] ch = value.toCharArray();
        int count = 0;
        int i = 0;
        for (i = 0; i < ch.length; i++) {
            if (ch[i] == '◁')
                count++;
        }
        String[] ss = new String[count];
        count = 0;
        for (i = 0; i < value.length(); i++) {
            if (value.charAt(i) != '◁') {
                sb.append(value.charAt(i));
            } else {
                ss[count] = new String(sb);
                sb = new StringBuffer();
                count++;
            }
        }
        return ss;
    }
}
