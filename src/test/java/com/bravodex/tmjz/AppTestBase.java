package com.bravodex.tmjz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bravodex.tmjzp2p.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;

/** Runs the app under Robolectric against the replacement server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = ReplacementServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run, so that the http answers arrive, until done or ten seconds pass. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper run for the given time, for answers whose arrival nothing shows. */
	protected static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the next activity that the app starts and gives its intent. */
	protected static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Types name and password into a new LoginActivity and clicks login; gives the activity. */
	protected static LoginActivity typeLogin(String user, String password, boolean remember) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		((CheckBox) login.findViewById(R.id.remember_passwors)).setChecked(remember);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/** Logs in and opens the MainActivity that LoginActivity asks for, with its my-house list filled. */
	protected static MainActivity login(String user, String password) {
		Intent intent = started(typeLogin(user, password, false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> myHouse(main).getAdapter() != null);
		return main;
	}

	/** The my-house list, a page that need not be attached. */
	protected static ListView myHouse(MainActivity main) {
		return ReflectionHelpers.getField(main, "videoList");
	}

	/** The my-house list's row at that position, as the list shows it. */
	protected static View row(MainActivity main, int position) {
		ListView list = myHouse(main);
		return list.getAdapter().getView(position, null, list);
	}
}
