/*
 * Central store of request tags, server endpoint URLs and a JavaScript snippet. Each URL is one of
 * two private base addresses with a path appended. Those bases are not final, so the URL fields
 * are computed once, in textual order, when the class is initialized. Reassigning a base
 * afterwards would not change any URL already built.
 */
package com.zj.qixiangboshi.info;

public class Constants {
	public static final int ACTION_REQUEST = 11001;
	public static final String TAG_GUIDE = "GUIDE_OK";
	private static String Base_Url = "http://weather.example/api";
	private static String Base_Url2 = "http://203.0.113.10:8080";

	/**
	 * Each TAG_ name shares its suffix with a URL_ constant. Every int in this class,
	 * ACTION_REQUEST and REQUESTCODE_SHIJINGFENXIANG included, is distinct, so no two of them
	 * compare equal.
	 */
	public static final int TAG_TIANQIYUJING = 16902;
	public static final int TAG_WELCOMEATY = 16901;
	public static final int TAG_SHISHITQ = 16903;
	public static final int TAG_YITIANTQ = 16904;
	public static final int TAG_DUOTIANTQ = 16905;
	public static final int TAG_ZHISHU = 16906;
	//申请授权token和refresh_token
	public static final String URL_WELCOMEATY = Base_Url+"/oauth/token";
	//预警信息
	public static final String URL_TIANQIYUJING = Base_Url+"/weather/alarm";
	//实时天气
	public static final String URL_SHISHITQ = Base_Url+"/weather/now";
	//一天天气
	public static final String URL_YITIANTQ = Base_Url+"/weather/future";
	//多天天气
	public static final String URL_DUOTIANTQ = Base_Url+"/weather/future/";
	//生活指数
	public static final String URL_ZHISHU = Base_Url+"/pi/life";

	public static final int REQUESTCODE_SHIJINGFENXIANG = 16907;

	/**
	 * From here on every URL is built on the second base address rather than the first.
	 */
	public static final String URL_KNOWLEDGELIST = Base_Url2+"/service/knowledgelist";

	public static final int TAG_KNOWLEDGELIST = 16920;
	public static final String URL_PUBLISHSHIJING = Base_Url2+"/service/savepic";
	public static final int TAG_PUBLISHSHIJING = 16921;
	public static final String URL_SHIJINGLIST = Base_Url2+"/service/piclist/";
	public static final int TAG_SHIJINGLIST = 16922;
	public static final String URL_JINGQULIST = Base_Url2+"/service/arealist/";
	public static final int TAG_JINGQULIST = 16923;
	public static final String URL_JINGQUDIANZAN = Base_Url2+"/service/areazan/";
	public static final int TAG_JINGQUDIANZAN = 16924;
	public static final String URL_JINGQUXIANGQING = Base_Url2+"/service/areadetail/";
	public static final int TAG_JINGQUXIANGQING = 16925;
	public static final String URL_QIXIANGREDIANXIANGQING = Base_Url2+"/service/html/";
	public static final String URL_QIXIANGREDIAN = Base_Url2+"/service/hotlist/";
	public static final int TAG_QIXIANGREDIAN = 16926;

	public static final String URL_SHIJINGFENXIANGLUNBOTU = Base_Url2+"/service/mqlist";
	public static final int TAG_SHIJINGFENXIANGLUNBOTU = 16927;

	public static final String URL_SAVEBUGLOG = Base_Url2+"/service/savebug";
	public static final int TAG_SAVEBUGLOG = 16928;


	/**
	 * A javascript: snippet that shrinks each img to fit within 320x180 while keeping its aspect
	 * ratio, and skips images with zero width or height. For example, a 640x360 image becomes
	 * 320x180, a 200x400 image becomes 90x180, and a 300x100 image stays as it is.
	 */
	public static final String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
			+ "for(var i=0;i<objs.length;i++) {"
			+ "(function(f,o,w,h){for(var i=0;i<o.length;i++)f(o[i],w,h);})"
			+ "(function(i,w,h){var _w = i.width,_h = i.height;if (0==_w||0==_h)return;"
			+ "((_w/_h>= w/h)&&(_w>w)&&(_h=(_h*w)/_w)&&(_w=w))||((_h>h)&&(_w=(_w*h)/_h)&&(_h=h));"
			+ "(i.width=_w)&&(i.height=_h);},"
			+ "document.getElementsByTagName('img'),320,180);}})()";
}
