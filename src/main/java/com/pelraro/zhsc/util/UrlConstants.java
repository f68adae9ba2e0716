/*
 * Holds the server endpoint URLs the app calls, each built when the class loads by joining a base
 * address with a path. The C_ constants hang off BASE_URL, the host plus port 60003, under
 * zhsc/interface. The Z_ constants hang off the interface/ folder of either the investment site or
 * the news site and name .aspx pages.
 */
package com.pelraro.zhsc.util;

public class UrlConstants {

	/* cdc */
	public static final String CDC_DOMAIN    = "http://203.0.113.10";

	/**
	 * The colon and the trailing slash are part of this string, so BASE_URL comes out as
	 * host:60003/ and paths can be appended with no separator.
	 */
	public static final String CDC_PORT      = ":60003/";

	public static final String BASE_URL      = CDC_DOMAIN + CDC_PORT;

	/* 新闻 */
	public static final String ZHSC_NEWS           = "http://news.portal.example/";

	/**
	 * Ends in a slash so that news page names such as getNewsList.aspx append directly.
	 */
	public static final String ZHSC_NEWS_INTERFACE = ZHSC_NEWS + "interface/";

	/* 投资 */
	public static final String ZHSC_TZ             = "http://tz.portal.example/";

	/**
	 * Base for the login, member, payment, order and investment pages below; it also ends in a
	 * slash, so page names append directly.
	 */
	public static final String ZHSC_TZ_INTERFACE   = ZHSC_TZ + "interface/";

	/* cdc 接口 */
	public static final String C_PUB                        = BASE_URL + "zhsc/interface/pub";

	public static final String C_GET_PUBLIST                = BASE_URL + "zhsc/interface/publist";

	public static final String C_GET_TRAVEL_LIST            = BASE_URL + "zhsc/interface/travel";

	public static final String C_GET_DELICACY_LIST          = BASE_URL + "zhsc/interface/delicacy";

	/**
	 * The comment list and comment add endpoints share the comment/ sub-path.
	 */
	public static final String C_GET_COMMENT_LIST           = BASE_URL + "zhsc/interface/comment/list";

	public static final String C_DICTIONARY                 = BASE_URL + "zhsc/interface/dictionary";

	public static final String C_GET_ACTIVITY_LIST          = BASE_URL + "zhsc/interface/activity";

	public static final String C_GET_AD_LIST                = BASE_URL + "zhsc/interface/newAdvert";

	public static final String C_GET_APP_VERSION_INFO       = BASE_URL + "zhsc/interface/appversion";

	public static final String C_ADD_COMMENT                = BASE_URL + "zhsc/interface/comment/add";

	public static final String C_HIT_ADD_COUNT              = BASE_URL + "zhsc/interface/hit/addcount";

	/**
	 * Praise and delete are actions under the pub path; the travel and delicacy endpoints below
	 * add their praise action the same way.
	 */
	public static final String C_PUB_PRAISE                 = BASE_URL + "zhsc/interface/pub/praise";

	public static final String C_PUB_DELETE                 = BASE_URL + "zhsc/interface/pub/delete";

	public static final String C_TRAVEL_PRAISE              = BASE_URL + "zhsc/interface/travel/praise";

	public static final String C_DELICACY_PRAISE            = BASE_URL
			+ "zhsc/interface/delicacy/praise";

	public static final String C_GET_DETAILS_INFO_BY_ID     = BASE_URL
			+ "zhsc/interface/internalLink";

	// 登录
	public static final String Z_LOGIN                      = ZHSC_TZ_INTERFACE + "Login.aspx";

	// 注册
	public static final String Z_REGISTER                   = ZHSC_TZ_INTERFACE
			+ "Member_Register.aspx";

	// 获取手机验证码
	public static final String Z_GET_PHONE_IDENTITY_CODE    = ZHSC_TZ_INTERFACE
			+ "Member_GetCode.aspx";

	// 是否已经绑定手机
	public static final String Z_HAS_BOUND_PHONE            = ZHSC_TZ_INTERFACE
			+ "Member_WhetherBingPhone.aspx";

	// 绑定手机号码
	public static final String Z_BIND_PHONE                 = ZHSC_TZ_INTERFACE
			+ "Member_BingPhone.aspx";

	// 找回密码
	public static final String Z_FIND_PSW                   = ZHSC_TZ_INTERFACE
			+ "Member_FindPsw.aspx";

	// 修改密码
	public static final String Z_CHANGE_PSW                 = ZHSC_TZ_INTERFACE
			+ "Member_EditPsw.aspx";

	// 修改个人信息
	public static final String Z_CHANGE_PERSONAL_INFO       = ZHSC_TZ_INTERFACE
			+ "Member_SetPersonInfo.aspx";

	// 获取支付记录
	public static final String Z_GET_PAY_RECORD             = ZHSC_TZ_INTERFACE
			+ "Member_GetPayRecord.aspx";

	// 获取投资列表
	public static final String Z_GET_TZ_LIST                = ZHSC_TZ_INTERFACE
			+ "getTzInfoList.aspx";

	// 获取投资过滤列表
	public static final String Z_FILTERED_LIST              = ZHSC_TZ_INTERFACE
			+ "codingFilterList.aspx";

	// 发布投资信息
	public static final String Z_RELEASE_TZ_INFO            = ZHSC_TZ_INTERFACE
			+ "releaseTzInfo.aspx";

	// 获取充值订单
	public static final String Z_GET_RECHARGE_ORDER         = ZHSC_TZ_INTERFACE
			+ "getOrder.aspx";

	// 订单通知接口
	public static final String Z_NOTIFY_URL                 = ZHSC_TZ_INTERFACE
			+ "notify_url.aspx";

	// 我的投资列表
	public static final String Z_GET_MY_TZ_LIST             = ZHSC_TZ_INTERFACE
			+ "getMyTzInfoList.aspx";

	// 修改个人资料
	public static final String Z_MODIFY_MEMBER_INFO         = ZHSC_TZ_INTERFACE
			+ "Member_SetPersonInfo.aspx";

	// 获取新闻列表
	public static final String Z_GET_NEWS_LIST              = ZHSC_NEWS_INTERFACE
			+ "getNewsList.aspx";

	// 获取评论列表
	public static final String Z_GET_NEWS_COMMENT           = ZHSC_NEWS_INTERFACE
			+ "GetNewsCommentInfo.aspx";

	// 添加新闻评论
	public static final String Z_ADD_NEWS_COMMENT           = ZHSC_NEWS_INTERFACE
			+ "NewsComment.aspx";

	// 新闻点赞
	public static final String Z_PRAISE                     = ZHSC_NEWS_INTERFACE
			+ "json_mess_praise.aspx";

}
