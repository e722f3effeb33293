/*
 * Checks that GameParser splits a ◁-separated lobby room record into its fields and keeps empty
 * ones, such as the winner.
 */
package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameParserTest {
    @Test
    public void readsLobbyRoomEntry() {
        GameParser room = new GameParser();
        room.parseFields("12◁white◁black◁10:30◁◁3◁45◁1◁◁x◁");
        assertEquals("12", room.getRoomId());
        assertEquals("white", room.getWhiteName());
        assertEquals("black", room.getBlackName());
        assertEquals("", room.getWinner());
        assertEquals("45", room.getMoveCount());
        assertEquals("1", room.getGameType());
        // An empty field between two separators is kept, while the trailing separator adds no
        // empty last element.
        assertArrayEquals(new String[] {"a", "", "b"}, room.splitFields("a◁◁b◁"));
    }
}
