/*
 * Converts non-negative longs to and from base-64 text over a fixed 64-character alphabet. yeast
 * builds identifiers from the millisecond clock, using static state shared by every call.
 */
package com.lorvavik.oksocketsdk.io.yeast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Yeast {
  private static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
  private static int length = alphabet.length;
  private static int seed = 0;
  private static Map<Character, Integer> map = new HashMap<Character,Integer>(length);
  static {
    for( int i = 0; i < length; i++ ) {
      map.put( alphabet[i], i);
    }
  }
  private Yeast() { }

  /**
   * Digits are prepended, most significant first: 65 gives "11", and 0 gives "0" because the loop
   * body runs once.
   */
  public static String encode( long l ) {
    StringBuilder result = new StringBuilder();
    do {
      result.insert( 0, alphabet[ (int )( l % length ) ] );
      l /= length;
    } while( l > 0 );

    return result.toString();
  }

  public static long decode( String s ) {
    char[] src = s.toCharArray();
    long result = 0;
    for( char c : src ) {
      result = result * length + map.get( c );
    }

    return result;
  }

  private static String prev;

  /**
   * Calls within the same millisecond after the first get a counter suffix: T, then T.0, then T.1.
   */
  public static String yeast() {
    String now = encode( new Date().getTime() );
    if( !now.equals( prev ) ) {
      seed = 0;
      prev = now;
      return now;
    }
    return now + "." + encode( seed++ );
  }

}
