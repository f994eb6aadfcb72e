/*
 * Maps weather condition text to a numeric type code, then turns that code into drawable resource
 * ids for day icons, night icons and plain or blurred backgrounds. Callers first pass the
 * condition string through getWeatherType and feed the resulting code to the other lookups. Codes
 * run from 0 to 24, and unrecognised text gets -999. The background lookups call isNight with the
 * current system time, so the same code can yield a different resource depending on when it is
 * called. Every method is static and the class holds no state.
 */
package com.zj.qixiangboshi.tools;

import com.zj.qixiangboshi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 根据天气状态设置相应天气类型、天气图标、背景
 */
public class WeatherIconUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private WeatherIconUtils() {
    }

    /**
     * 获取天气类型
     */
    public static int getWeatherType(String weather) {
        // The switch matches the whole string exactly, so text with extra words (e.g. "小雨转中雨",
        // which has no slash) falls to the default -999 rather than matching part of the text.
        int type;
        // Only the part before the first slash is kept: "晴/霾" becomes "晴" and yields 0. A string
        // that starts with a slash leaves an empty string, which also ends at -999.
        if (weather.contains("/")) {//如果是"晴/霾"则截取"/"之前的
            weather = weather.substring(0, weather.indexOf("/"));
        }
        // Codes are not numbered in the order of the cases; for example 飓风 is 4 and 大暴风雨 is 5.
        // Every switch below relies on these exact numbers, so changing one here means changing it
        // in each lookup.
        switch (weather) {
            case "晴":
                type = 0;
                break;
            case "多云":
                type = 1;
                break;
            // Both spellings of overcast share code 2.
            case "阴"://阴
            case "阴天"://阴
                type = 2;
                break;
            case "雾":
                type = 3;
                break;
            case "大暴风雨":
                type = 5;
                break;
            case "飓风":
                type = 4;
                break;
            case "暴风雨":
                type = 6;
                break;
            case "雷阵雨":
                type = 7;
                break;
            case "沙尘暴":
                type = 19;
                break;
            case "强沙尘暴":
                type = 18;
                break;
            case "冻雨":
                type = 22;
                break;
            case "阵雪":
                type = 14;
                break;
            case "中雪":
                type = 16;
                break;
            case "小雪":
                type = 17;
                break;
            case "暴雪":
                type = 13;
                break;
            case "雨夹雪":
                type = 12;
                break;
            case "中雨":
                type = 10;
                break;
            case "大雨":
                type = 9;
                break;
            case "大雪":
                type = 15;
                break;
            case "小雨":
                type = 11;
                break;
            case "阵雨":
                type = 8;
                break;
            case "沙尘":
                type = 20;
                break;
            case "风沙":
                type = 21;
                break;
            case "尘土":
                type = 23;
                break;
            case "雾霾":
                type = 24;
                break;
            // -999 matches no case in the icon or background switches, so it reaches their
            // defaults: icon_duoyun for the day icon, icon_duoyunyejian at night, and bg_na or
            // bg_na_blur for backgrounds.
            default:
                type = -999;
                break;
        }
        return type;
    }

    /**
     * 获取天气的图标
     */
    public static int getWeatherIcon(int type) {
        // Several codes share one drawable: 5 and 6 both give icon_baoyu, 14 and 17 both give
        // icon_xiaoxue, and 18 to 20 all give icon_shachenbao.
        int icon;
        switch (type) {
            case 0://晴
                icon = R.drawable.icon_qing;
                break;
            case 1://多云
                icon = R.drawable.icon_duoyun;
                break;
            case 2://阴
                icon = R.drawable.icon_yintian;
                break;
            case 3://雾
                icon = R.drawable.icon_qingwu;
                break;
            case 4://飓风
                icon = R.drawable.icon_bajifeng;
                break;
            case 5://大暴风雨
                icon = R.drawable.icon_baoyu;
                break;
            case 6://暴风雨
                icon = R.drawable.icon_baoyu;
                break;
            case 7://雷阵雨
                icon = R.drawable.icon_leizhenyu;
                break;
            case 8://阵雨
                icon = R.drawable.icon_zhenyu;
                break;
            case 9://大雨
                icon = R.drawable.icon_dayu;
                break;
            case 10://中雨
                icon = R.drawable.icon_zhongyu;
                break;
            case 11://小雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 12://雨夹雪
                icon = R.drawable.icon_yujiaxue;
                break;
            case 13://暴雪
                icon = R.drawable.icon_baoxue;
                break;
            case 14://阵雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 15://大雪
                icon = R.drawable.icon_daxue;
                break;
            case 16://中雪
                icon = R.drawable.icon_zhongxue;
                break;
            case 17://小雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 18://强沙尘暴
                icon = R.drawable.icon_shachenbao;
                break;
            case 19://沙尘暴
                icon = R.drawable.icon_shachenbao;
                break;
            case 20:// 沙尘
                icon = R.drawable.icon_shachenbao;
                break;

            case 21://风沙
                icon = R.drawable.icon_yangsha;
                break;
            case 22://冻雨
                icon = R.drawable.icon_dongyu;
                break;
            case 23:// 尘土
                icon = R.drawable.icon_fuchen;
                break;
            case 24://雾霾
                icon = R.drawable.icon_mai;
                break;

            // Any code outside 0 to 24, including -999, shows the cloudy day icon.
            default:
                icon = R.drawable.icon_duoyun;
                break;
        }
        return icon;
    }

    /**
     * Night counterpart of getWeatherIcon, taking the same codes; it does not call isNight itself,
     * so the caller chooses between the two. It gives the starry icon for 0, icon_xiaoyu for 6 and
     * 8 to 11, and icon_xiaoxue for 13 to 17. Every other code, including 18 to 24 and -999, gets
     * the cloudy night icon.
     */
    public static int getWeatherNightIcon(int type) {
        int icon;
        switch (type) {

            case 0://晴  返回夜晚的图标
                icon = R.drawable.icon_fanxing;
                break;
            case 1://多云
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 2://阴
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 3://雾
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 4://飓风
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 5://大暴风雨
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 6://暴风雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 7://雷阵雨
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 8://阵雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 9://大雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 10://中雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 11://小雨
                icon = R.drawable.icon_xiaoyu;
                break;
            case 12://雨夹雪
                icon = R.drawable.icon_duoyunyejian;
                break;
            case 13://暴雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 14://阵雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 15://大雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 16://中雪
                icon = R.drawable.icon_xiaoxue;
                break;
            case 17://小雪
                icon = R.drawable.icon_xiaoxue;
                break;
            default:
                icon = R.drawable.icon_duoyunyejian;
                break;
        }
        return icon;
    }

    /**
     * 根据天气类型设置普通天气背景
     * 传递天气状态，普通天气图片背景。
     */
    public static int getWeatherNromalBg(int type) {
        // Works in two passes. At night, a code with its own night picture returns that picture
        // immediately. Any other code, and every code by day, drops to the day switch below.
        int bg;

        // Uses the current system time, not the observation time. At 20:00, code 0 returns
        // bg_fine_night, but code 2 returns bg_overcast because it has no night case.
        if (isNight(System.currentTimeMillis())) {
            switch (type) {
                case 0://晴
                    return R.drawable.bg_fine_night;
                case 1://多云----晚上的时候
                    return R.drawable.bg_cloudy_night;
                case 3://雾
                    return R.drawable.foggy_n;
                case 6://暴风雨
                    return R.drawable.storm_n;
                case 8://阵雨
                    return R.drawable.rain_n;
                case 9://大雨
                    return R.drawable.rain_n;
                case 10://中雨
                    return R.drawable.rain_n;
                case 11://小雨
                    return R.drawable.rain_n;
                case 16://中雪
                    return R.drawable.snow_n;
                case 17://小雪
                    return R.drawable.snow_n;
                case 22://冻雨
                    return R.drawable.rain_n;
                case 13://暴雪
                    return R.drawable.snow_n;
                case 14://阵雪
                    return R.drawable.snow_n;
                case 15://大雪
                    return R.drawable.snow_n;
                // Codes without a night picture, namely 2, 4, 5, 7, 12, 18 to 21, 23 and 24, break
                // out here and reuse their day background.
                default:
                    break;
            }
        }

        // Groups codes by family: 4 to 6 are storms, 8 to 12 plus 22 are rain, 13 to 17 are snow,
        // 18 to 21 are sand, and 23 and 24 are haze.
        switch (type) {
            case 0://晴
                bg = R.drawable.bg_fine_day;
                break;
            case 1://多云
                bg = R.drawable.bg_cloudy_day;
                break;
            case 2://阴
                bg = R.drawable.bg_overcast;
                break;
            case 3://雾
                bg = R.drawable.bg_fog;
                break;
            case 4://飓风
            case 5://大暴风雨
            case 6://暴风雨
                bg = R.drawable.storm_d;
                break;
            case 7://雷阵雨
                bg = R.drawable.bg_thunder_storm;
                break;
            case 8://阵雨
            case 9://大雨
            case 10://中雨
            case 11://小雨
            case 12://雨夹雪
            case 22://冻雨
                bg = R.drawable.bg_rain;
                break;
            case 13://暴雪
            case 14://阵雪
            case 15://大雪
            case 16://中雪
            case 17://小雪
                bg = R.drawable.bg_snow;
                break;
            case 18://强沙尘暴
            case 19://沙尘暴
            case 20:// 沙尘
            case 21://风沙
                bg = R.drawable.bg_sand_storm;
                break;
            case 23://尘土
            case 24://雾霾
                bg = R.drawable.bg_haze;
                break;
            // Unknown codes, including -999, get the placeholder background.
            default:
                bg = R.drawable.bg_na;
                break;
        }
        return bg;
    }

    /**
     * 根据天气类型设置高斯模糊背景
     * 传递天气状态，高斯模糊的图片背景。
     */
    public static int getWeatherBlurBg(int type) {
        // Mirrors getWeatherNromalBg case for case but returns the _blur variant of each picture,
        // so the two methods' case lists must change together for plain and blurred backgrounds to
        // match.
        int bg;
        if (isNight(System.currentTimeMillis())) {
            switch (type) {
                case 0://晴
                    return R.drawable.bg_fine_night_blur;
                case 1://多云----晚上的时候
                    return R.drawable.bg_cloudy_night_blur;
                case 3://雾
                    return R.drawable.foggy_n_blur;
                case 6://暴风雨
                    return R.drawable.storm_n_blur;
                case 8://阵雨
                    return R.drawable.rain_n_blur;
                case 9://大雨
                    return R.drawable.rain_n_blur;
                case 10://中雨
                    return R.drawable.rain_n_blur;
                case 11://小雨
                    return R.drawable.rain_n_blur;
                case 16://中雪
                    return R.drawable.snow_n_blur;
                case 17://小雪
                    return R.drawable.snow_n_blur;
                case 22://冻雨
                    return R.drawable.rain_n_blur;
                case 13://暴雪
                    return R.drawable.snow_n_blur;
                case 14://阵雪
                    return R.drawable.snow_n_blur;
                case 15://大雪
                    return R.drawable.snow_n_blur;
                // The night gaps are the same as in the plain version: code 7 at night, for
                // example, falls through to bg_thunder_storm_blur.
                default:
                    break;
            }
        }

        switch (type) {
            case 0://晴
                bg = R.drawable.bg_fine_day_blur;
                break;
            case 1://多云
                bg = R.drawable.bg_cloudy_day_blur;
                break;
            case 2://阴
                bg = R.drawable.bg_overcast_blur;
                break;
            case 3://雾
                bg = R.drawable.bg_fog_blur;
                break;
            case 4://飓风
            case 5://大暴风雨
            case 6://暴风雨
                bg = R.drawable.storm_d_blur;
                break;
            case 7://雷阵雨
                bg = R.drawable.bg_thunder_storm_blur;
                break;
            case 8://阵雨
            case 9://大雨
            case 10://中雨
            case 11://小雨
            case 12://雨夹雪
            case 22://冻雨
                bg = R.drawable.bg_rain_blur;
                break;
            case 13://暴雪
            case 14://阵雪
            case 15://大雪
            case 16://中雪
            case 17://小雪
                bg = R.drawable.bg_snow_blur;
                break;
            case 18://强沙尘暴
            case 19://沙尘暴
            case 20:// 沙尘
            case 21://风沙
                bg = R.drawable.bg_sand_storm_blur;
                break;
            case 23://尘土
            case 24://雾霾
                bg = R.drawable.bg_haze_blur;
                break;
            default:
                bg = R.drawable.bg_na_blur;
                break;
        }
        return bg;
    }

    //返回true表示给定时间是夜晚，否则为白天
    public static boolean isNight(long time) {
        boolean isNight = false;
        // The HH pattern gives the 24-hour hour from 00 to 23 in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("HH");
        String timeStr = df.format(new Date(time));
        try {
            int timeHour = Integer.parseInt(timeStr);
            // Both bounds are inclusive, so hours 18 to 23 and 0 to 6 count as night: 06:59 is
            // night, 07:00 is day and 18:00 is night again.
            if (timeHour >= 18 || timeHour <= 6) {
                isNight = true;
            }

        } catch (NumberFormatException e) {
            // If parsing fails, the error is printed and the method reports day.
            e.printStackTrace();
        }
        return isNight;
    }

}
