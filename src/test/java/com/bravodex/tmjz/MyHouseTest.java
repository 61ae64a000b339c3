/*
 * Checks the my-house list and the screens it opens. It covers row contents and dial links, the
 * site progress page and its script bridge, a camera's live screen and its errors, and the list of
 * saved pictures and videos with playback. Files are created under external storage, and media
 * behavior is scripted through ShadowMediaPlayer, before the screens that read them open.
 */
package com.bravodex.tmjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravodex.tmjz.webevent.VJavascriptInterface;
import com.bravodex.tmjzp2p.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MyHouseTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a view and expects a dial Intent for the contact's number.
	 */
	private static void assertDial(MainActivity main, View view) {
		view.performClick();
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}

	@Test
	public void listShowsSitesContactsAndDevices() {
		MainActivity main = login("zhangsan", "zs123456");
		// The first user's eight rows run site, contact, two devices, a second site, its contact,
		// a no-device notice and a closing tip.
		View site = row(main, 0);
		assertEquals("阳光花园3栋1201", text(site, R.id.site_name_text));
		View contact = row(main, 1);
		assertEquals("王工长", text(contact, R.id.contact_name));
		// Both the number text and the call button must dial.
		assertDial(main, contact.findViewById(R.id.contact_phone_num));
		assertDial(main, contact.findViewById(R.id.phone_number_call_tel));
		View device = row(main, 2);
		assertEquals("设备1", text(device, R.id.video_number));
		ImageView picture = (ImageView) device.findViewById(R.id.video_image_show);
		// The picture arrives asynchronously as a bitmap background, so the test waits for it.
		waitFor(() -> picture.getBackground() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
		assertEquals("设备2", text(row(main, 3), R.id.video_number));
		assertEquals("滨江苑5栋302", text(row(main, 4), R.id.site_name_text));
		assertEquals("李工长", text(row(main, 5), R.id.contact_name));
		assertEquals("没有发现属于您的设备", text(row(main, 6), R.id.device_is_null));
		assertEquals("及时把控避免装修失误", text(row(main, 7), R.id.icon_title_show));
		assertEquals(8, myHouse(main).getAdapter().getCount());

		MainActivity other = login("lisi", "ls123456");
		View placeholder = row(other, 2).findViewById(R.id.video_image_show);
		// For the second user the device row shows the placeholder drawable instead of a
		// downloaded picture.
		assertEquals(R.drawable.my_site_device_1, shadowOf(placeholder.getBackground()).getCreatedFromResId());
	}

	@Test
	public void siteProgressScreenLoadsItsPageAndGoesBack() throws Exception {
		MainActivity main = login("zhangsan", "zs123456");
		row(main, 0).findViewById(R.id.speed_web_btn_for_list).performClick();
		// The site row's progress button starts SpeedWebActivity, which loads the page for site
		// 101 with the user's owner and business ids.
		SpeedWebActivity speed = Robolectric.buildActivity(SpeedWebActivity.class, started(main)).setup().get();
		WebView web = (WebView) speed.findViewById(R.id.speed_web_view_show);
		assertEquals("http://www.appserver.example/bdecorate/mobile/sitecase.htm?site_id=101&owner_id=11&business_id=7",
				shadowOf(web).getLastLoadedUrl());
		// The page's script reaches the app through this interface, registered under the name
		// WebViewFunc.
		VJavascriptInterface page = (VJavascriptInterface) shadowOf(web).getJavascriptInterface("WebViewFunc");
		// the page's script calls in on the WebView's bridge thread
		Thread bridge = new Thread(() -> page.jsCallWebView("link", "http://www.appserver.example/a.htm?flag=1", "a"));
		Throwable[] thrown = new Throwable[1];
		// Any exception on the bridge thread is kept, so the test can assert that the call raised
		// none.
		bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		bridge.start();
		bridge.join();
		// The popup may appear only after the main looper has run, hence the wait.
		waitFor(page::popupIsShow);
		assertNull(thrown[0]);
		page.popupdismiss();
		shadowOf(web).pushEntryToHistory("http://www.appserver.example/a.htm");
		shadowOf(web).pushEntryToHistory("http://www.appserver.example/b.htm");
		// With history, the first back click goes back in the WebView and keeps the screen; the
		// next click finishes it.
		speed.findViewById(R.id.title_back_btn_for_main).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(speed.isFinishing());
		speed.findViewById(R.id.title_back_btn_for_main).performClick();
		assertTrue(speed.isFinishing());
	}

	private static ActivityController<YSVideoActivity> openCamera(MainActivity main, int row) {
		// Clicking a device row's picture must start YSVideoActivity; setup then runs it through
		// create, start and resume.
		row(main, row).findViewById(R.id.video_image_show).performClick();
		Intent live = started(main);
		assertEquals(YSVideoActivity.class.getName(), live.getComponent().getClassName());
		return Robolectric.buildActivity(YSVideoActivity.class, live).setup();
	}

	private static String lastLog(String tag) {
		// Gives the newest message logged under the tag; with none logged, get(-1) throws
		// IndexOutOfBoundsException.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void devicePictureShowsItsCameraLive() {
		ActivityController<YSVideoActivity> camera = openCamera(login("zhangsan", "zs123456"), 2);
		YSVideoActivity live = camera.get();
		assertEquals("客厅", ((TextView) live.findViewById(R.id.title_title_title)).getText().toString());
		// The player's start log names the device serial, the camera number, the token and the
		// surface.
		assertEquals("start C10000001 camera 1 with token on surface", lastLog("EZPlayer"));
		live.findViewById(R.id.back_btn_for_title).performClick();
		assertTrue(live.isFinishing());
		// Driving the lifecycle to destroy makes onDestroy stop the stream, which the stop log
		// confirms.
		camera.pause().stop().destroy();
		assertEquals("stop C10000001 camera 1", lastLog("EZPlayer"));
	}

	@Test
	public void cameraErrorsShowToasts() {
		MainActivity main = login("zhangsan", "zs123456");
		// The first user's second device gives the no-device toast and opens nothing.
		row(main, 3).findViewById(R.id.video_image_show).performClick();
		waitFor(() -> "您还没有设备".equals(ShadowToast.getTextOfLatestToast()));
		MainActivity other = login("lisi", "ls123456");
		// The second user's device gives the device-does-not-exist toast.
		row(other, 2).findViewById(R.id.video_image_show).performClick();
		waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void savedFilesAreListedOpenedAndDeleted() throws Exception {
		// One picture sits at the top of the folder and one video in a subfolder; both are listed,
		// so the list reaches into subfolders.
		File dir = new File(Environment.getExternalStorageDirectory(), "touming");
		new File(dir, "2026").mkdirs();
		File picture = new File(dir, "a.jpg");
		File video = new File(dir, "2026/b.mp4");
		assertTrue(picture.createNewFile() && video.createNewFile());
		MainActivity main = login("zhangsan", "zs123456");
		YSVideoActivity live = openCamera(main, 2).get();
		live.findViewById(R.id.menu_button).performClick();
		PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, started(live)).setup().get();
		ListView list = (ListView) playBack.findViewById(R.id.play_back_list);
		ListAdapter files = list.getAdapter();
		assertEquals(2, files.getCount());
		// The test accepts either order of the two files and finds the video's row by name.
		int videoRow = ((File) files.getItem(0)).getName().equals("b.mp4") ? 0 : 1;
		// A click opens ShowPlayBackActivity with the file's path and name.
		list.performItemClick(null, videoRow, videoRow);
		Intent show = started(playBack);
		assertEquals(ShowPlayBackActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(video.getPath(), show.getStringExtra("filePath"));
		assertEquals("b.mp4", show.getStringExtra("fileName"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, videoRow, videoRow);
		// The negative button keeps the file. The positive one deletes it, which is awaited
		// because it need not happen at once, and the list shrinks to the picture.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(video.exists());
		list.getOnItemLongClickListener().onItemLongClick(list, null, videoRow, videoRow);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !video.exists());
		assertEquals(1, files.getCount());
		assertEquals("a.jpg", ((File) files.getItem(0)).getName());
	}

	/**
	 * Clicks the row whose file has this name and builds the screen it starts; with no match,
	 * started times out and the test fails.
	 */
	private static ActivityController<ShowPlayBackActivity> open(PlayBackActivity playBack, String name) {
		ListView list = (ListView) playBack.findViewById(R.id.play_back_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		return Robolectric.buildActivity(ShowPlayBackActivity.class, started(playBack)).setup();
	}

	private static int icon(View button) {
		// The resource id an ImageView's drawable was built from.
		return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void savedPictureShowsAndVideoPausesAndResumes() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "touming");
		dir.mkdirs();
		File video = new File(dir, "c.mp4");
		File broken = new File(dir, "e.mp4");
		assertTrue(new File(dir, "d.jpg").createNewFile() && video.createNewFile() && broken.createNewFile());
		// The good video is scripted as 60000 ms long, and opening the broken one throws
		// IOException.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("not a video"));
		PlayBackActivity playBack = Robolectric.setupActivity(PlayBackActivity.class);
		ShowPlayBackActivity picture = open(playBack, "d.jpg").get();
		// A .jpg shows the image layout and hides the video one.
		assertEquals(View.VISIBLE, picture.findViewById(R.id.image_layout_back_play).getVisibility());
		assertEquals(View.GONE, picture.findViewById(R.id.video_layout_back_play).getVisibility());

		ActivityController<ShowPlayBackActivity> controller = open(playBack, "c.mp4");
		ShowPlayBackActivity show = controller.get();
		assertEquals(View.VISIBLE, show.findViewById(R.id.video_layout_back_play).getVisibility());
		MediaPlayer player = ReflectionHelpers.getField(show, "mediaPlayer");
		View button = show.findViewById(R.id.switch_play_back_btn);
		assertTrue(player.isPlaying());
		// While playing, the button shows zt_1; paused, it shows bf, and each click switches
		// between the two.
		assertEquals(R.drawable.zt_1, icon(button));
		button.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.bf, icon(button));
		button.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.zt_1, icon(button));
		controller.pause().stop().destroy();
		// Destroying the screen releases the player, leaving it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// a video that can't be opened: a toast, and the screen closes
		assertTrue(open(playBack, "e.mp4").get().isFinishing());
		assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
	}
}
