/*
 * Runs one real login as a JUnit method, with the name and password taken from system properties.
 * It waits for either a next screen or a toast. If the main screen was asked for, it opens that
 * screen and prints its title, its tab labels and the text of each my-house row.
 */
package com.bravodex.tmjz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravodex.tmjzp2p.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, no test: starts the replacement server, opens LoginActivity in Robolectric (the
 * app's host), types -Dapp.user and -Dapp.password, clicks login and prints what the screens show.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		LoginActivity login = typeLogin(System.getProperty("app.user", ""), System.getProperty("app.password", ""), true);
		// Success starts an activity and failure shows a toast, so either one ends the wait.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		printToasts();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// No started activity means the login failed; its toast was printed above.
		if (intent == null) {
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = myHouse(main);
		waitFor(() -> list.getAdapter() != null);
		System.out.println("screen: MainActivity, title: " + ((TextView) main.findViewById(R.id.title_title_title)).getText());
		// The horl extra picks which tab bar is read: true for the five-tab bar, false for the
		// three-tab bar.
		System.out.println("tabs: " + texts(main.findViewById(intent.getBooleanExtra("horl", false) ? R.id.mLinearLayout : R.id.mLinearLayout_2)));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("my house row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		// the rows' site pictures arrive before the server stops
		idle(1000);
		printToasts();
	}

	private static void printToasts() {
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}

	/**
	 * Walks the view tree depth first: a TextView gives its text and a space, a ViewGroup joins
	 * its children's results, and any other view gives an empty string; a row holding texts A and
	 * B yields "A B ".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}
}
