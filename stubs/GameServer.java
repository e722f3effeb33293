/*
 * Stand-in game server for DorbeNix: a plain replacement for the real server, so that the app's own
 * code can log in, open its lobby, challenge and play other users on this machine. It has no
 * accounts; it keeps rooms and relays the players' game lines.
 * Java, no dependencies: run it with `java stubs/GameServer.java [port]` (port 5090 by default);
 * it listens on 127.0.0.1 only and prints "listening <port>" once ready.
 *
 * Frames as the client writes and reads them: DataOutputStream.writeUTF / readUTF, and writeInt for
 * the handshake and reconnect results. Every client frame after the handshake starts "<userNo>Ⓢ".
 *
 * Login, `11◉encId◉encPw◉rnd◉type◉3◉2` (id and password in CommThread.encrypt's encoding):
 *  - type 2 with no password (a guest; the client sends a time-based id): result 1, then the info
 *    line `userNo◉rankCode◉0◉◉hosts◉◉30◉30◉3◉10◉◉0◉0` (membership level 0, info[12]);
 *  - anything else is a member login: there are no accounts, so the membership counts as expired:
 *    result 7 and yesterday's date (yyyymmdd), then the connection is closed.
 * Reconnect, `8888◉userNo◉id`: 1 when that user's socket dropped without a logout (9999): a dropped
 * session is kept, in its room if it has one, and goes on on the new socket; the others see the user
 * go (9012) and come back to the lobby (9011). Any other reconnect gets 0 and the connection closes.
 *
 * Server -> client codes (the first commit names none; Session.dispatch uses this same table).
 * Fields are separated by ◉; "sent" marks what this stand-in sends, "relayed" a line a client sent
 * that goes on unchanged (its sender's prefix stripped) to the other player and the room's watchers.
 *  code        payload                                           client
 *  99          -                                                 answer to a ping; only counted   sent
 *  9005        <rooms>◀<players>  (CommThread.parseEntries)      MainBoard.handleCommand case 0   sent
 *  9011        id rankCode kind userNo record flag               case 11, a user came or left     sent
 *                                                                a game
 *  9012        id                                                case 12, a user went             sent
 *  9021        a room entry                                      case 21, game added              sent
 *  9022        room or id                                        case 22, game removed            sent
 *  9023        room                                              case 23, game in review
 *  9031/9032   id                                                case 31/32, refuses/allows games sent
 *  9050/9150   challengerNo◉id◉rankValue◉myColour◉handicap◉komi◉minutes◉moveMinutes◉rated◉undo
 *              ◉byoSeconds◉byoCount◉judge◉record                 GameApplyDialog mode 1/2         sent
 *  9052        gameId[◉MessageDialog code, 7 by default]         challenge refused (5: busy)      sent
 *  9053        room◉myColour(1 black,2 white)◉oppId◉oppRankCode◉oppPid◉handicap◉rated
 *              ◉minutes◉moveMinutes◉komi (k: k-0.5 points)◉undo GoFrame playGame 1/2             sent
 *              ◉byoSeconds◉byoCount
 *  9087        room state (GoFrame.restoreGame)                  GoFrame playGame 3 (watching),   sent
 *                                                                the answer to 9087 and 9994
 *  5999        sender◉text                                       GoFrame chat line, to the whole  sent
 *                                                                room, the sender too
 *  5950        number◉colour◉x◉y◉minutes◉seconds (x=y=-1 pass)   GoFrame.placeStone               relayed
 *  5960        -                                                 undo asked: SeMessageDialog 20   relayed
 *  5961        -                                                 undo granted: board.undoLastMove relayed
 *  5962        -                                                 undo refused: MessageDialog 10   relayed
 *  5905        -                                                 the opponent resigned: result    relayed
 *  5958        -                                                 the opponent's time ran out      relayed
 *  5971        -                                                 the second pass: requestCount    relayed
 *  6320        askerId◉0◉0                                       counting starts: toolbar 2, and  sent
 *                                                                AutoScoreDialog 1 if not mine
 *  5980        white◉black◉0[◉text]                              a count: AutoScoreDialog.setPending relayed
 *                                                                or JudgmentDialog
 *  5982/5973   0 / -                                             manual count / MessageDialog 24  relayed
 *  5986        black◉white+komi                                  finishScoring(1, …)              relayed
 *  5940/5974   -                                                 draw offer: SeMessageDialog 11 / relayed
 *                                                                public judgment: 16
 *  6300/6301   -                                                 life/death review asked (13) /   relayed
 *                                                                agreed: startLifeDeathReview
 *  6000        askerId                                           review: enterReviewMode(mine)    sent
 *  6101-6107   -                                                 review navigation; 6104 restart  relayed
 *  6003        -                                                 review ends: endReview           relayed
 *  5870        myRank◉myId◉askerRank◉askerId                     rematch offer: SeMessageDialog 50 sent
 *  5871        accepterId◉hisColour◉handicap◉komi◉…              rematch starts: startNewGame     sent
 *  5872        -                                                 rematch refused: MessageDialog 7 relayed
 *  9995        room                                              mediation asked: SeMessageDialog sent
 *                                                                23
 *  9089        id◉rankCode◉role (흑, 백 or 관전)                   a user came into the room:       sent
 *                                                                GoFrame.addChatUser
 *  9090        id◉rankCode◉role for each user in the room        GoFrame.addChatUser (WatchersDialog) sent
 *  9993        id                                                a user left the room:            sent
 *                                                                GoFrame.removeChatUser
 *  8100        senderId◉rankCode◉state◉userNo◉record◉text        ReplyMessageDialog (a note)      sent
 *  9000        text                                              ServerMessageDialog              sent
 *  9001        MessageDialog code (57-70 are warnings)           MessageDialog                    sent
 * Player rows in 9005 are `id rankCode kind userNo record flag hold`, each ended by ◁; rooms are
 * `room◁whiteId◁whiteRank◁W◁blackId◁blackRank◁0◁whiteNo-blackNo-0-0-watchers◁P◁moves◁`, separated by
 * spaces (a player who left has number 0).
 *
 * Client -> server, besides 99, 9005, 9921/9922 (the hold flag) and 9999 (logout):
 *  9050/9150   targetNo◉myId◉… (GameApplyDialog): goes to the target as above, the sender's
 *              number and record in place of the target's; a target in a room answers 9052 …◉5.
 *  9051        accept (GameApplyDialog, gameId = challenger's number in [12], own colour in [1]):
 *              opens a room, 9053 to both, 9021 to all.
 *  9052        gameId: 9052◉<decliner's number> to the challenger.
 *  9087        room[◉1]: joins its watchers; answers 9087 with the room state.
 *  9994        room: leaves the room the user is in (9993 to it, as 9993 below), then as 9087.
 *  5904        n◉colour: resends the room's move n to the asker, if the room has it.
 *  5999        text: 5999◉senderId◉text to the room.
 *  6000/6320/5871  review, count or rematch start: to the whole room, the sender's id first.
 *  5870        rematch: to the other player, the ranks and ids added (5870 above).
 *  9995        "[흑] name": 9995◉room to the user of that name.
 *  9089        id◉moveIndex (a watcher is in): 9089 to the room. 9090 room: 9090 back.
 *  9991/9055   leaving the room: relayed, then the sender leaves (9993 is not relayed); 9993◉id
 *              tells the room, 9011 puts a player back in the lobby, and the room closes (9022)
 *              once no player is left.
 *  8100        userNo◉text, 8101/8102 id◉text (notes): 8100 as above to that user, if on.
 *  9008        id◉text (a note reported): warning 61 back.
 *  anything else from a player or watcher in a room is relayed; other lines are ignored.
 * The room keeps its 5950 moves (a granted undo, 5961, drops the last) for 5904 and watchers.
 * Auto play, `9931◉opponent◉colour(0 any,1 white,2 black)◉speed(0 any,1 fast,2 normal)`: the user
 * waits until another user asks too; the later one then gets 9150 (mode 2) from the earlier one,
 * colours and speed from their wishes (fast 10, else 30 minutes), friendly, even, komi 6.5.
 * `9932` withdraws the request.
 * A line typed on its console goes to every user as a notice (9000); "warn <userNo> <code>" sends
 * that user a warning (9001).
 */
