/*
 * Holds a static toast(context, msg) method whose body is empty, so calling it has no effect.
 */
package com.pelraro.zhsc.test.utils;

import android.content.Context;

public class Test {
   public static void toast(Context context, String msg) {
   }
}
