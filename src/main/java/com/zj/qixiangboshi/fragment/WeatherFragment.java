/*
 * Shows the weather for one city and keeps it current. onCreateView inflates the view once, caches
 * it in mView and sends five GET requests that share one parameter map holding the access token
 * and city name. handleMsg matches msg.what against those same tags and parses each reply. It
 * merges the result into a WeatherBean kept in TQApplication.mMainMap under the reply's city name,
 * then calls updateWeatherView to fill the header and the list adapter. A scroll listener turns
 * the list's position into a blur fade, a damped parallax shift of the background images and a
 * pull-to-refresh mode.
 */
package com.zj.qixiangboshi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.activity.BaseFragment;
import com.zj.qixiangboshi.adp.WeatherListAdapter;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.beans.Weather7Bean;
import com.zj.qixiangboshi.beans.WeatherBean;
import com.zj.qixiangboshi.beans.WeatherNowBean;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;
import com.zj.qixiangboshi.beans.WeatherZSBean;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.AlarmIconUtil;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.SystemUtils;
import com.zj.qixiangboshi.tools.WeatherIconUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "ValidFragment" })
public class WeatherFragment extends BaseFragment {

    public static final String ARG_CITY = "city";

    public static final String ARG_WEATHERINFO = "weatherInfo";

    // Column written through CityProvider with the current time whenever updateWeatherView runs
    // with isForce set.
    public static final String REFRESH_TIME_KEY = "refreshTime";

    private PopupWindow popupWindow;

    // Request parameters are built once in onCreateView and reused by every refresh. The local map
    // in updateWeatherView hides this field.
    private Map<String, String> map;

    private Activity context;

    // Makes sure the header view is added to the list at most once.
    private boolean isHaveHead = false;
    private View mListHeaderView;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private ImageView mNormalImageView, mBlurredImageView;

    // onNewScroll shifts the images by a delta with offsetTopAndBottom, which is relative, so the
    // previous damped value must be remembered.
    private int mLastDampedScroll;
    private City mCurCity;
    private View mView;

    private PullToRefreshScrollView mPullRefreshScrollView;
    // Header View elements
    private ImageView mCurWeatherIV;
    private TextView mCurWeatherTV, mCurHighTempTV, mCurLowTempTV,
            mCurWindTV, mCurShiduTV;
    private TextView mCurWeatherCopyTV, mCurFeelsTempTV;
    private ImageView mCurYujingIg;

    private WeatherListAdapter mWeatherAdapter;

    // Half the display height once initViews has run, and -1 before that.
    private int mHeaderHeight = -1;

    private ContentResolver mContentResolver;

    // onCreate reads getArguments(), so an instance made here needs arguments holding ARG_CITY set
    // before it is attached.
    public WeatherFragment() {
    }

    // The city must be supplied through this constructor, because onCreateView and
    // initCurWeatherViews call mCurCity.getName() without a null check. It is also kept in the
    // arguments, which onCreate reads, so a fragment that the system recreates has it too.
    public WeatherFragment(City city) {
        mCurCity = city;
        Bundle args = new Bundle();
        args.putParcelable(ARG_CITY, city);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurCity = getArguments().getParcelable(ARG_CITY);
        context = getActivity();
        mContentResolver = getActivity().getContentResolver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a later call the cached view is detached from its old parent, because a view can have
        // only one parent. It is then returned without resending any request.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.weather_fragment, container, false);
            map = new HashMap<>();
            listYujing = new ArrayList<>();
            map.put("access_token",
                    SharedPreferenceTool.getUserToken(getActivity()));
            map.put("city", mCurCity.getName());
            initViews(mView);
            // The progress bar stays visible until the first reply. handleMsg hides it on any
            // reply, even one that fails to parse.
            mProgressBar.setVisibility(View.VISIBLE);
            // Replies can come back in any order. Each one triggers its own updateWeatherView, so
            // the header fills in piece by piece.
            requestData(Constants.TAG_YITIANTQ, QXBSRunner.Method_GET,
                    Constants.URL_YITIANTQ, map);
            requestData(Constants.TAG_SHISHITQ, QXBSRunner.Method_GET,
                    Constants.URL_SHISHITQ, map);
            requestData(Constants.TAG_DUOTIANTQ, QXBSRunner.Method_GET,
                    Constants.URL_DUOTIANTQ + "7", map);
            requestData(Constants.TAG_ZHISHU,
                    QXBSRunner.Method_GET, Constants.URL_ZHISHU, map);
            requestData(Constants.TAG_TIANQIYUJING, QXBSRunner.Method_GET,
                    Constants.URL_TIANQIYUJING, map);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // handleMsg calls onRefreshComplete on the first reply to come back, which ends the refresh
    // indicator before the other replies have arrived.
    PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onRefresh(PullToRefreshBase<View> refreshView) {
            // A refresh resends four of the five requests. The warning list (TAG_TIANQIYUJING) is not
            // reloaded, so listYujing keeps its last value.
            requestData(Constants.TAG_YITIANTQ, QXBSRunner.Method_GET,
                    Constants.URL_YITIANTQ, map);
            requestData(Constants.TAG_SHISHITQ, QXBSRunner.Method_GET,
                    Constants.URL_SHISHITQ, map);
            requestData(Constants.TAG_DUOTIANTQ, QXBSRunner.Method_GET,
                    Constants.URL_DUOTIANTQ + "7", map);
            requestData(Constants.TAG_ZHISHU,
                    QXBSRunner.Method_GET, Constants.URL_ZHISHU, map);
        }
    };

