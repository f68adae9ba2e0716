/*
 * Serializable pairing of a share channel with the image resource id used to show it; both fields
 * can be reassigned through setters.
 */
package com.pelraro.zhsc.util;

import java.io.Serializable;

final class Share implements Serializable {

  /**
   * The three channels a Share can carry: WECHAT, QQ and WEIBO.
   */
  enum ShareType {
    WECHAT, QQ, WEIBO
  }

  private ShareType shareType;
  private int imageResource;

  public Share(ShareType shareType, int imageResource) {
    this.shareType = shareType;
    this.imageResource = imageResource;
  }

  public ShareType getShareType() {
    return shareType;
  }

  public void setShareType(ShareType shareType) {
    this.shareType = shareType;
  }

  public int getImageResource() {
    return imageResource;
  }

  public void setImageResource(int imageResource) {
    this.imageResource = imageResource;
  }
}
