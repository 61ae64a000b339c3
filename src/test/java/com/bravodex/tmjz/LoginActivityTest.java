/*
 * Checks the login screen against the local test server. It covers empty input, the main-screen
 * Intent after success, and the wrong-password and no-network toasts. It also checks which name,
 * password and checkbox state a new login screen is prefilled with.
 */
package com.bravodex.tmjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravodex.tmjzp2p.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void emptyNameShowsToast() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.password)).setText("x");
		// The toast is read right after the click, with no wait, so the empty-name check runs
		// before any request is sent.
		activity.findViewById(R.id.login_button).performClick();
		assertEquals(activity.getString(R.string.empty_userName_password), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOpensMainScreen() {
		LoginActivity login = typeLogin("zhangsan", "zs123456", false);
		Intent intent = started(login);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The access key is the one the server holds for this user, and horl true marks a user who
		// gets the five-tab main screen.
		assertEquals("ak-zhangsan-7f3c", intent.getStringExtra("accesskey"));
		assertTrue(intent.getBooleanExtra("horl", false));
		assertTrue(login.isFinishing());
		// name, password and access key travel in request bodies, over https
		assertTrue(server.requests().contains("https /CdecorateAPI/login/Login.jsp"));
		assertTrue(server.requests().contains("https /CdecorateAPI/horl/HorLServlet.jsp"));
	}

	@Test
	public void wrongPasswordOrNoNetworkShowToasts() throws Exception {
		typeLogin("zhangsan", "wrong", false);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Stopping the server makes the next login fail to connect, which must give the network
		// toast instead of the password one.
		server.stop();
		ShadowToast.reset();
		LoginActivity login = typeLogin("zhangsan", "zs123456", false);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.check_the_network), ShadowToast.getTextOfLatestToast());
		// Restarted so that the @After method has a running server to stop.
		server = ReplacementServer.start();
	}

	@Test
	public void reopeningPrefillsTheLastUser() {
		// A remembered login prefills name, password and checkbox; logging in again without
		// remembering blanks the password; a different user's later login replaces the prefilled
		// name.
		login("zhangsan", "zs123456");
		started(typeLogin("lisi", "ls123456", true));
		assertPrefilled("lisi", "ls123456", true);
		started(typeLogin("lisi", "ls123456", false));
		assertPrefilled("lisi", "", false);
		login("zhangsan", "zs123456");
		assertPrefilled("zhangsan", "", false);
	}

	private static void assertPrefilled(String name, String password, boolean remember) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(name, ((EditText) login.findViewById(R.id.user_name)).getText().toString());
		assertEquals(password, ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertEquals(remember, ((CheckBox) login.findViewById(R.id.remember_passwors)).isChecked());
	}
}