    PullToRefreshBase.OnPullEventListener onPullEventListener = new PullToRefreshBase.OnPullEventListener<View>() {

        @Override
        public void onPullEvent(PullToRefreshBase<View> refreshView,
                                PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        }
    };

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.drag_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_weather_frg);

        mNormalImageView = (ImageView) view.findViewById(R.id.weather_background);
        mBlurredImageView = (ImageView) view
                .findViewById(R.id.weather_background_blurred);

        // Fully transparent at first. onNewScroll raises the alpha as the header scrolls away.
        mBlurredImageView.setAlpha(0);

        mPullRefreshScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(onRefreshListener);
        mPullRefreshScrollView.setOnPullEventListener(onPullEventListener);

        mListHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.weather_current_condition, null);

        // Init the header of the list
        int height = SystemUtils.getDisplayHeight(getActivity());
        // For a 1920 px display the header is 960 px tall.
        mHeaderHeight = height / 2;
        mListHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));

        // Compute the height of the header images
        int heightBitmap = height - SystemUtils.getStatusBarHeight(getActivity())
                + (mHeaderHeight / 8);
        mNormalImageView
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, heightBitmap));
        mBlurredImageView
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, heightBitmap));

        if (!isHaveHead) {
            // The header is added before setAdapter, which older platform versions require.
            mListView.addHeaderView(mListHeaderView, null, false);
            isHaveHead = true;
        }
        mWeatherAdapter = new WeatherListAdapter(getActivity());
        mListView.setAdapter(mWeatherAdapter);
        mListView.setOnScrollListener(mOnScrollListener);

        // This fills the header from the shared cache, so a city already loaded shows its data
        // before any reply arrives.
        initCurWeatherViews(view);
        mListView.setSelection(0);
    }

    private void initCurWeatherViews(View view) {
        mCurWeatherIV = (ImageView) view.findViewById(R.id.main_icon);
        mCurWeatherTV = (TextView) view.findViewById(R.id.weather_description);

        mCurHighTempTV = (TextView) view.findViewById(R.id.temp_high);
        mCurLowTempTV = (TextView) view.findViewById(R.id.temp_low);

        mCurFeelsTempTV = (TextView) view.findViewById(R.id.temperature);

        mCurWindTV = (TextView) view.findViewById(R.id.tv_weather_current_wind);
        mCurShiduTV = (TextView) view.findViewById(R.id.tv_weather_current_shidu);
        mCurYujingIg = (ImageView) view.findViewById(R.id.img_weathercur_yujing);

        updateWeatherView(
                TQApplication.mMainMap.get(mCurCity
                        .getName()), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the list to the top on every resume, which also restores the mode in which
        // pull-to-refresh can start.
        mListView.setSelection(0);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Works out the scroll distance. With no child it is 0. When the header has scrolled
            // off it is the full header height. Otherwise it is how far the header's top sits
            // above the list. For example, a header top of -300 gives 300.
            View topChild = view.getChildAt(0);
            if (topChild == null) {
                onNewScroll(0);
            } else if (topChild != mListHeaderView) {
                onNewScroll(mListHeaderView.getHeight());
            } else {
                onNewScroll(-topChild.getTop());
            }
        }
    };

    private void onNewScroll(int scrollPosition) {
        // At the very top a pull from the start is allowed. While scrolled with no refresh
        // running, pulling is disabled. If a refresh is running and the header has moved past half
        // its height, the refresh is ended.
        if (scrollPosition == 0) {
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (mPullRefreshScrollView.getState() == PullToRefreshBase.State.RESET) {
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (scrollPosition > (mHeaderHeight / 2)) {
            mPullRefreshScrollView.onRefreshComplete();
        }

        // With a header top of -320 and a height of 960, the ratio is 1.5 * 320 / 960 = 0.5, so
        // the alpha is 128. The blur becomes fully opaque once two thirds of the header has
        // scrolled away.
        float ratio = Math.min(1.5f * (-mListHeaderView.getTop()) / mHeaderHeight,
                1.0f);

        final int newAlpha = Math.round(255 * ratio);
        mBlurredImageView.setAlpha(newAlpha);

        // The images move at one eighth of the scroll speed. For example, a scroll of 400 gives
        // 50. If the last value was 30, the offset is -20, which moves both images up 20 px.
        final int dampedScroll = Math.round(scrollPosition * 0.125f);
        final int offset = mLastDampedScroll - dampedScroll;

        mBlurredImageView.offsetTopAndBottom(offset);
        mNormalImageView.offsetTopAndBottom(offset);

        mLastDampedScroll = dampedScroll;
    }

    // Decodes a drawable resource in RGB_565, which uses 2 bytes per pixel instead of 4 for
    // ARGB_8888. The purgeable and input-shareable flags only have an effect on older platform
    // versions. The stream is closed after decoding, and a failure to close is only printed.
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void updateWeatherView(WeatherBean weatherInfo, boolean isForce) {
        if (weatherInfo != null) {
            WeatherNowBean nowBean = weatherInfo.getNowBean();
            WeatherOnedayBean onedayBean = weatherInfo.getOnedayBean();
            WeatherZSBean zsBean = weatherInfo.getZsBean();
            Weather7Bean sevenBean = weatherInfo.getSevenBean();
            // Stays -999 when the one-day forecast is missing, and that value is still passed to
            // the three WeatherIconUtils lookups below.
            int type = -999;
            if (onedayBean != null) {
                mCurWeatherTV.setText(onedayBean.getWeather());
                mCurHighTempTV.setText(onedayBean.getHighTemp() + "°");
                mCurLowTempTV.setText(onedayBean.getLowTemp() + "°");

                type = WeatherIconUtils.getWeatherType(onedayBean
                        .getWeather());
            }

            // handleMsg passes true and initCurWeatherViews passes false. As a result, showing
            // cached data never changes the refresh time stored for the row that matches the
            // city's postID.
            if (isForce) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(REFRESH_TIME_KEY, System.currentTimeMillis());
                mContentResolver.update(CityProvider.TMPCITY_CONTENT_URI,
                        contentValues, "postID=?",
                        new String[]{mCurCity.getPostID()});
            }
            mNormalImageView.setImageBitmap(WeatherFragment.readBitMap(context,
                    WeatherIconUtils.getWeatherNromalBg(type)));
            mBlurredImageView.setImageBitmap(WeatherFragment.readBitMap(context,
                    WeatherIconUtils.getWeatherBlurBg(type)));
            mCurWeatherIV.setImageBitmap(WeatherFragment.readBitMap(context,
                    WeatherIconUtils.getWeatherIcon(type)));

            // Only the first warning is shown, read from its "type", "level" and "description"
            // keys. When the list is empty, the icon and its listener keep whatever they had
            // before.
            if (listYujing.size() > 0) {
                Map<String, String> map = listYujing.get(0);
                int id = AlarmIconUtil.getAlarmIcon(map.get("type"),
                        map.get("level"));
                mCurYujingIg.setImageResource(id);
                mCurYujingIg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        View popView = LayoutInflater.from(context).inflate(
                                R.layout.pop_yujing, null);
                        // Each click builds a new full-screen popup centred over mView and
                        // replaces the field. Only the close image dismisses it, because outside
                        // touches are turned off.
                        popupWindow = new PopupWindow(popView,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                        TextView tvYujing = (TextView) popView
                                .findViewById(R.id.tv_pop_yujing_txt);

                        tvYujing.setText(map.get("description"));
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(false);

                        popView.findViewById(R.id.img_pop_yujing_close)
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                    }
                });

            }

            if (nowBean != null) {
                // Appending "" makes the argument a String whatever getTempNow returns, so setText
                // shows the value itself.
                mCurFeelsTempTV.setText(nowBean.getTempNow() + "");
                mCurWindTV.setText(nowBean.getWindSpeed() + "级");
                mCurShiduTV.setText(nowBean.getHumidity() + "%");
            }

            // The second argument is always null from this fragment.
            mWeatherAdapter.setWeather(nowBean, null, sevenBean, zsBean);
        }
    }

    // Weather warnings. The list starts empty in onCreateView, is replaced on each
    // TAG_TIANQIYUJING reply and is read by updateWeatherView.
    private List<Map<String, String>> listYujing;

    @Override
    public void handleMsg(Message msg) {

        Bundle mBundle = msg.getData();
        String json = mBundle.getString("json");
        WeatherOnedayBean onedayBean;
        WeatherNowBean nowBean;
        Weather7Bean sevenBean;
        WeatherZSBean zsBean;
        WeatherBean bean = null;
        // Every reply hides the progress bar and ends any refresh, even when its JSON later fails
        // to parse.
        mProgressBar.setVisibility(View.GONE);
        Log.d("zzz", "--handmsg------" + json);

        mPullRefreshScrollView.onRefreshComplete();
        switch (msg.what) {
            case Constants.TAG_SHISHITQ:
                // The SHISHITQ, YITIANTQ, DUOTIANTQ and ZHISHU cases share one pattern. A null
                // parse returns without updating the view. Otherwise the case gets or creates the
                // WeatherBean keyed by the city name in the reply, not mCurCity, sets its own part
                // and puts the bean back.
                nowBean = JsonUtils.parseWeatherNow(context, json);
                if (nowBean != null) {
                    if (TQApplication.mMainMap.containsKey(nowBean.getCityName())) {
                        bean = TQApplication.mMainMap.get(nowBean.getCityName());
                    } else {
                        bean = new WeatherBean();
                    }
                    bean.setNowBean(nowBean);
                    TQApplication.mMainMap.put(nowBean.getCityName(), bean);
                } else
                    return;
                break;
            case Constants.TAG_YITIANTQ:
                onedayBean = JsonUtils.parseOnedayBean(getActivity(), json);
                if (onedayBean != null) {
                    if (TQApplication.mMainMap.containsKey(onedayBean
                            .getCityName())) {
                        bean = TQApplication.mMainMap.get(onedayBean
                                .getCityName());
                    } else {
                        bean = new WeatherBean();
                    }
                    bean.setOnedayBean(onedayBean);
                    TQApplication.mMainMap
                            .put(onedayBean.getCityName(), bean);
                } else
                    return;
                break;
            case Constants.TAG_DUOTIANTQ:
                sevenBean = JsonUtils.parseWeather7Bean(context, json);
                if (sevenBean == null)
                    return;
                if (TQApplication.mMainMap.containsKey(sevenBean.getCityName())) {
                    bean = TQApplication.mMainMap.get(sevenBean.getCityName());
                } else {
                    bean = new WeatherBean();
                }
                bean.setSevenBean(sevenBean);
                TQApplication.mMainMap.put(sevenBean.getCityName(), bean);

                break;
            case Constants.TAG_ZHISHU:

                zsBean = JsonUtils.parseWeatherZSBean(context, json);
                if (zsBean != null) {
                    if (TQApplication.mMainMap.containsKey(zsBean.getCityName())) {
                        bean = TQApplication.mMainMap.get(zsBean.getCityName());
                    } else {
                        bean = new WeatherBean();
                    }
                    bean.setZsBean(zsBean);
                    TQApplication.mMainMap.put(zsBean.getCityName(), bean);
                } else
                    return;
                break;
            case Constants.TAG_TIANQIYUJING:
                // Here bean stays null, so the updateWeatherView call below does nothing. The new
                // warning appears only when a later reply of another kind redraws the header.
                listYujing = JsonUtils.parseListAndMap(context, json);
                break;

        }
        // Passing true records a refresh time in CityProvider each time a parsed reply updates the
        // view.
        updateWeatherView(bean, true);
    }
}
