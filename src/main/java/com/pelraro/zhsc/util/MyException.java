/*
 * Exception that keeps its text in its own field rather than in the standard message, and prints
 * that text to standard output before the stack trace.
 */
package com.pelraro.zhsc.util;

public class MyException extends Exception {
  private String str;

  public MyException(String str) {
    this.str = str;
  }

  @Override
  public void printStackTrace() {
    System.out.println(str);
    super.printStackTrace();
  }
}
