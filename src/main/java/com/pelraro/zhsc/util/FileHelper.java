/*
 * Reads a whole InputStream as text, either as one joined string or as trimmed lines. Both methods
 * decode with the platform default charset, and neither closes the stream, so the caller keeps
 * ownership of it.
 */
package com.pelraro.zhsc.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
  /**
   * Lines are joined with their line breaks dropped, so the input "a\nb" returns "ab"; an empty
   * stream returns "".
   */
  public static String readFileToString(InputStream is) throws IOException {
    BufferedReader br = new BufferedReader(new InputStreamReader(new BufferedInputStream(is)));
    StringBuffer sb = new StringBuffer();
    String tmp = null;
    while (null != (tmp = br.readLine())) {
      sb.append(tmp);
    }
    return sb.toString();
  }

  /**
   * Each line is trimmed, so "  x  " becomes "x" and a blank line stays in the list as "".
   */
  public static List<String> readFile2LineString(InputStream is) throws IOException {
    BufferedReader br = new BufferedReader(new InputStreamReader(new BufferedInputStream(is)));
    List<String> list = new ArrayList<String>();
    String data = null;
    while (null != (data = br.readLine())) {
      list.add(data.trim());
    }
    return list;
  }
}
