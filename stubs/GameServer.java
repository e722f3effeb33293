/*
 * Stand-in game server for DorbeNix: a plain replacement for the real server, so that the app's own
 * code can log in and open its lobby on this machine. It has no accounts and hosts no games.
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
 * Reconnect, `8888◉userNo◉id`: 1 when that user's socket dropped without a logout (9999) and its
 * session is kept; the session then goes on on the new socket and the others see the user come back
 * (9011). Any other reconnect gets 0 and the connection is closed.
 *
 * Server -> client codes (the first commit names none; Session.dispatch uses this same table).
 * Fields are separated by ◉; "sent" marks what this stand-in sends.
 *  code        payload                                           client
 *  99          -                                                 answer to a ping; only counted   sent
 *  9005        <rooms>◀<players>  (CommThread.parseEntries)      MainBoard.handleCommand case 0   sent
 *  9011        id rankCode kind userNo record flag               case 11, a user came             sent
 *  9012        id                                                case 12, a user went             sent
 *  9021        a room entry                                      case 21, game added
 *  9022        room or id                                        case 22, game removed
 *  9023        room                                              case 23, game in review
 *  9031/9032   id                                                case 31/32, refuses/allows games sent
 *  9050/9150   challengerNo◉id◉rankValue◉myColour◉handicap◉komi◉minutes◉moveMinutes◉rated◉undo
 *              ◉byoSeconds◉byoCount◉judge◉record                 GameApplyDialog mode 1/2
 *  9052        gameId[◉MessageDialog code, 7 by default]         challenge refused
 *  9053        room◉myColour(1 black,2 white)◉oppId◉oppRankCode◉oppPid◉handicap◉rated
 *              ◉minutes◉moveMinutes                              GoFrame playGame 1/2
 *  9087        room state (GoFrame.restoreGame)                  GoFrame playGame 3 (watching)
 *  5999        sender◉text                                       GoFrame chat line
 *  8100        senderId◉rankCode◉state◉userNo◉record◉text        ReplyMessageDialog (a note)
 *  9000        text                                              ServerMessageDialog
 * Player rows in 9005 are `id rankCode kind userNo record flag hold`, each ended by ◁; the rooms
 * part is empty, as this stand-in hosts no games. It answers 99 (ping) and 9005, keeps 9921/9922
 * as the user's hold flag, tells the others when a user comes (login) or goes (9999 or a closed
 * socket), and ignores everything else.
 * Auto play, `9931◉opponent◉colour(0 any,1 white,2 black)◉speed(0 any,1 fast,2 normal)`: the user
 * waits until another user asks too; the later one then gets 9150 (mode 2) from the earlier one,
 * colours and speed from their wishes (fast 10, else 30 minutes), friendly, even, komi 6.5.
 * `9932` withdraws the request.
 */
import java.io.*;
import java.net.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class GameServer {
	static final Map<Integer, User> users = new LinkedHashMap<>();
	/** Sessions whose socket dropped without a logout, by user number, for a reconnect (8888). */
	static final Map<Integer, User> dropped = new HashMap<>();
	static int nextNo = 1001;

	static class User {
		int no;
		String id, rank = "69";
		boolean hold, gone;
		/** The 9931 fields while the user waits for an auto-play partner. */
		String[] auto;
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

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5090;
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("listening " + port);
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
				default: System.out.println("ignored " + line);
				}
			}
		} catch (IOException | RuntimeException e) {
		} finally {
			if (me != null) {
				synchronized (users) {
					users.remove(me.no);
					me.auto = null;
					if (!me.gone) dropped.put(me.no, me);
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
		u.gone = false;
		synchronized (users) {
			users.put(u.no, u);
		}
		broadcast("9011◉" + u.row(), u);
		return u;
	}

	/** Auto play: pairs me with a user who asked before, who then challenges me (9150, mode 2). */
	static void autoPlay(User me, String[] f) {
		User o = null;
		synchronized (users) {
			for (User u : users.values())
				if (u != me && u.auto != null) o = u;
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

	static String lobby() {
		StringBuilder sb = new StringBuilder("◀");
		synchronized (users) {
			for (User u : users.values())
				sb.append(u.row()).append(u.hold ? " 1" : " 0").append('◁');
		}
		return sb.toString();
	}
}
