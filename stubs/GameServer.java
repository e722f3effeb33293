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
 * Reconnect, `8888◉userNo◉id`: always 0 (the session is not resumed).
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
 *  9000        text                                              ServerMessageDialog              sent
 *  9001        MessageDialog code (57-70 are warnings)           MessageDialog                    sent
 * Player rows in 9005 are `id rankCode kind userNo record flag hold`, each ended by ◁; the rooms
 * part is empty, as this stand-in hosts no games. It answers 99 (ping) and 9005, keeps 9921/9922
 * as the user's hold flag, tells the others when a user comes (login) or goes (9999 or a closed
 * socket), hands notes on (8100 by user number, 8101/8102 by id, to a user who is on), answers a
 * note's report (9008) with warning 61, and ignores everything else. A line typed on its console
 * goes to every user as a notice (9000); "warn <userNo> <code>" sends that user a warning (9001).
 */
import java.io.*;
import java.net.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class GameServer {
	static final Map<Integer, User> users = new LinkedHashMap<>();
	static int nextNo = 1001;

	static class User {
		int no;
		String id, rank = "69";
		boolean hold;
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
					out.writeInt(0);
					out.flush();
					return;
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
				case "9999": return;
				case "8100": note(byNo(f[1]), me, f[2]); break;
				case "8101":
				case "8102": note(byId(f[1]), me, f[2]); break;
				case "9008": System.out.println(me.id + " reports " + f[1] + ": " + f[2]); me.send("9001◉61"); break;
				default: System.out.println("ignored " + line);
				}
			}
		} catch (IOException | RuntimeException e) {
		} finally {
			if (me != null) {
				synchronized (users) {
					users.remove(me.no);
				}
				broadcast("9012◉" + me.id, null);
			}
		}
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

	static String lobby() {
		StringBuilder sb = new StringBuilder("◀");
		synchronized (users) {
			for (User u : users.values())
				sb.append(u.row()).append(u.hold ? " 1" : " 0").append('◁');
		}
		return sb.toString();
	}
}
