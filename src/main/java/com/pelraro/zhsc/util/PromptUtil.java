/*
 * Checks whether a comment may be submitted, toasting the matching prompt when it may not.
 */
package com.pelraro.zhsc.util;

import android.content.Context;
import android.widget.Toast;

public class PromptUtil {
  /**
   * comment must not be null, because isEmpty is called on it directly.
   */
  public static boolean pinglun(Context context, String comment) {
    boolean canComment = false;
    if (comment.isEmpty()) {
      Toast.makeText(context, Constants.PROMPT_COMMENT_NONE, Toast.LENGTH_SHORT).show();
    } else if (comment.trim().isEmpty()) {
      Toast.makeText(context, Constants.PROMPT_COMMENT_BLANK, Toast.LENGTH_SHORT).show();
    } else {
      canComment = true;
    }
    return canComment;
  }
}
