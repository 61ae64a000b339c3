/*
 * Robolectric tests of WeChat sharing, driven through the app's screens after logging in: each
 * test opens a share popup, picks a target with choose(), and then checks the share log lines
 * tagged "ShareSDK", which start with the target name and carry the parameters. Those log lines
 * pile up within a test, so their count and order record every share made so far.
 */
package com.bravodex.tmjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bravodex.tmjz.wxapi.WXEntryActivity;
import com.bravodex.tmjzp2p.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

	/**
	 * Every log line under the "ShareSDK" tag so far in this test, oldest first, so size() counts
	 * shares and get(i) is the (i+1)-th share.
	 */
	private static List<ShadowLog.LogItem> shares() {
		return ShadowLog.getLogsForTag("ShareSDK");
	}

	/** Clicks a choice of the share popup that is showing, and checks that it closed. */
	private static void choose(int choice) {
		// Takes the most recent popup, so choose() must directly follow the click that opened the
		// share popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		// Checks that the choice itself closed the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void popupSharesPageProgressOrNothing() {
		MainActivity main = login("zhangsan", "zs123456");
		main.findViewById(R.id.company_profile_section).performClick();
		main.findViewById(R.id.share_button_for_title).performClick();
		choose(R.id.wx_shar);
		String introduction = shares().get(0).msg;
		assertTrue(introduction, introduction.startsWith("Wechat "));
		assertTrue(introduction, introduction.contains("url=http://www.appserver.example/bdecorate/mobile/introduction.htm?business_id=7&flag=2"));
		assertTrue(introduction, introduction.contains("title=透明装修"));

		// The same title share button now shares the page of the selected section, so this URL
		// carries the site and owner ids.
		main.findViewById(R.id.speed_section).performClick();
		main.findViewById(R.id.share_button_for_title).performClick();
		choose(R.id.pyq_shar);
		String progress = shares().get(1).msg;
		assertTrue(progress, progress.startsWith("WechatMoments "));
		assertTrue(progress, progress.contains(
				"url=http://www.decor-share.example/bdecorate/mobile/progress.htm?site_id=102&owner_id=11&business_id=7&flag=2"));

		main.findViewById(R.id.share_button_for_title).performClick();
		choose(R.id.popup_dismiss);
		// Dismissing shares nothing, so only the two earlier shares remain.
		assertEquals(2, shares().size());
	}

	@Test
	public void deviceShareSendsATemporaryAccount() throws Exception {
		MainActivity main = login("zhangsan", "zs123456");
		View device = row(main, 2);
		device.findViewById(R.id.share_device_button_for_list).performClick();
		choose(R.id.pyq_shar);
		// The share appears only some time after the click, so the test polls rather than reading
		// the log at once.
		waitFor(() -> !shares().isEmpty());
		String share = shares().get(0).msg;
		assertTrue(share, share.startsWith("WechatMoments "));
		// The ua value is "tmp1001-" plus digits; ub is exactly six digits, followed by a comma or
		// a closing brace, which ends that entry in the logged map.
		assertTrue(share, share.matches(".*url=http://www\\.decor-share\\.example/bdecorate/mobile/downShare\\.htm\\?ua=tmp1001-\\d+&ub=\\d{6}[,}].*"));
		// contains() needs an exact match, so the request must carry no query string.
		assertTrue(server.requests().contains("https /CdecorateAPI/device/tempAccountServlet.jsp"));

		// the device has left the site: the server refuses and nothing is shared
		server.data().getJSONArray("users").getJSONObject(0).getJSONArray("sites").getJSONObject(0).getJSONArray("devices").remove(0);
		device.findViewById(R.id.share_device_button_for_list).performClick();
		choose(R.id.wx_shar);
		waitFor(() -> "没有找到该设备".equals(ShadowToast.getTextOfLatestToast()));
		// Still one: the refused request produced no second share.
		assertEquals(1, shares().size());
	}

	@Test
	public void weChatReturnClosesItself() {
		Intent back = new Intent().setClassName("com.bravodex.tmjzp2p", "com.bravodex.tmjzp2p.wxapi.WXEntryActivity");
		// Checks that this fully qualified class name resolves to an activity.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0));
		// setup() takes the activity through create, start and resume, and isFinishing() shows
		// that it finished itself.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
	}
}
