package kr.co.dorbenix.DorbeNix;

/**
 * One line of the game chat list. type 0 is an own message, 1 another player's and 2 a system
 * notice; ChatAdapter picks the row layout by it.
 */
public class ChatMessage {
    private final String name;
    private final String message;
    private final int type;

    /**
     * type is stored without any check, so a value other than 0, 1 or 2 is kept as given.
     */
    public ChatMessage(String name, String message, int type) {
        this.name = name;
        this.message = message;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getMessage() {
        return this.message;
    }

    public int getType() {
        return this.type;
    }
}
