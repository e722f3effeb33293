/*
 * Plain holder for three int values, each zero until set.
 */
package kr.co.dorbenix.DorbeNix;

public class IntTriple {
    int first;
    int second;
    int third;
}
