/*
 * Holds the selection shared between the album and the publish screen as static state, so it lasts
 * as long as the process.
 */
package com.pelraro.zhsc.selectphoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面已选的图片
 */
public class Bimp {

	// 已显示出来的已选图片个数，发布界面加载时逐个加到tempSelectBitmap的个数
	public static int max = 0;

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
