/*
 * Exercises the main screen after login: the five-tab and three-tab layouts with their highlighted
 * tab, and the pages each tab's WebView loads. It also covers tel and http links, sharing, the
 * change-password rules and the update dialog. Each test logs in through the local server with a
 * known user, reads private fields by name, and inspects WebViews, intents, toasts and dialogs
 * through Robolectric shadows.
 */
package com.bravodex.tmjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravodex.tmjz.webevent.VJavascriptInterface;
import com.bravodex.tmjzp2p.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
	/**
	 * Home page address without its business id; the first user's page ends in 7, the second
	 * user's in 8.
	 */
	private static final String HOME = "http://www.appserver.example/bdecorate/mobile/index.htm?business_id=";
	/**
	 * Opaque ARGB red that a selected tab's text must use.
	 */
	private static final int RED = 0xffeb4f38;

	/**
	 * Reads a private WebView field of MainActivity by its name, such as home_web or info_web.
	 */
	private static WebView web(MainActivity main, String name) {
		return ReflectionHelpers.getField(main, name);
	}

	/** Clicks a tab and checks the page, the title and the tab's red icon and text. */
	private static void tab(MainActivity main, int section, int page, int title, int button, int icon, int text) {
		main.findViewById(section).performClick();
		assertEquals(page, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
		assertEquals(main.getString(title), ((TextView) main.findViewById(R.id.title_title_title)).getText().toString());
		// The icon is identified by the resource id its drawable was created from, so a selected
		// tab must show its red image.
		assertEquals(icon, shadowOf(((ImageButton) main.findViewById(button)).getDrawable()).getCreatedFromResId());
		assertEquals(RED, ((TextView) main.findViewById(text)).getCurrentTextColor());
	}

	@Test
	public void fiveTabsSwitchPagesAndCannotBeSwiped() {
		// The first user gets horl true and hence the five-tab bar, while the three-tab bar stays
		// hidden.
		MainActivity main = login("zhangsan", "zs123456");
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.mLinearLayout_2).getVisibility());
		assertEquals(HOME + 7, shadowOf(web(main, "home_web")).getLastLoadedUrl());
		// The version check reaches the server with the version and the device type in its query.
		assertTrue(server.requests().contains("https /CdecorateAPI/queryweb/QueryWebServlet.jsp?version=2.0.0&device_type=2"));
		assertEquals(8, myHouse(main).getAdapter().getCount());
		tab(main, R.id.company_profile_section, 1, R.string.company_profile_text, R.id.company_profile_section_button,
				R.drawable.red_info_log_image, R.id.company_profile_section_text);
		tab(main, R.id.speed_section, 2, R.string.speed_info_text, R.id.speed_section_button, R.drawable.red_speed_logo_image,
				R.id.speed_section_text);
		tab(main, R.id.my_house_section, 3, R.string.my_house_text, R.id.my_house_section_button, R.drawable.red_site_logo_image,
				R.id.my_house_section_text);
		tab(main, R.id.change_password_section, 4, R.string.change_password_text, R.id.change_password_section_button,
				R.drawable.red_me_logo_image, R.id.change_password_section_text);
		// After moving to the last tab the my-house icon is gray again: only the selected tab
		// keeps its red image.
		assertEquals(R.drawable.gray_site_logo_image,
				shadowOf(((ImageButton) main.findViewById(R.id.my_house_section_button)).getDrawable()).getCreatedFromResId());
		tab(main, R.id.home_section, 0, R.string.home_section_text, R.id.home_section_button, R.drawable.red_home_logo_image,
				R.id.home_section_text);
		// Drags from x=400 to x=10 over 100 ms, a 390-pixel swipe left that an ordinary ViewPager
		// could turn into a page change; page 0 must stay.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(0, pager.getCurrentItem());
		// the server's edition is the app's: no update dialog
		idle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void threeTabsSwitchPages() {
		// The second user gets three pages, the five-tab bar is hidden and the info image is
		// visible.
		MainActivity main = login("lisi", "ls123456");
		assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewpager)).getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.mLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(main, "info_image_if_web_undisplay")).getVisibility());
		// On this bar my house is page 1 and the account tab is page 2.
		tab(main, R.id.my_house_section_2, 1, R.string.my_house_text, R.id.my_house_section_button_2, R.drawable.red_site_logo_image,
				R.id.my_house_section_text_2);
		tab(main, R.id.change_password_section_2, 2, R.string.change_password_text, R.id.change_password_section_button_2,
				R.drawable.red_me_logo_image, R.id.change_password_section_text_2);
		tab(main, R.id.home_section_2, 0, R.string.home_section_text, R.id.home_section_button_2, R.drawable.red_home_logo_image,
				R.id.home_section_text_2);
		assertEquals(HOME + 8, shadowOf(web(main, "home_web")).getLastLoadedUrl());
	}

	@Test
	public void profileTabDialsTelLinksAndGoesBack() {
		MainActivity main = login("zhangsan", "zs123456");
		main.findViewById(R.id.company_profile_section).performClick();
		WebView info = web(main, "info_web");
		// The profile page carries the first user's business id 7 and flag 1.
		assertEquals("http://www.appserver.example/bdecorate/mobile/introduction.htm?business_id=7&flag=1", shadowOf(info).getLastLoadedUrl());
		WebViewClient client = shadowOf(info).getWebViewClient();
		// A tel link isn't loaded; a dial Intent with the same number is started instead.
		client.shouldOverrideUrlLoading(info, "tel:13800000009");
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000009", dial.getDataString());
		// Two history entries let the back button call goBack on the WebView instead of leaving
		// the page.
		shadowOf(info).pushEntryToHistory(shadowOf(info).getLastLoadedUrl());
		// An http link loads in the same WebView.
		client.shouldOverrideUrlLoading(info, "http://www.appserver.example/bdecorate/mobile/case.htm");
		assertEquals("http://www.appserver.example/bdecorate/mobile/case.htm", shadowOf(info).getLastLoadedUrl());
		shadowOf(info).pushEntryToHistory("http://www.appserver.example/bdecorate/mobile/case.htm");
		main.findViewById(R.id.title_back_btn_for_main).performClick();
		assertEquals(1, shadowOf(info).getGoBackInvocations());

		// an expired access key: no site data, and share has nothing to share
		Intent expired = new Intent(main, MainActivity.class).putExtra("accesskey", "expired").putExtra("horl", true);
		// Built straight from an Intent with an expired key, skipping login; the server's answer
		// gives the expired-login toast.
		MainActivity other = Robolectric.buildActivity(MainActivity.class, expired).setup().get();
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		other.findViewById(R.id.company_profile_section).performClick();
		other.findViewById(R.id.share_button_for_title).performClick();
		// With no site data loaded, share opens no popup window.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void progressTabLoadsProgressAndShares() {
		MainActivity main = login("zhangsan", "zs123456");
		main.findViewById(R.id.speed_section).performClick();
		// The progress page carries owner id 11 and business id 7 for this user.
		assertEquals("http://www.appserver.example/bdecorate/mobile/progress.htm?owner_id=11&business_id=7",
				shadowOf(web(main, "speed_web")).getLastLoadedUrl());
		main.findViewById(R.id.share_button_for_title).performClick();
		// On this tab share opens the popup owned by the vjiWeb interface.
		assertTrue(((VJavascriptInterface) ReflectionHelpers.getField(main, "vjiWeb")).popupIsShow());
	}

	/**
	 * Fills the three password fields and clicks confirm.
	 */
	private static void changePassword(MainActivity main, String old, String fresh, String confirm) {
		((EditText) main.findViewById(R.id.old_password_edit)).setText(old);
		((EditText) main.findViewById(R.id.new_password_edit)).setText(fresh);
		((EditText) main.findViewById(R.id.confirm_password_edit)).setText(confirm);
		main.findViewById(R.id.change_pwd_confirm).performClick();
	}

	@Test
	public void changePasswordRules() {
		MainActivity main = login("zhangsan", "zs123456");
		main.findViewById(R.id.change_password_section).performClick();
		// Each row of wrong holds old, new and confirm, paired by index with the toast in toasts:
		// empty old, empty new, empty confirm, new equal to old, confirm different from new.
		String[][] wrong = { { "", "n1", "n1" }, { "o1", "", "n1" }, { "o1", "n1", "" }, { "o1", "o1", "o1" }, { "o1", "n1", "n2" } };
		int[] toasts = { R.string.old_password_empty, R.string.new_password_empty, R.string.confirm_password_empty,
				R.string.old_not_equais_new, R.string.new_equais_confirm };
		for (int i = 0; i < wrong.length; i++) {
			changePassword(main, wrong[i][0], wrong[i][1], wrong[i][2]);
			// Read without waiting, so each of these checks happens on the click, before any
			// request.
			assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		// Once the local checks pass, the server refuses a wrong old password.
		changePassword(main, "bad-old", "n1", "n1");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// The server's stored password for the first user stays unchanged.
		assertEquals("zs123456", server.data().optJSONArray("users").optJSONObject(0).optString("password"));
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatLogsIn() {
		MainActivity main = login("zhangsan", "zs123456");
		main.findViewById(R.id.change_password_section).performClick();
		// A successful change sends the user back to the login screen and closes the main one.
		changePassword(main, "zs123456", "new-pass", "new-pass");
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertTrue(server.requests().contains("https /CdecorateAPI/password/SearchPasswordServlet.jsp"));
		// Afterwards the old password is refused and only the new one logs in.
		typeLogin("zhangsan", "zs123456", false);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login("zhangsan", "new-pass");
	}

	@Test
	public void newEditionOffersDownload() throws Exception {
		// Serving an edition other than the app's makes the main screen offer an update dialog.
		server.data().put("edition", "1.0.1");
		MainActivity main = login("zhangsan", "zs123456");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Accepting it opens the download address through ACTION_VIEW.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.appserver.example/app/tmzxp2p.apk", view.getDataString());
	}
}