import java.io.*;
import java.net.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class GameServer {
	static final Map<Integer, User> users = new LinkedHashMap<>();
	static final Map<Integer, Room> rooms = new LinkedHashMap<>();
	static int nextNo = 1001, nextRoom = 1;
	/** Sessions whose socket dropped without a logout, by user number, for a reconnect (8888). */
	static final Map<Integer, User> dropped = new HashMap<>();

	static class User {
		int no;
		String id, rank = "69";
		boolean hold, gone;
		/** The 9931 fields while the user waits for an auto-play partner. */
		String[] auto;
		Room room;
		DataOutputStream out;

		String row() {
			return id + " " + rank + " 0 " + no + " 0/0/0/0/0/0/0/0/5/0/0 false";
		}

		synchronized void send(String s) {
			try {
				out.writeUTF(s);
				out.flush();
			} catch (IOException e) {
			}
		}
	}

	/** A game between two players (white, black) and its watchers; a player who left is null. */
	static class Room {
		int no;
		User white, black;
		String[] terms; // the accepting 9051's fields
		final List<User> watchers = new ArrayList<>();
		final List<String> moves = new ArrayList<>(); // "number colour x y minutes seconds"

		String row() {
			return no + "◁" + name(white) + "◁" + rank(white) + "◁W◁" + name(black) + "◁" + rank(black) + "◁0◁" + number(white)
					+ "-" + number(black) + "-0-0-" + watchers.size() + "◁P◁" + moves.size() + "◁";
		}

		String state() {
			return no + "◉0◉" + terms[2] + "◉" + terms[3] + "◉" + terms[4] + "◉" + name(black) + "◉" + rank(black) + "◉"
					+ name(white) + "◉" + rank(white) + "◉" + String.join("/", moves) + "◉" + terms[14].equals("1")
					+ "◉" + terms[13];
		}

		List<User> all() {
			List<User> l = new ArrayList<>(watchers);
			if (white != null) l.add(white);
			if (black != null) l.add(black);
			return l;
		}

		void send(String msg, User except) {
			for (User u : all())
				if (u != except) u.send(msg);
		}

		/** A user in the room as 9089 and 9090 name it: id, rank code, role. */
		String who(User u) {
			return u.id + "◉" + u.rank + "◉" + (u == black ? "흑" : u == white ? "백" : "관전");
		}

		static String name(User u) {
			return u == null ? "" : u.id;
		}

		static String rank(User u) {
			return u == null ? "" : u.rank;
		}

		static int number(User u) {
			return u == null ? 0 : u.no;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5090;
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("listening " + port);
		new Thread(GameServer::console).start();
		while (true) {
			Socket s = ss.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	/** CommThread.encrypt with its key table of zeros: the last 4 hex digits are the salt. */
	static String decode(String enc) {
		int n = enc.length() / 4 - 1;
		char ran = (char) Integer.parseInt(enc.substring(4 * n), 16);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append((char) (Integer.parseInt(enc.substring(4 * i, 4 * i + 4), 16) ^ ran));
		return sb.toString();
	}

	static void broadcast(String msg, User except) {
		List<User> all;
		synchronized (users) {
			all = new ArrayList<>(users.values());
		}
		for (User u : all)
			if (u != except) u.send(msg);
	}

	static void serve(Socket s) {
		User me = null;
		try (s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (me == null) {
				String[] f = in.readUTF().split("◉", -1);
				if (f[0].equals("8888")) {
					if ((me = resume(f, out)) == null) return;
				} else if (f[0].equals("11")) {
					String id = decode(f[1]);
					if (!f[4].equals("2") || !decode(f[2]).isEmpty()) {
						String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
						out.writeInt(7);
						out.writeInt(Integer.parseInt(yesterday));
						out.flush();
						System.out.println("member " + id + ": expired " + yesterday);
						return;
					}
					User u = new User();
					u.id = id;
					u.out = out;
					synchronized (users) {
						u.no = nextNo++;
					}
					out.writeInt(1);
					u.send(u.no + "◉" + u.rank + "◉0◉◉server1.go-lobby.exampleⓈserver2.go-lobby.example◉◉30◉30◉3◉10◉◉0◉0");
					synchronized (users) {
						users.put(u.no, u);
					}
					System.out.println("guest " + id + " is user " + u.no);
					broadcast("9011◉" + u.row(), u);
					me = u;
				}
			}
			while (true) {
				String line = in.readUTF();
				String[] f = line.substring(line.indexOf('Ⓢ') + 1).split("◉", -1);
				switch (f[0]) {
				case "99": me.send("99"); break;
				case "9005": me.send("9005◉" + lobby()); break;
				case "9921": me.hold = true; broadcast("9031◉" + me.id, null); break;
				case "9922": me.hold = false; broadcast("9032◉" + me.id, null); break;
				case "9931": autoPlay(me, f); break;
				case "9932": me.auto = null; break;
				case "9999": me.gone = true; return;
				case "8100": note(byNo(f[1]), me, f[2]); break;
				case "8101":
				case "8102": note(byId(f[1]), me, f[2]); break;
				case "9008": System.out.println(me.id + " reports " + f[1] + ": " + f[2]); me.send("9001◉61"); break;
				default:
					synchronized (users) {
						try {
							game(me, f, line.substring(line.indexOf('Ⓢ') + 1));
						} catch (RuntimeException e) {
							System.out.println("bad line " + line);
						}
					}
				}
			}
		} catch (IOException | RuntimeException e) {
		} finally {
			if (me != null) {
				synchronized (users) {
					users.remove(me.no);
					me.auto = null;
					if (me.gone) leave(me);
					else dropped.put(me.no, me); // a reconnect finds it, in its room
				}
				broadcast("9012◉" + me.id, null);
			}
		}
	}

	/** Reconnect: answers 1 and rebinds the dropped session of user f[1] (id f[2]), else 0. */
	static User resume(String[] f, DataOutputStream out) throws IOException {
		User u;
		synchronized (users) {
			u = dropped.get(Integer.valueOf(f[1]));
			if (u != null && u.id.equals(f[2])) dropped.remove(u.no);
			else u = null;
		}
		out.writeInt(u == null ? 0 : 1);
		out.flush();
		if (u == null) return null;
		u.out = out;
		synchronized (users) {
			users.put(u.no, u);
		}
		if (u.room == null) broadcast("9011◉" + u.row(), u);
		return u;
	}

	/** Auto play: pairs me with a user who asked before, who then challenges me (9150, mode 2). */
	static void autoPlay(User me, String[] f) {
		User o = null;
		synchronized (users) {
			for (User u : users.values())
				if (u != me && u.auto != null && u.room == null) o = u;
			if (o == null) {
				me.auto = f;
				return;
			}
		}
		String[] w = o.auto;
		o.auto = null;
		String colour = !f[2].equals("0") ? f[2] : w[2].equals("2") ? "1" : "2";
		String speed = !f[3].equals("0") ? f[3] : w[3];
		me.send("9150◉" + o.no + "◉" + o.id + "◉" + o.rank + "◉" + (colour.equals("1") ? 2 : 1) + "◉0◉7◉"
				+ (speed.equals("1") ? 10 : 30) + "◉1◉0◉1◉30◉3◉1◉0/0/0/0/0/0/0/0/5/0/0");
	}

	/** Notices and warnings typed on the console. */
	static void console() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, java.nio.charset.StandardCharsets.UTF_8));
		try {
			for (String l; (l = in.readLine()) != null;) {
				String[] w = l.split(" ");
				if (w.length != 3 || !w[0].equals("warn")) broadcast("9000◉" + l, null);
				else if (byNo(w[1]) != null) byNo(w[1]).send("9001◉" + w[2]);
			}
		} catch (IOException | RuntimeException e) {
		}
	}

	/** Hands a note on as the client reads it: sender's id, rank, kind, number and record, text. */
	static void note(User to, User from, String text) {
		String[] r = from.row().split(" ");
		if (to != null) to.send("8100◉" + r[0] + "◉" + r[1] + "◉" + r[2] + "◉" + r[3] + "◉" + r[4] + "◉" + text);
	}

	static User byNo(String no) {
		synchronized (users) {
			return users.get(Integer.valueOf(no));
		}
	}

	static User byId(String id) {
		synchronized (users) {
			for (User u : users.values())
				if (u.id.equals(id)) return u;
		}
		return null;
	}

	/** Challenges, rooms and the relay of game lines (called holding the users lock). */
	static void game(User me, String[] f, String msg) {
		Room r = me.room;
		switch (f[0]) {
		case "9050":
		case "9150": {
			User t = users.get(Integer.valueOf(f[1]));
			if (t == null || t.room != null) {
				me.send("9052◉" + f[1] + "◉5");
				return;
			}
			f[1] = "" + me.no;
			t.send(String.join("◉", f) + "◉0/0/0/0/0/0/0/0/5/0/0");
			return;
		}
		case "9051": {
			User c = users.get(Integer.valueOf(f[12]));
			if (c == null || c.room != null || r != null) return;
			r = new Room();
			r.no = nextRoom++;
			r.terms = f;
			r.black = f[1].equals("1") ? me : c;
			r.white = f[1].equals("1") ? c : me;
			rooms.put(r.no, r);
			for (User u : r.all()) {
				User o = u == r.black ? r.white : r.black;
				u.room = r;
				u.send("9053◉" + r.no + "◉" + (u == r.black ? 1 : 2) + "◉" + o.id + "◉" + o.rank + "◉" + o.no + "◉" + f[2]
						+ "◉" + f[14] + "◉" + f[4] + "◉" + f[13] + "◉" + f[3] + "◉" + f[15] + "◉" + f[5] + "◉" + f[6]);
			}
			broadcast("9021◉" + r.row(), null);
			return;
		}
		case "9052": {
			User t = users.get(Integer.valueOf(f[1]));
			if (t != null) t.send("9052◉" + me.no);
			return;
		}
		case "9994": // leaves the room the user is in to watch the named one, as 9087 does
			if (!rooms.containsKey(Integer.valueOf(f[1]))) return;
			leave(me);
			r = null;
		case "9087": {
			Room w = rooms.get(Integer.valueOf(f[1]));
			if (w == null || r != null) return;
			me.room = w;
			w.watchers.add(me);
			me.send("9087◉" + w.state());
			return;
		}
		}
		if (r == null) {
			System.out.println("ignored " + msg);
			return;
		}
		switch (f[0]) {
		case "5904":
			int n = Integer.parseInt(f[1]);
			if (n > 0 && n <= r.moves.size()) me.send("5950◉" + r.moves.get(n - 1).replace(' ', '◉'));
			return;
		case "5999":
			r.send("5999◉" + me.id + msg.substring(4), null);
			return;
		case "6000":
		case "6320":
		case "5871":
			r.send(f[0] + "◉" + me.id + msg.substring(4), null);
			return;
		case "5870":
			User o = me == r.black ? r.white : r.black;
			if (o != null) o.send("5870◉" + o.rank + "◉" + o.id + "◉" + me.rank + "◉" + me.id);
			return;
		case "9995":
			for (User u : users.values())
				if (f[1].endsWith("] " + u.id)) u.send("9995◉" + r.no);
			return;
		case "9089":
			r.send("9089◉" + r.who(me), null);
			return;
		case "9090":
			String list = "9090";
			for (User u : r.all())
				list += "◉" + r.who(u);
			me.send(list);
			return;
		case "9993":
			leave(me);
			return;
		case "5950":
			if (me == r.black || me == r.white) r.moves.add(msg.substring(5).replace('◉', ' '));
			break;
		case "5961":
			if (!r.moves.isEmpty()) r.moves.remove(r.moves.size() - 1);
			break;
		}
		r.send(msg, me);
		if (f[0].equals("9991") || f[0].equals("9055")) leave(me);
	}

	/** me leaves its room; a player goes back to the lobby, and the last player closes the room. */
	static void leave(User me) {
		Room r = me.room;
		if (r == null) return;
		me.room = null;
		r.watchers.remove(me);
		r.send("9993◉" + me.id, null);
		if (me != r.black && me != r.white) return;
		if (me == r.black) r.black = null;
		else r.white = null;
		broadcast("9011◉" + me.row(), null);
		if (r.black != null || r.white != null) return;
		rooms.remove(r.no);
		for (User u : r.watchers)
			u.room = null;
		broadcast("9022◉" + r.no, null);
	}

	static String lobby() {
		StringBuilder sb = new StringBuilder();
		synchronized (users) {
			for (Room r : rooms.values())
				sb.append(sb.length() > 0 ? " " : "").append(r.row());
			sb.append('◀');
			for (User u : users.values())
				sb.append(u.row()).append(u.hold ? " 1" : " 0").append('◁');
		}
		return sb.toString();
	}
}
