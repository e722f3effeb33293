/*
 * Holds the client's settings, session data, images and game counters as public static fields that
 * any screen can read or change, with no locking. The helpers fall into three groups. Text checks
 * clean a nickname or chat line and scan it for listed fragments. Rank helpers convert between
 * numeric codes and Korean dan and kyu labels with bonus marks. Small game helpers place handicap
 * stones and split strings, while saveScore and saveVariantScore append each result to an
 * in-memory Vector and to a file in the board's files directory, so they need currentBoard set
 * first.
 */
package kr.co.dorbenix.DorbeNix;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

public class AppState {
	public static int defaultGameType = 3;
	public static int defaultRuleType = 3;
	public static String appVersion = "1.02";

	public static int onlineCount = 0;
	public static boolean isOnline = false;
	public static int connectionState = 0;
	public static boolean isReconnecting = false;
	public static boolean soundEnabled = true;
	public static boolean chatEnabled = true;
	public static boolean autoSaveEnabled = true;
	public static boolean showCoordinates = true;
	public static boolean showMoveNumbers = true;
	public static int boardSizeIndex = 1;
	public static int viewMode = 1;
	public static int selectedTab = 0;
	public static boolean isGameOver = false;
	public static boolean showHints = true;
	public static boolean isSpectator = false;
	public static int userNo = 0;
	public static boolean isAnimating = true;
	public static boolean isTimerRunning = false;
	public static boolean isMusicEnabled = true;
	public static String[][] chatLogs = (String[][]) null;
	public static boolean isResigned = false;
	public static boolean isPaused = false;
	public static int moveIndex = 0;

