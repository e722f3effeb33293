/*
 * One player entry of a game record, holding name, rank, country, title and colour.
 */
package kr.co.dorbenix.DorbeNix;

class RecordItem
{
	String name;
	String rank;
	String country;
	String title;
	boolean isBlack;
	int imageRes;

	RecordItem(String name, String rank, String country, String title, boolean isBlack)
	{
		this.name = name;
		this.rank = rank;
		this.country = country;
		this.title = title;
		this.isBlack = isBlack;
		// Black players get the people icon, others npeople.
		imageRes = isBlack ? R.drawable.people : R.drawable.npeople;
	}
}
