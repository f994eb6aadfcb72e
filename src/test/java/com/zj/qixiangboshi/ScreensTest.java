/*
 * Drives the app's activities through Robolectric by clicking views, then checks the started
 * intents, dialogs, toasts and displayed text. Several tests chain screens: they build the next
 * activity from the intent the previous one started. signIn, waitFor and the server fixture come
 * from the shared base class, and the server's version code decides what the update check sees.
 * Asynchronous loads are awaited with waitFor. Work posted to the main looper is run explicitly
 * with idle before the next assertion.
 */
package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.qixiangboshi.activity.AboutActivity;
import com.zj.qixiangboshi.activity.BirthdayActivity;
import com.zj.qixiangboshi.activity.EditZhishuAty;
import com.zj.qixiangboshi.activity.JingQuTuiJianAty;
import com.zj.qixiangboshi.activity.JingQuXiangQingAty;
import com.zj.qixiangboshi.activity.KnowledgeListActivity;
import com.zj.qixiangboshi.activity.PublishShiJingAty;
import com.zj.qixiangboshi.activity.QiXiangReDian;
import com.zj.qixiangboshi.activity.QinQingActivity;
import com.zj.qixiangboshi.activity.SettingActivity;
import com.zj.qixiangboshi.activity.ShiJingFenXiangAty;
import com.zj.qixiangboshi.activity.TianQiYuJingAty;
import com.zj.qixiangboshi.activity.WebviewDetailAty;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.rili.RiLiAty;
import com.zj.qixiangboshi.sms.ContactBean;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.updata.ReadServerVersion;
import com.zj.qixiangboshi.updata.UpdateManager;
import com.zj.qixiangboshi.views.NoScrollGridView;
import com.zj.qixiangboshi.views.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

	/**
	 * Casts the found view to TextView, so it only works for ids that point at text views.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the next intent recorded on the activity's shadow, which also removes it from the
	 * queue. Each call therefore sees a different intent.
	 */
	private static Intent next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Writes a saved city straight into the temp-city table through the content resolver, so
	 * screens that read saved cities find it.
	 */
	private static void saveCity(String name, String postID) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("postID", postID);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, v);
	}

	@Test
	public void editZhishuSavesTheChosenIndices() {
		EditZhishuAty edit = Robolectric.buildActivity(EditZhishuAty.class).setup().get();
		// The clothing index starts checked. After two boxes are unchecked and saved, the stored
		// list keeps the other six ids in ascending order, and the screen finishes.
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_aty_bianjizs_chuanyi)).isChecked());
		((CheckBox) edit.findViewById(R.id.cb_aty_bianjizs_liangshai)).setChecked(false);
		((CheckBox) edit.findViewById(R.id.cb_aty_bianjizs_chuanyi)).setChecked(false);
		edit.findViewById(R.id.tv_title_aty_right).performClick();
		assertEquals(Arrays.asList("1", "2", "3", "5", "6", "7"), SharedPreferenceTool.getZhishu(edit));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void settingsOpensAboutWithTheVersion() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.about_layout).performClick();
		// The About screen is built from the intent Settings started, so it gets whatever extras
		// Settings attached.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(setting)).setup().get();
		assertEquals("气象博士 V1.0", text(about.getWindow().getDecorView(), R.id.tv_about_version));
	}

	@Test
	public void updateOffersNewerVersionAndDownloadsIt() {
		Context app = RuntimeEnvironment.getApplication();
		// With the server at version code 2, the update check reports an update. The test waits
		// for that asynchronous read to finish before opening Settings.
		server.setVersionCode(2);
		ReadServerVersion.getInstance(null).readVersionInfo();
		waitFor(() -> UpdateManager.getInstance().isUpdate(app));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.update_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，提升稳定性", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog should queue one download request. The main looper is idled first
		// so that the posted enqueue work runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());

		// Dropping the server back to version 1 turns isUpdate false, and the same click then
		// shows only the up-to-date toast.
		server.setVersionCode(1);
		ReadServerVersion.getInstance(null).readVersionInfo();
		waitFor(() -> !UpdateManager.getInstance().isUpdate(app));
		setting.findViewById(R.id.update_layout).performClick();
		assertEquals("当前已是新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsOpenTheirScreens() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// In each row, element 0 is the tab button and the rest are that tab's entries. screens
		// has no tab slot, so entry r maps to screens[t][r - 1].
		int[][] rows = { { R.id.btn_shenghuozhinan, R.id.jingqutuijian_linout, R.id.shijingfenxiang_linout,
				R.id.qinqingqixiang_linout, R.id.shengriqixiang_linout },
				{ R.id.btn_henanqixiang, R.id.tianqiyujing_linout, R.id.jiangshuiliangtu_linout,
						R.id.zhongyaotianqi_linout, R.id.nongyongtianqi_linout, R.id.qixiangredian_linout },
				{ R.id.btn_qixiangbaoku, R.id.qixiangzhishi_linout, R.id.wannianli_linout } };
		Class<?>[][] screens = { { JingQuTuiJianAty.class, ShiJingFenXiangAty.class, QinQingActivity.class,
				BirthdayActivity.class }, { TianQiYuJingAty.class, WebviewDetailAty.class, WebviewDetailAty.class,
				WebviewDetailAty.class, QiXiangReDian.class }, { KnowledgeListActivity.class, RiLiAty.class } };
		for (int t = 0; t < rows.length; t++) {
			main.findViewById(rows[t][0]).performClick();
			// The tab switch is posted work, so the looper is idled before checking that the tab
			// is selected and its entries are clickable.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(main.findViewById(rows[t][0]).isSelected());
			for (int r = 1; r < rows[t].length; r++) {
				main.findViewById(rows[t][r]).performClick();
				assertEquals(screens[t][r - 1].getName(), next(main).getComponent().getClassName());
			}
		}
		// The important-weather entry opens the web detail screen, and its url extra must point at
		// weather document 4.
		main.findViewById(R.id.btn_henanqixiang).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.zhongyaotianqi_linout).performClick();
		assertEquals("http://203.0.113.1:8080/service/weatherdoc/4", next(main).getStringExtra("url"));
	}

	@Test
	public void warningScreenShowsFirstWarningOrNone() {
		signIn();
		// The location.city system property decides which city the warning screen queries. One
		// city has a yellow rainstorm warning, shown with its title and icon. The other has none,
		// so the no-warning text appears instead.
		System.setProperty("location.city", "郑州市");
		TianQiYuJingAty aty = Robolectric.buildActivity(TianQiYuJingAty.class).setup().get();
		View root = aty.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.tv_tqyj_title).length() > 0);
		assertEquals("郑州市气象台发布暴雨黄色预警信号", text(root, R.id.tv_tqyj_title));
		assertEquals(R.drawable.rainstorm_yellow, shadowOf(((ImageView) root.findViewById(
				R.id.yujingbiaoshi_img)).getDrawable()).getCreatedFromResId());

		System.setProperty("location.city", "洛阳市");
		TianQiYuJingAty none = Robolectric.buildActivity(TianQiYuJingAty.class).setup().get();
		View root2 = none.getWindow().getDecorView();
		waitFor(() -> text(root2, R.id.tv_no_yujing).length() > 0);
		assertEquals("洛阳市范围内暂时没有天气预警信号", text(root2, R.id.tv_no_yujing));
	}

	@Test
	@Config(qualifiers = "w480dp-h1600dp")
	public void hotTopicsPageThroughAndOpenDetail() {
		QiXiangReDian aty = Robolectric.buildActivity(QiXiangReDian.class).setup().get();
		XListView list = (XListView) aty.findViewById(R.id.listview_qixiangredian);
		waitFor(() -> list.getAdapter().getCount() == 12);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 14);
		// Clicking list position 1 must start a detail screen whose url ends in html/1.
		list.performItemClick(null, 1, 1);
		Intent detail = next(aty);
		assertEquals("http://203.0.113.1:8080/service/html/1", detail.getStringExtra("url"));
	}

	@Test
	public void knowledgeListFillsAndOpensPage() {
		ActivityController<KnowledgeListActivity> controller = Robolectric.buildActivity(KnowledgeListActivity.class);
		// An HTML error body is fed to onComplete before the activity is set up. After setup the
		// list must still fill to 7 entries, so that stray response must not break the screen.
		controller.get().onComplete(16920, "<html>502</html>");
		KnowledgeListActivity aty = controller.setup().get();
		ListView list = (ListView) aty.findViewById(R.id.knowledge_listview);
		waitFor(() -> list.getAdapter().getCount() == 7);
		list.performItemClick(null, 2, 2);
		Intent page = next(aty);
		assertEquals("雾和霾的区别", page.getStringExtra("name"));
		assertEquals("http://203.0.113.1:8080/service/knowledge/2", page.getStringExtra("url"));
		WebviewDetailAty detail = Robolectric.buildActivity(WebviewDetailAty.class, page).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// Finishing the page load makes the web view load a javascript: URL, which is the last URL
		// it records.
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getStringExtra("url"));
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
	}

	@Test
	public void scenicSpotsLikeOnceAndOpenDetail() {
		signIn();
		JingQuTuiJianAty aty = Robolectric.buildActivity(JingQuTuiJianAty.class).setup().get();
		ListView list = (ListView) aty.findViewById(R.id.xlistview);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// The row view is built directly from the adapter, so its text is a snapshot. The updated
		// like count is read from a freshly built row.
		View row = list.getAdapter().getView(1, null, list);
		TextView zan = (TextView) row.findViewById(R.id.tv_item_jingqutuijian_zannum);
		int before = Integer.parseInt(zan.getText().toString());
		row.findViewById(R.id.img_item_jingqutuijian_zan).performClick();
		waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.tv_item_jingqutuijian_zannum)
				.equals(String.valueOf(before + 1)));
		// A second like on the same row is refused with the already-liked toast.
		row.findViewById(R.id.img_item_jingqutuijian_zan).performClick();
		waitFor(() -> "您已经点过赞哦".equals(ShadowToast.getTextOfLatestToast()));

		list.performItemClick(null, 1, 1);
		JingQuXiangQingAty detail = Robolectric.buildActivity(JingQuXiangQingAty.class, next(aty)).setup().get();
		View root = detail.getWindow().getDecorView();
		// The detail title is shown in brackets, and the picture list holds 3 items.
		waitFor(() -> "【少林寺】".equals(text(root, R.id.title)));
		assertEquals(3, ((ListView) root.findViewById(R.id.pic_listview)).getAdapter().getCount());
	}

	@Test
	public void photoSharingFillsPagesAndCameraOpensPublish() {
		ShiJingFenXiangAty aty = Robolectric.buildActivity(ShiJingFenXiangAty.class).setup().get();
		NoScrollGridView grid = (NoScrollGridView) aty.findViewById(R.id.shijingfenxiang_gridview);
		ViewPager pager = (ViewPager) aty.findViewById(R.id.vp_lunbotu);
		// The first load fills 6 grid cells and 3 banner pages. A pull-up then appends more cells.
		waitFor(() -> grid.getAdapter().getCount() == 6 && pager.getAdapter().getCount() == 3);
		aty.onPullUpToRefresh(null);
		waitFor(() -> grid.getAdapter().getCount() > 6);

		// Storage is marked mounted so that tapping the camera icon starts the camera for a
		// result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		aty.findViewById(R.id.img_camera).performClick();
		Intent camera = shadowOf(aty).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// 照片名按秒取：先把接下来几秒的文件名占成目录，写入失败时不进入发布页
		File[] taken = new File[5];
		for (int s = 0; s < taken.length; s++) {
			taken[s] = new File(new SimpleDateFormat("'/sdcard/Wheather/pic/'yyyyMMddHHmmss'.jpg'")
					.format(new Date(System.currentTimeMillis() + s * 1000)));
			taken[s].mkdirs();
		}
		// Result code -1 is RESULT_OK. Because the file names are blocked, the save fails and the
		// screen starts the camera again with the same action, as the check below shows.
		shadowOf(aty).receiveResult(camera, -1, data);
		for (File f : taken) {
			f.delete();
		}
		assertEquals(camera.getAction(), next(aty).getAction());
		// Once the blocking directories are deleted, the same result opens the publish screen.
		shadowOf(aty).receiveResult(camera, -1, data);
		assertEquals(PublishShiJingAty.class.getName(), next(aty).getComponent().getClassName());
	}

	@Test
	public void publishUploadsPhotoThatJoinsSharedList() throws Exception {
		signIn();
		// A small JPEG in a temp file is handed over through the fileName extra, which is how the
		// publish screen finds the photo.
		File photo = File.createTempFile("shijing", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		PublishShiJingAty aty = Robolectric.buildActivity(PublishShiJingAty.class,
				new Intent().putExtra("fileName", photo.getPath())).setup().get();
		View root = aty.getWindow().getDecorView();
		// The address and weather text load asynchronously. The address shows the street from the
		// location fix, and the weather line begins with city, sky and temperatures.
		waitFor(() -> text(root, R.id.tv_publishsj_qixiang).length() > 0);
		assertEquals("中州路", text(root, R.id.tv_publishsj_address));
		assertTrue(text(root, R.id.tv_publishsj_qixiang).startsWith("洛阳,晴,最高温度：14,最低温度：1,"));
		// Adding the weather text and then tapping the title action publishes. The screen finishes
		// with a success toast.
		aty.findViewById(R.id.tv_publishsj_add).performClick();
		aty.findViewById(R.id.tv_title_aty_right).performClick();
		waitFor(() -> aty.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		ShiJingFenXiangAty list = Robolectric.buildActivity(ShiJingFenXiangAty.class).setup().get();
		NoScrollGridView grid = (NoScrollGridView) list.findViewById(R.id.shijingfenxiang_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The new photo comes back as the grid's first item, a map whose address matches what was
		// published.
		assertEquals("中州路", ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("address"));
	}

	@Test
	public void familyWeatherSendsTextToChosenContacts() {
		signIn();
		// A saved city must exist before the screen opens, because the screen builds its forecast
		// message from it.
		saveCity("郑州", "101180101");
		QinQingActivity aty = Robolectric.buildActivity(QinQingActivity.class).setup().get();
		View root = aty.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.qinqing_tianqi_tv).length() > 0);
		assertTrue(text(root, R.id.qinqing_tianqi_tv).startsWith("今天，郑州多云/晴，3℃~15℃，"));
		aty.findViewById(R.id.send_message_btn).performClick();
		// Sending with no contacts chosen only shows a toast and starts nothing.
		assertEquals("请先选择联系人", ShadowToast.getTextOfLatestToast());

		aty.findViewById(R.id.add_lianxiren_layout).performClick();
		Intent select = shadowOf(aty).getNextStartedActivityForResult().intent;
		ArrayList<ContactBean> chosen = new ArrayList<ContactBean>();
		chosen.add(new ContactBean("张三", "13800000001"));
		chosen.add(new ContactBean("李四", "13800000002"));
		// The picked contacts come back under result code 101 in the list extra. The SMS URI then
		// joins both numbers with a comma, and the body equals the forecast text on screen.
		shadowOf(aty).receiveResult(select, 101, new Intent().putExtra("list", chosen));
		aty.findViewById(R.id.send_message_btn).performClick();
		Intent sms = next(aty);
		assertEquals("smsto:13800000001,13800000002", sms.getData().toString());
		assertEquals(text(root, R.id.qinqing_tianqi_tv), sms.getStringExtra("sms_body"));
	}

	@Test
	public void birthdayShowsPickedDate() {
		BirthdayActivity aty = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
		aty.findViewById(R.id.birthday_year_tv).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month index 4 is shown as month 5 in both
		// text views.
		dialog.updateDate(2020, 4, 6);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = aty.getWindow().getDecorView();
		assertEquals("2020~5~6", text(root, R.id.birthday_year_tv));
		assertEquals("日期：2020年5月6日", text(root, R.id.activity_birthday_date_tv));
	}

	@Test
	public void calendarMarksTodayAndMovesToNextMonth() {
		// On open, the calendar selects today's day cell.
		RiLiAty aty = Robolectric.buildActivity(RiLiAty.class).setup().get();
		View root = aty.getWindow().getDecorView();
		ViewGroup days = (ViewGroup) root.findViewById(R.id.lin_calendar_days);
		Calendar now = Calendar.getInstance();
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), selectedDay(days));
		String title = text(root, R.id.tv_calendar_title);
		// Moving to the next month updates the title to year and two-digit month, and leaves no
		// day cell selected.
		aty.findViewById(R.id.tv_calendar_next).performClick();
		now.add(Calendar.MONTH, 1);
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				text(root, R.id.tv_calendar_title));
		assertEquals(null, selectedDay(days));
		assertFalse(title.equals(text(root, R.id.tv_calendar_title)));
	}

	/**
	 * Scans the day rows from child 1 onward, skipping child 0. It returns the text of the first
	 * selected cell, or null if no cell is selected.
	 */
	private static String selectedDay(ViewGroup days) {
		for (int r = 1; r < days.getChildCount(); r++) {
			ViewGroup line = (ViewGroup) days.getChildAt(r);
			for (int c = 0; c < line.getChildCount(); c++) {
				if (line.getChildAt(c).isSelected()) {
					return ((TextView) line.getChildAt(c)).getText().toString();
				}
			}
		}
		return null;
	}
}
