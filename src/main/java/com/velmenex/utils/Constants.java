/*
 * Collects server endpoint strings, third-party login settings, a shared Gson, a shared POST
 * parameter map, and the local database's table and column names. Endpoints ending in "=" expect
 * the caller to append one value, as MyInfoFragment does with the user id after GET_USERINFO.
 * getPostParams wraps a JSON string as the single form field json, and getDepitIdUrl builds the
 * guide page address for one department.
 */
package com.velmenex.utils;

import com.google.gson.Gson;
import com.tandong.sa.loopj.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量：接口地址、微信参数、本地数据库表名和字段名
 */
public class Constants {

	public static final String BASE = "http://api.vendorapp.example/";

	// 共用的 POST 参数表，每次请求前先 clear()
	public static Map<String, String> map = new HashMap<String, String>();
	/**
	 * One Gson instance shared by all callers; Gson instances can be used from several threads.
	 */
	public static final Gson GSON = new Gson();

	/**
	 * 把 json 字符串包装成 POST 参数，字段名为 json
	 */
	public static RequestParams getPostParams(String json) {
		// Each call builds a new RequestParams, so these parameters are never shared between
		// requests, unlike the map above.
		RequestParams params = new RequestParams();
		// For example, passing the text {"userid":"1"} sends one form field named json with that
		// text as its value.
		params.put("json", json);
		return params;
	}

	// ---------------- 用户 ----------------
	public static final String USER_LOGIN = BASE + "user/login"; // 登录
	public static final String USER_REGIST = BASE + "user/register"; // 注册
	public static final String USER_REG = BASE + "user/reg"; // 验证码注册
	public static final String TEST_PHONE = BASE + "user/checkmobile?mobile="; // 手机号是否已注册
	public static final String GET_REG_CODE = BASE + "sms/code"; // 获取验证码
	public static final String FORGETPWD = BASE + "user/forgetpwd"; // 找回密码
	public static final String CHANGEPWD = BASE + "user/changepwd"; // 修改密码
	public static final String GET_USERINFO = BASE + "user/info?userid="; // 用户信息
	public static final String UPREALNAME = BASE + "user/realname"; // 真实姓名
	public static final String NICKNAME = BASE + "user/nickname"; // 昵称
	public static final String APPROVE = BASE + "user/approve"; // 完善资料/身份认证
	public static final String UPDATA_USER = BASE + "user/update"; // 更换手机号
	public static final String BANGDINGEMAIL = BASE + "user/email"; // 绑定邮箱
	public static final String SET_PUSH = BASE + "user/push"; // 推送开关
	public static final String COMMITSUGGEST = BASE + "suggest"; // 意见反馈
	public static final String ISCUNZAIWEIXIN = BASE + "weixin/exist?unionid="; // 微信是否已注册
	public static final String BANGDINGWEIXIN = BASE + "weixin/bind"; // 微信注册

	// ---------------- 妈妈圈 ----------------
	public static final String HUOQUMYADDMOMQUAN = BASE + "circle/mine?userid="; // 我加入的圈子
	public static final String HUOQUDNAGEMOMO = BASE + "circle/detail?cirid="; // 单个圈子
	public static final String FABIAOTOPIC = BASE + "topic/publish"; // 发表话题
	public static final String GETTIEZIXIANGQING = BASE + "topic/detail?bbsid="; // 帖子详情
	public static final String HUIFUTIEZI = BASE + "topic/reply"; // 回复帖子
	public static final String shoucangTopic = BASE + "topic/collect"; // 收藏/取消收藏
	public static final String delTopic = BASE + "topic/delete"; // 删除帖子
	public static final String getMyPushTopic = BASE + "topic/mine?userid="; // 我发表的话题
	public static final String getshouTopic = BASE + "topic/collected?userid="; // 我收藏的话题
	public static final String SOUSUOTOPIC = BASE + "topic/search?words="; // 搜索话题
	public static final String GETSOULISHI = BASE + "search/history?userid="; // 搜索历史
	public static final String QINGKONGLISHI = BASE + "search/clear?userid="; // 清空搜索历史

	// ---------------- 消息 ----------------
	public static final String GET_MESSAGE = BASE + "message/list?userid="; // 系统消息列表
	public static final String GET_MESSAGEDETAIL = BASE + "message/detail?msgid="; // 消息详情
	public static final String SETMESAFEYIDU = BASE + "message/read"; // 消息设为已读

	// ---------------- 科室 ----------------
	public static final String MYSOAMIAODPENID = BASE + "dept/mine?userid="; // 我的科室
	public static final String HUOQUKESHILIEBIE = BASE + "dept/news?userid="; // 科室新闻列表
	public static final String WEIDUKESHUNUM = BASE + "dept/unread?userid="; // 未读科室新闻数
	public static final String GENGXINYIDU = BASE + "dept/news/read"; // 科室新闻设为已读

	// ---------------- 网页 ----------------
	public static final String GET_DEAL = BASE + "page/deal"; // 服务协议
	public static final String ABOUTUS = BASE + "page/aboutus"; // 关于我们
	public static final String GETYUNCHANKNOWNGE = BASE + "page/knowledge"; // 孕产知识
	/**
	 * The fixed nodept=1 form of the guide page; getDepitIdUrl builds the per-department form of
	 * the same page.
	 */
	public static final String NODEPARTID = BASE + "page/guide_home?nodept=1"; // 没有科室时的就诊指南
	public static final String DEPARTNEWS_DETAIL = BASE + "page/news_detail?newid="; // 科室新闻详情

	/**
	 * 科室的就诊指南页面
	 */
	public static String getDepitIdUrl(String deptid) {
		// deptid is appended as given. For deptid "12" the result is BASE plus
		// page/guide_home?deptid=12, and a null deptid becomes the text null.
		return BASE + "page/guide_home?deptid=" + deptid;
	}

	// ---------------- 微信 ----------------
	public static final String APPID = "wx5f3c2a9d81e64b07";
	public static final String APPSCORET = "3b8e1f4c7a9d2e6b0c5f8a1d4e7b9c2f";
	/**
	 * These endpoints end in "?", so callers append the whole query string.
	 */
	public static final String GETTOKEN = "http://api.weixin.qq.com/sns/oauth2/access_token?";
	public static final String GETWEIXINUSER = "http://api.weixin.qq.com/sns/userinfo?";

	// ---------------- 本地数据库 ----------------
	public static final String DATATABLE = "iyic.db"; // 数据库名
	public static final String TABLE_EXPERT = "expert"; // 关注其他专家表
	/**
	 * _id is the primary key column name that Android cursor adapters expect.
	 */
	public static final String ID = "_id";
	public static final String USERID = "userid";
	public static final String MOBILE = "mobile";
	public static final String REALNAME = "realname";
	public static final String BEST = "best"; // 擅长
	public static final String BRIEF = "brief"; // 简介
	public static final String HOSPITAL = "hospital";
	public static final String DEPT = "dept";
	public static final String HEADURL = "headurl";
	public static final String TEACHJOB = "teachjob"; // 教学职称
	public static final String JOB = "job"; // 职称
}
