/*
 * Declares an empty Thread subclass that adds no behaviour of its own.
 */
package kr.co.dorbenix.DorbeNix;

public class DelayThread extends Thread {
}
