/*
 * Shared constants: integer file-type codes paired with Chinese display labels, plus the two
 * prompts that PromptUtil.pinglun shows for an empty comment and for an all-blank one.
 */
package com.pelraro.zhsc.util;

public class Constants {
  public static final String UNKNOWN_DEVICE = "UNKNOWN DEVICE";
  public static final int TYPE_HTML = 20;
  public static final String TYPE_HTML_STR = "HTML文件";
  public static final int TYPE_CHM = 21;
  public static final String TYPE_CHM_STR = "CHM电子书";
  public static final int TYPE_COMPRESS = 22;
  public static final String TYPE_COMPRESS_STR = "压缩文件";
  public static final int TYPE_APK = 23;
  public static final String TYPE_APK_STR = "安卓程序安装包";
  public static final int TYPE_PDF = 24;
  public static final String TYPE_PDF_STR = "PDF文件";
  public static final int TYPE_AUDIO = 25;
  public static final String TYPE_AUDIO_STR = "音频文件";
  public static final int TYPE_VIDEO = 26;
  public static final String TYPE_VIDEO_STR = "视频文件";
  public static final int TYPE_IMAGE = 27;
  public static final String TYPE_IMAGE_STR = "图片文件";
  /**
   * The text and Office types use codes 16 to 19, the other types use 20 to 27, and unknown uses
   * 32.
   */
  public static final int TYPE_TEXT = 16;
  public static final String TYPE_TEXT_STR = "文本文件";
  public static final int TYPE_WORD = 17;
  public static final String TYPE_WORD_STR = "Office文档文件";
  public static final int TYPE_SHEET = 18;
  public static final String TYPE_SHEET_STR = "Office表格文件";
  public static final int TYPE_POWERPOINT = 19;
  public static final String TYPE_POWERPOINT_STR = "Office幻灯片文件";
  public static final int TYPE_UNKNOWN = 32;
  public static final String TYPE_UNKNOWN_STR = "未知文件";

  public static final String PROMPT_COMMENT_NONE = "请您输入评语，感谢！";
  public static final String PROMPT_COMMENT_BLANK = "评论不能全部为空格";
}
