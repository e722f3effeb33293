package kr.co.dorbenix.DorbeNix;

/**
 * A player in the lobby, from one row of the server's player list:
 * id rankCode kind userNumber record blackFirst [hold extra].
 */
class PlayerInfo
{
	String userId;
	String rank;
	String kind;
	String userNumber;
	String record;
	String blackFirst;
	int grade;
	boolean hold;
	String extra;

	PlayerInfo(String userId, String rank, String kind, String userNumber, String record, String blackFirst, int grade)
	{
		this.userId = userId;
		this.rank = rank;
		this.kind = kind;
		this.userNumber = userNumber;
		this.record = record;
		this.blackFirst = blackFirst;
		this.grade = grade;
	}

	PlayerInfo(String userId, String rank, String kind, String userNumber, String record, String blackFirst, int grade,
			boolean hold, String extra)
	{
		this(userId, rank, kind, userNumber, record, blackFirst, grade);
		this.hold = hold;
		this.extra = extra;
	}
}