	/**
	 * currentBoard must be set before saveScore or saveVariantScore runs: both call it outside
	 * their try blocks, so a null board throws instead of being swallowed.
	 */
	public static Baduk320 currentBoard = null;
	public static String userId = "";
	public static String userPassword = "";
	public static int playerColor = 2;
	public static boolean isChatFilterOn = false;
	/**
	 * Read by passesCustomFilter, which matches entries against trimmed, lower-cased text, so an
	 * entry holding upper-case Latin letters can never match.
	 */
	public static Vector blockedWords = new Vector(10, 10); // 사용자 정의 금지 단어 목록
	public static Vector bannedWords = new Vector(10, 2);
	public static Vector chatHistory = new Vector(10, 2);
	public static Vector nicknameList = new Vector(10, 2);
	public static String currentNickname = "";
	public static int lastSelectedIndex = -1;
	public static GoFrame mainFrame = null;
	public static int whiteCaptures = 0;
	public static int blackCaptures = 0;
	public static int whitePoints = 0;
	public static int blackPoints = 0;
	public static int timeLimitMinutes = 12;
	public static int autoPlayOpponent = 0;
	public static int autoPlaySpeed = 0;
	public static int passCount = 0;
	public static int gameRecordCount = 0;
	public static int komiIndex = 2;
	public static int winCount = 0;
	public static int lossCount = 0;
	public static int drawCount = 0;
	public static int byoyomiPeriods = 0;
	public static boolean isFirstMoveBlack = true;
	public static int ratingDelta = 0;
	public static int rankPoints = 0;
	public static String lastServerMessage = "";
	public static int boardLineColor = Color.BLACK;
	public static String lastErrorMessage = "";
	public static boolean isDebugLogging = false;
	public static int levelIndex = 0;
	public static int subLevelIndex = 0;
	public static int boardBackgroundColor = Color.rgb(201, 188, 176);
	public static int handicapStoneCount = 1;
	public static int boardMagnification = 1;
	public static String userNickname = "";
	public static String userEmail = "";
	public static boolean isNoticeShown = true;
	public static boolean isSoundOn = true;
	public static boolean isPremiumUser = false;
	public static boolean isAutoLogin = true;
	public static int moveHistoryIndex = 0;
	public static int undoCount = 0;
	public static int reviewMode = 2;
	public static int panelBackgroundColor = Color.rgb(201, 188, 176);
	public static int lastPlayedMoveIndex = 0;
	/**
	 * All six bitmaps start null, so code that draws with them has to cope with that until they
	 * are assigned.
	 */
	public static Bitmap stoneBlackBitmap = null;
	public static Bitmap stoneWhiteBitmap = null;
	public static Bitmap boardBitmap = null;
	public static Bitmap backgroundBitmap = null;
	public static Bitmap buttonBitmap = null;
	public static Bitmap iconBitmap = null;
	public static final String[] tournamentNames = { "제1대국실", "제2대국실", "예비대국실" };
	public static String pendingMessage = "";
	public static String serverAddress = "";
	public static String serverPort = "";
	public static String lastSearchQuery = "";
	public static String lastResultText = "";
	public static String hintText = "";
	public static String resultTitle = "";
	public static String chatInputText = "";
	public static String statusText = "";
	public static String infoText = "";
	public static final String[] welcomeMessages = { "잘두었습니다.",
			"그럼 다음에 또.",
			"먼저 실례합니다.",
			"고마웠습니다.",
			"좋은 시간 되십시오."
	};
	public static final String[] greetingMessages = { "안녕하세요?", "반갑습니다.", "한 수 배우겠습니다.", "계가를 하실까요?", "졌습니다.", "다시한판하시죠?", "좋습니다", "잘 두었습니다.", "두시지요.",
			"잠시만요...", "다음에 한 수 부탁합니다.", "죄송합니다. 급한 일이...", "잘배웠습니다.", "고마웠습니다.", "좋은 하루 되세요." };
	public static final String[] chatPhrases = { "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Indexes 0 and 1 carry no stone count; from index 2 up the number in the label equals the
	 * index, e.g. index 4 is the four-stone label.
	 */
	public static final String[] handicapLabels = { "호선", "정선", "2점", "3점", "4점", "5점", "6점", "7점", "8점", "9점" };
	/**
	 * Index 0 is the no-komi label and each later index k reads k minus 0.5, e.g. index 7 is 6.5,
	 * the same amount as defaultKomiLabel.
	 */
	public static final String[] komiLabels = { "덤없음", "덤0.5", "덤1.5", "덤2.5", "덤3.5", "덤4.5", "덤5.5", "덤6.5", "덤7.5",
			"덤8.5", "덤9.5" };
	public static int currentTournamentIndex = 0;
	public static int tournamentRoundIndex = 0;
	/**
	 * Labels and numeric komi are separate fields and nothing in this class derives one from the
	 * other, so changing a label needs the matching double changed too.
	 */
	public static String defaultKomiLabel = "덤6.5";
	public static double komiValue = 6.5;
	public static String currentKomiLabel = "덤6.5";
	public static double currentKomiValue = 6.5;
	public static int boardPixelWidth = 30;
	public static int challengeMinutes = 30;
	public static int marginLeft = 0;
	public static int byoyomiSeconds = 30;
	public static int marginRight = 30;
	public static int gridStepX = 3;
	public static int topPanelHeight = 3;
	public static int bottomPanelHeight = 10;
	public static int moveMinutes = 10;
	public static int waitMinutes = 5;
	public static int scrollOffsetX = 5;
	public static int currentPlayType = 0;
	public static int shapeJudge = 1;
	public static int viewOffset = 0;
	public static int rotationIndex = 1;
	public static double whiteFinalScore = -1.0;
	public static double blackFinalScore = -1.0;
	public static GoFrame secondaryFrame = null;
	public static MainBoard boardPanel = null;
	public static Session lobbyPanel = null;
	public static boolean isWindowVisible = true;
	public static boolean isUndoAllowed = false;
	public static String[] statusLines = { "", "", "" };
	public static final char[] circledLetterChars = { 0x24DD };
	/**
	 * Each saved line becomes one element here, added by saveScore; scoreVRecords does the same
	 * for saveVariantScore.
	 */
	public static Vector scoreRecords = new Vector();
	public static Vector scoreVRecords = new Vector();
	public static String titleImageName = "jextitle.gif";
	public static String aadImageName = "jaad.gif";
	public static String bdwImageName = "jabdw.gif";
	public static String manhwaImageName = "manhwa.gif";
	public static String homeImageName = "jahome.gif";
	public static String d421ImageName = "d421.gif";
	public static String waitImageName = "jawait.gif";
	public static String appletDownloadUrl = "https://www.gosite.example/applets/dl7.gif";
	public static String noticeGifUrl = "https://www.gosite.example/notice.gif";
	public static String noticeJpgUrl = "https://www.gosite.example/notice.jpg";
	public static String pendingUrl = "";
	public static int maxStackDepth = 340;

	/**
	 * Rejects a name that is over 50 chars, contains a listed fragment anywhere, becomes empty
	 * once cleaned, or repeats one character more than 10 times in a row; a null name throws at
	 * the length check.
	 */
	public static boolean isValidNickname(String nick) {
		// The limit is checked on the raw input before trimming, so a 51-char name fails even if
		// some of those chars are spaces.
		if (nick.length() > 50) {
			return false;
		}

		// Matching is by substring at every offset, so a single-character entry rejects any name
		// that contains that character at all.
		String blacklist[] = { "보지", "빠구", "빠라", "자지", "할타", "헐렁", "똥", "씹", "쌕", "쎅", "섹",
				"좃", "좆", "좇", "핥", "쑤셔", "쓔셔", "ㅂ", "ㅅ", "ㅈ", "ㅆ", "ㅗ", "ㅣ", "까고", "까네", "갈보",
				"깔보", "그년", "가턴", "가튼", "카턴", "카튼", "카치", "개자", "개같", "개넘", "개녀", "개년", "개새",
				"개색", "개세", "개소리", "뇬", "놈", "눔아", "너마", "너므", "노마", "노모", "노무", "노므", "노미",
				"누마", "누라", "느금", "느엄", "니엄", "니미", "니이", "니기", "너거", "닥쳐", "덩신", "등신", "대가리",
				"라이", "려요", "래기", "레기", "리미", "리를", "머엉", "물나", "미천", "친년", "친놈", "병신", "빙신",
				"붕신", "뵹", "븅", "엉신", "옹신", "웅신", "잉신", "방질", "뽀지", "보오지", "부랄", "불알", "붕알",
				"빨아", "바글", "스발", "쓰발", "스벌", "쓰벌", "스블", "쓰블", "시발", "씨발", "씨팔", "c8", "c발",
				"10팔", "10할", "10알", "10아", "시바", "씨바", "씨파", "십팔", "십할", "시벌", "씨벌", "시볼",
				"씨볼", "씨부", "시불", "씨불", "시블", "씨블", "씨이", "씨입", "새갸", "새꺄", "새이", "세이", "쉐이",
				"색기", "새키", "시키", "시캐", "서불", "써불", "씨방", "스가", "스윽", "쌍넘", "새끼", "색끼", "시끼",
				"십새", "10새", "사타", "쌍년", "애비", "에비", "애미", "에미", "왝", "웩", "잡넘", "조다", "집질", "쟘",
				"쪼", "쬬", "쫀", "쬰", "잠지", "짬지", "조냐", "조또", "조오", "조옷", "조까", "족가", "족까",
				"죠까", "죠카", "조지", "조크", "조큰", "존나", "존만", "지랄", "화냥", "회칼", "할년", "쌔", "샹",
				"썅", "옘", "퉤", "개10", "말10", "8넘", "ssi", "bog", "boj", "boz", "sek", "xib",
				"xip" };
		String strFiltered = "";
		// Lower-casing and then dropping spaces, underscores and hyphens stops separators from
		// splitting a listed fragment: e.g. " Ab_c-D " becomes "abcd".
		nick = nick.trim().toLowerCase();

		for (int i = 0; i < nick.length(); ++i) {
			if (nick.charAt(i) != ' ' && nick.charAt(i) != '_' && nick.charAt(i) != '-' )
				strFiltered += nick.charAt(i);
		}

		for (int i = 0; i < strFiltered.length(); ++i) {
			for (int j = 0; j < blacklist.length; ++j) {
				// startsWith(word, i) tests the fragment at offset i, so each call costs about the
				// cleaned length times the list size in checks.
				if (strFiltered.startsWith(blacklist[j], i))
					return false;
			}
		}

		// 같은 문자가 10번을 넘게 연속되면 거부
		int nCount = 1;
		// A name made only of spaces, underscores and hyphens is empty here and is rejected; this
		// also keeps charAt(0) below from failing.
		if (strFiltered.length() == 0)
			return false;
		char prevChar = strFiltered.charAt(0);

		// nCount is the current run length: eleven equal characters in a row reach 11 on the
		// eleventh and return false, while ten pass.
		for (int i = 1; i < strFiltered.length(); ++i) {
			if (prevChar == strFiltered.charAt(i)) {
				nCount++;
			} else {
				prevChar = strFiltered.charAt(i);
				nCount = 1;
			}

			if (nCount > 10)
				return false;
		}

		return true;
	}

	/**
	 * Uses the same cleaning as isValidNickname but the opposite result, true meaning a listed
	 * word was found. There is no length or repeat check, and an empty or separator-only name
	 * returns false.
	 */
	public static boolean containsBannedWord(String nick) {
		String blacklist[] = { "아가야", "버러지", "개시팔", "개쎄끼", "자식아", "세기야", "새기야", "느그미", "싸가지", "대갈통",
				"호로자", "게쎄끼", "시입셰기" };

		String strFiltered = "";
		nick = nick.trim().toLowerCase();

		for (int i = 0; i < nick.length(); ++i) {
			if (nick.charAt(i) != ' ' && nick.charAt(i) != '_' && nick.charAt(i) != '-' ) {
				strFiltered += nick.charAt(i);
			}
		}

		for (int i = 0; i < strFiltered.length(); ++i) {
			for (int j = 0; j < blacklist.length; ++j) {
				if (strFiltered.startsWith(blacklist[j], i))
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns false when the message, reduced to its characters above code 256, contains a listed
	 * phrase; otherwise true, including for empty input.
	 */
	public static final boolean passesChatFilter(String text) {
		String blacklist[] = { "잘배웠", "잘두었", "졌습", "졌슴", "졌읍", "졌음", "젔습", "젔슴", "젔읍", "젔음",
				"젓습", "젓슴", "젓읍", "젓음", "젖습", "젖슴", "젖읍", "젖음", "기권합", "기권입", "기권함", "기권임",
				"저ㅅ", "저ㅆ", "져ㅆ", "져ㅅ" };

		String strFiltered = "";
		text = text.trim().toLowerCase();

		// 0x100보다 큰 문자(한글 등)만 남김
		for (int i = 0; i < text.length(); ++i) {
			// Keeping only characters above 256 drops ASCII letters, digits, spaces and
			// punctuation, so "잘 두었어요!" collapses to "잘두었어요" and matches "잘두었"; inserted Latin
			// letters or digits cannot break up a phrase.
			if (text.charAt(i) > 256)
				strFiltered += text.charAt(i);
		}

		for (int i = 0; i < strFiltered.length(); ++i) {
			for (int j = 0; j < blacklist.length; ++j) {
				if (strFiltered.startsWith(blacklist[j], i))
					return false;
			}
		}

		return true;
	}

	/**
	 * Same reduction and matching as passesChatFilter, but the list lacks that list's first two
	 * phrases, so a message containing only those passes here and fails there.
	 */
	public static final boolean passesStrictFilter(String text) {
		String blacklist[] = { "졌습", "졌슴", "졌읍", "졌음", "젔습", "젔슴", "젔읍", "젔음", "젓습", "젓슴", "젓읍",
				"젓음", "젖습", "젖슴", "젖읍", "젖음", "기권합", "기권입", "기권함", "기권임", "저ㅅ", "저ㅆ", "져ㅆ", "져ㅅ" };

		String strFiltered = "";
		text = text.trim().toLowerCase();

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) > 256)
				strFiltered += text.charAt(i);
		}

		for (int i = 0; i < strFiltered.length(); ++i) {
			for (int j = 0; j < blacklist.length; ++j) {
				if (strFiltered.startsWith(blacklist[j], i))
					return false;
			}
		}

		return true;
	}

	/**
	 * Both expiry helpers only build a sentence from a month and a day; neither checks their
	 * range.
	 */
	public static final String getMembershipExpiringText(int m, int d) {
		return "회원기간이 " + m + "월 " + d + "일로 만료됩니다.";
	}

	public static final String getMembershipExpiredText(int m, int d) {
		return "회원기간이 " + m + "월 " + d + "일로 만료되었습니다.";
	}

	// 천의 자리는 뒤에 붙는 '+' 개수, 백의 자리는 앞에 붙는 '*' 개수, 나머지는 등급 코드
	public static String formatRank(String rankCode) {
		// Example: "1244" gives plusCount 1, then 244 leaves starCount 2 and level 44, which maps
		// to 8단 and formats as "**8단+".
		int level = Integer.parseInt(rankCode.trim());
		int plusCount = level / 1000;
		level -= plusCount * 1000;
		int starCount = level / 100;
		level -= starCount * 100;
		level %= 100;

		// Codes below 29 are shifted up by 44, so 0 reads as 44 and 28 as 72. A code still below
		// 29 after the shift, such as -20, matches no case and leaves only the marks.
		if (level < 29)
			level += 44;

		// Last two digits of 92 to 99 are capped at the weakest label, 40급.
		if (level > 91)
			level = 91;

		String rankStr = "";

		switch (level) {
		case 29:
			rankStr = "PRO10단";
			break;
		case 30:
			rankStr = "PRO9단";
			break;
		case 31:
			rankStr = "PRO8단";
			break;
		case 32:
			rankStr = "PRO7단";
			break;
		case 33:
			rankStr = "PRO6단";
			break;
		case 34:
			rankStr = "PRO5단";
			break;
		case 35:
			rankStr = "PRO4단";
			break;
		case 36:
			rankStr = "PRO3단";
			break;
		case 37:
			rankStr = "PRO2단";
			break;
		case 38:
			rankStr = "PRO1단";
			break;
		case 39:
			rankStr = "13단";
			break;
		case 40:
			rankStr = "12단";
			break;
		case 41:
			rankStr = "11단";
			break;
		case 42:
			rankStr = "10단";
			break;
		case 43:
			rankStr = "9단";
			break;
		case 44:
			rankStr = "8단";
			break;
		case 45:
			rankStr = "7단";
			break;
		case 46:
			rankStr = "6단";
			break;
		case 47:
			rankStr = "5단";
			break;
		case 48:
			rankStr = "4단";
			break;
		case 49:
			rankStr = "3단";
			break;
		case 50:
			rankStr = "2단";
			break;
		case 51:
			rankStr = "1단";
			break;
		case 52:
			rankStr = "1급";
			break;
		case 53:
			rankStr = "2급";
			break;
		case 54:
			rankStr = "3급";
			break;
		case 55:
			rankStr = "4급";
			break;
		case 56:
			rankStr = "5급";
			break;
		case 57:
			rankStr = "6급";
			break;
		case 58:
			rankStr = "7급";
			break;
		case 59:
			rankStr = "8급";
			break;
		case 60:
			rankStr = "9급";
			break;
		case 61:
			rankStr = "10급";
			break;
		case 62:
			rankStr = "11급";
			break;
		case 63:
			rankStr = "12급";
			break;
		case 64:
			rankStr = "13급";
			break;
		case 65:
			rankStr = "14급";
			break;
		case 66:
			rankStr = "15급";
			break;
		case 67:
			rankStr = "16급";
			break;
		case 68:
			rankStr = "17급";
			break;
		case 69:
			rankStr = "18급";
			break;
		case 70:
			rankStr = "19급";
			break;
		case 71:
			rankStr = "20급";
			break;
		case 72:
			rankStr = "21급";
			break;
		case 73:
			rankStr = "22급";
			break;
		case 74:
			rankStr = "23급";
			break;
		case 75:
			rankStr = "24급";
			break;
		case 76:
			rankStr = "25급";
			break;
		case 77:
			rankStr = "26급";
			break;
		case 78:
			rankStr = "27급";
			break;
		case 79:
			rankStr = "28급";
			break;
		case 80:
			rankStr = "29급";
			break;
		case 81:
			rankStr = "30급";
			break;
		case 82:
			rankStr = "31급";
			break;
		case 83:
			rankStr = "32급";
			break;
		case 84:
			rankStr = "33급";
			break;
		case 85:
			rankStr = "34급";
			break;
		case 86:
			rankStr = "35급";
			break;
		case 87:
			rankStr = "36급";
			break;
		case 88:
			rankStr = "37급";
			break;
		case 89:
			rankStr = "38급";
			break;
		case 90:
			rankStr = "39급";
			break;
		case 91:
			rankStr = "40급";
			break;
		}

		// Plus marks go after the label and stars before it, so parseRankToLevel can strip both
		// from the ends.
		for (int i = 0; i < plusCount; ++i) {
			rankStr += '+';
		}

		for (int i = 0; i < starCount; ++i) {
			rankStr = '*' + rankStr;
		}

		return rankStr;
	}

	// recStr은 '/'로 구분된 기록이며, 그 값에 따라 등급 코드에 '*'(백의 자리)와 '+'(천의 자리)를 더함
	public static String computeRank(String rankCode, String recStr) {
		int increment = 0;
		int starCount = 0;

		// All three parses run before either bonus is set, so a short or non-numeric record is
		// swallowed by the catch and the rank is formatted with no marks.
		try {
			String pieces[] = split(recStr, '/');
			int score = Integer.parseInt(pieces[0]);
			int wins = Integer.parseInt(pieces[2]);
			int losses = Integer.parseInt(pieces[3]);
			// winRate is a truncated integer percentage: 2500 wins and 500 losses give 250000 /
			// 3000 = 83. The wins == 0 test avoids dividing by zero when both counts are zero.
			int winRate = wins == 0 ? 0 : wins * 100 / (losses + wins);

			// A score of 300 or more sets one star; the win-rate branch can set the same single
			// star, and the two never add up to more than one.
			if (score >= 300) {
				starCount = 1;
			}

			// With at least 1000 wins at 80 percent or more, code "44" earns one '+' per 1000 wins
			// and code "43" one per 2000; any other code gets the star instead. The comparison is
			// on exact text, so a code with spaces falls to the star case.
			if (winRate >= 80 && wins >= 1000) {
				if (rankCode.equals("44")) {
					increment = wins / 1000;
				} else if (rankCode.equals("43")) {
					increment = wins / 2000;
				} else {
					starCount = 1;
				}
			}
		} catch (Exception ex) {
		}

		try {
			// Example: code "44" with record "350/0/2500/500" gets star 1 from the score and
			// increment 2 from the wins, so 44 + 100 + 2000 = 2144, which formatRank turns into
			// "*8단++". A non-numeric code makes this return an empty string.
			rankCode = "" + (Integer.parseInt(rankCode) + starCount * 100 + increment * 1000);
			return formatRank(rankCode);
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Inverts formatRank's table: marks are blanked and trimmed, then the label is looked up, e.g.
	 * "**8단+" becomes "8단" and returns 44. The mark counts are lost, and an unknown label returns
	 * 0, which lies outside the 29 to 91 range formatRank prints.
	 */
	public static int parseRankToLevel(String rankStr) {
		// Blanking the marks works because formatRank puts them only at the ends, where trim
		// removes them; a null argument throws here.
		rankStr = rankStr.replace('+', ' ');
		rankStr = rankStr.replace('*', ' ');
		rankStr = rankStr.trim();

		if (rankStr.equals("PRO10단")) {
			return 29;
		} else if (rankStr.equals("PRO9단")) {
			return 30;
		} else if (rankStr.equals("PRO8단")) {
			return 31;
		} else if (rankStr.equals("PRO7단")) {
			return 32;
		} else if (rankStr.equals("PRO6단")) {
			return 33;
		} else if (rankStr.equals("PRO5단")) {
			return 34;
		} else if (rankStr.equals("PRO4단")) {
			return 35;
		} else if (rankStr.equals("PRO3단")) {
			return 36;
		} else if (rankStr.equals("PRO2단")) {
			return 37;
		} else if (rankStr.equals("PRO1단")) {
			return 38;
		} else if (rankStr.equals("13단")) {
			return 39;
		} else if (rankStr.equals("12단")) {
			return 40;
		} else if (rankStr.equals("11단")) {
			return 41;
		} else if (rankStr.equals("10단")) {
			return 42;
		} else if (rankStr.equals("9단")) {
			return 43;
		} else if (rankStr.equals("8단")) {
			return 44;
		} else if (rankStr.equals("7단")) {
			return 45;
		} else if (rankStr.equals("6단")) {
			return 46;
		} else if (rankStr.equals("5단")) {
			return 47;
		} else if (rankStr.equals("4단")) {
			return 48;
		} else if (rankStr.equals("3단")) {
			return 49;
		} else if (rankStr.equals("2단")) {
			return 50;
		} else if (rankStr.equals("1단")) {
			return 51;
		} else if (rankStr.equals("1급")) {
			return 52;
		} else if (rankStr.equals("2급")) {
			return 53;
		} else if (rankStr.equals("3급")) {
			return 54;
		} else if (rankStr.equals("4급")) {
			return 55;
		} else if (rankStr.equals("5급")) {
			return 56;
		} else if (rankStr.equals("6급")) {
			return 57;
		} else if (rankStr.equals("7급")) {
			return 58;
		} else if (rankStr.equals("8급")) {
			return 59;
		} else if (rankStr.equals("9급")) {
			return 60;
		} else if (rankStr.equals("10급")) {
			return 61;
		} else if (rankStr.equals("11급")) {
			return 62;
		} else if (rankStr.equals("12급")) {
			return 63;
		} else if (rankStr.equals("13급")) {
			return 64;
		} else if (rankStr.equals("14급")) {
			return 65;
		} else if (rankStr.equals("15급")) {
			return 66;
		} else if (rankStr.equals("16급")) {
			return 67;
		} else if (rankStr.equals("17급")) {
			return 68;
		} else if (rankStr.equals("18급")) {
			return 69;
		} else if (rankStr.equals("19급")) {
			return 70;
		} else if (rankStr.equals("20급")) {
			return 71;
		} else if (rankStr.equals("21급")) {
			return 72;
		} else if (rankStr.equals("22급")) {
			return 73;
		} else if (rankStr.equals("23급")) {
			return 74;
		} else if (rankStr.equals("24급")) {
			return 75;
		} else if (rankStr.equals("25급")) {
			return 76;
		} else if (rankStr.equals("26급")) {
			return 77;
		} else if (rankStr.equals("27급")) {
			return 78;
		} else if (rankStr.equals("28급")) {
			return 79;
		} else if (rankStr.equals("29급")) {
			return 80;
		} else if (rankStr.equals("30급")) {
			return 81;
		} else if (rankStr.equals("31급")) {
			return 82;
		} else if (rankStr.equals("32급")) {
			return 83;
		} else if (rankStr.equals("33급")) {
			return 84;
		} else if (rankStr.equals("34급")) {
			return 85;
		} else if (rankStr.equals("35급")) {
			return 86;
		} else if (rankStr.equals("36급")) {
			return 87;
		} else if (rankStr.equals("37급")) {
			return 88;
		} else if (rankStr.equals("38급")) {
			return 89;
		} else if (rankStr.equals("39급")) {
			return 90;
		} else if (rankStr.equals("40급")) {
			return 91;
		}

		return 0;
	}

	/**
	 * Returns handicap stone coordinates built from the values 3, 9 and 15. Negative counts are
	 * made positive and counts above 9 are capped at 9. A count of 0 returns null, and so does
	 * Integer.MIN_VALUE, whose negation stays negative.
	 */
	public static int[][] getHandicapPoints(int handicap) {
		if (handicap < 0) {
			handicap = -handicap;
		}

		if (handicap >= 9) {
			handicap = 9;
		}

		// Lists 1 to 4 grow point by point, 5 is the 4 list plus (9, 9), 6 is the 4 list plus (15,
		// 9) and (3, 9), 7 adds (9, 9) to that, 8 adds (9, 15) and (9, 3) to the 6 list, and 9
		// adds (9, 9) to the 8 list.
		if (handicap == 1) {
			int[][] points = { { 15, 3 } };
			return points;
		} else if (handicap == 2) {
			int[][] points = { { 15, 3 }, { 3, 15 } };
			return points;
		} else if (handicap == 3) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 } };
			return points;
		} else if (handicap == 4) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 } };
			return points;
		} else if (handicap == 5) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 },
					{ 9, 9 } };
			return points;
		} else if (handicap == 6) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 },
					{ 15, 9 }, { 3, 9 } };
			return points;
		} else if (handicap == 7) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 },
					{ 15, 9 }, { 3, 9 }, { 9, 9 } };
			return points;
		} else if (handicap == 8) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 },
					{ 15, 9 }, { 3, 9 }, { 9, 15 }, { 9, 3 } };
			return points;
		} else if (handicap == 9) {
			int[][] points = { { 15, 3 }, { 3, 15 }, { 3, 3 }, { 15, 15 },
					{ 15, 9 }, { 3, 9 }, { 9, 15 }, { 9, 3 }, { 9, 9 } };
			return points;
		}

		return null;
	}

	/**
	 * The line is split by currentBoard.splitString and added to scoreRecords before the file
	 * write, so the in-memory list grows even if the write then fails; write errors are dropped
	 * silently.
	 */
	public static void saveScore(String score) {
		scoreRecords.addElement(currentBoard.splitString(score, ' '));
		try {
			File f = new File(currentBoard.getFilesDir(), "score.dat");
			RandomAccessFile outFile = new RandomAccessFile(f, "rw");
			// Seeking to the end makes each call append one line to score.dat in the app's files
			// folder.
			outFile.seek(outFile.length());
			// Encoding as KSC5601 and decoding as ISO-8859-1 turns each byte into one char below
			// 256, and writeBytes writes each char's low byte, so the file receives the exact
			// KSC5601 bytes followed by a newline.
			String line = new String(score.toString().getBytes("KSC5601"),
					"8859_1");
			outFile.writeBytes(line + '\n');
			outFile.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Same steps as saveScore, but into scoreVRecords and scoreV.dat, so the two record sets stay
	 * apart.
	 */
	public static void saveVariantScore(String score) {
		scoreVRecords.addElement(currentBoard.splitString(score, ' '));
		try {
			File f = new File(currentBoard.getFilesDir(), "scoreV.dat");
			RandomAccessFile outFile = new RandomAccessFile(f, "rw");
			outFile.seek(outFile.length());
			String line = new String(score.toString().getBytes("KSC5601"),
					"8859_1");
			outFile.writeBytes(line + '\n');
			outFile.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Applies isValidNickname's cleaning and repeat rule with the runtime blockedWords list in
	 * place of the built-in one, and has no 50-character limit.
	 */
	public static boolean passesCustomFilter(String nick) {
		String strFiltered = "";
		nick = nick.trim().toLowerCase();

		for (int i = 0; i < nick.length(); ++i) {
			if (nick.charAt(i) != ' ' && nick.charAt(i) != '_' && nick.charAt(i) != '-')
				strFiltered += nick.charAt(i);
		}

		for (int i = 0; i < strFiltered.length(); ++i) {
		}

		// Each element is cast to String, so any other element type throws ClassCastException;
		// with an empty vector this loop rejects nothing.
		for (int i = 0; i < strFiltered.length(); ++i) {
			for (int j = 0; j < blockedWords.size(); ++j) {
				if (strFiltered.startsWith((String) blockedWords.elementAt(j),
						i))
					return false;
			}
		}

		int nCount = 1;
		if (strFiltered.length() == 0)
			return false;
		char prevChar = strFiltered.charAt(0);

		for (int i = 1; i < strFiltered.length(); ++i) {
			if (prevChar == strFiltered.charAt(i)) {
				nCount++;
			} else {
				prevChar = strFiltered.charAt(i);
				nCount = 1;
			}

			if (nCount > 10)
				return false;
		}

		return true;
	}

	/**
	 * Splits on every delimiter after trimming the whole string and keeps empty pieces: "a//b"
	 * gives ["a", "", "b"], a trailing delimiter gives a final empty piece, and empty text gives
	 * one empty string. The pieces themselves are not trimmed.
	 */
	public static String[] split(String text, char delimiter) {
		text = text.trim();
		int count = 0;

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == delimiter)
				count++;
		}

		// One slot more than the delimiter count is needed because the text after the last
		// delimiter is stored at the end.
		count++;
		String pieces[] = new String[count];
		int idx = 0;
		int start = 0;

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == delimiter) {
				pieces[idx] = text.substring(start, i);
				start = i + 1;
				idx++;
			}
		}

		pieces[idx] = text.substring(start);
		return pieces;
	}
	// lobby filter bounds (ranks), kept by MainBoard.filterByRank
	public static String rankRangeStart = "PRO10단";
	public static String rankRangeEnd = "40급";
	// names from bannedWords (the friends list) that are online
	public static Vector onlineFavorites = new Vector();

	public static int sbwMode = 0;
	public static int challengeMinutesOverride = 0;
	public static int autoLevelUp = 0;

	// Game-screen statics read by GoFrame that have no other counterpart.
	public static int timeMode = 0;
	public static int cellSize = 0;
	public static int undoMode = 0;
	public static int penaltyLevel = 0;
	public static int trustLevel = 0;
	public static boolean gameActive = false;
	public static boolean showResultAtEnd = false;
	public static boolean requireConnection = false;
}
