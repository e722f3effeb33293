/*
 * Holds a level and label per instance, and five shared constants 6 to 10.
 */
package kr.co.dorbenix.DorbeNix;

public class GameConfig {
	int level; // 级别
	String label; // 标签
	public static int stateSix = 6;
	public static int stateSeven = 7;
	public static int stateEight = 8;
	public static int stateNine = 9;
	public static int stateTen = 10;
}
