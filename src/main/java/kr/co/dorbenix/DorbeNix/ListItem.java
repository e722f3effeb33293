package kr.co.dorbenix.DorbeNix;

/**
 * One row of the lobby's game list, as shown by PlayAdapter.
 */
class ListItem
{
	int image;
	String state;
	String count;
	String whiteId;
	String blackId;
	boolean enabled;

	/**
	 * Every value is stored as passed and nothing is checked, so null ids stay null.
	 */
	ListItem(int image, String state, String count, String whiteId, String blackId, boolean enabled)
	{
		this.image = image;
		this.state = state;
		this.count = count;
		this.whiteId = whiteId;
		this.blackId = blackId;
		this.enabled = enabled;
	}
}
