/*
 * Runs MainActivity and More under Robolectric to check how the tabs are wired and what the More
 * screen does. The first test reads each tab's Intent through tabIntent and checks its target
 * class. It then switches tabs through the radio buttons and checks that the logo is gone once the
 * main looper has run three seconds ahead. The second test starts More with the fourth tab's
 * Intent and clicks its rows to check the about dialog and the share chooser.
 */
package com.melbelio.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsFourTabsFollowsTheRadioButtonsAndHidesTheLogo() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		Class<?>[] children = {STS.class, Train.class, Station.class, More.class};
		for (int i = 0; i < children.length; i++) {
			// Tags run from tab1 to tab4, so children[i] must be the activity for tag i+1.
			assertEquals(children[i].getName(), tabIntent(main, "tab" + (i + 1)).getComponent().getClassName());
		}
		assertEquals("tab1", tabs.getCurrentTabTag());
		((RadioButton) main.findViewById(R.id.radio_button3)).setChecked(true);
		assertEquals("tab3", tabs.getCurrentTabTag());
		((RadioButton) main.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals("tab1", tabs.getCurrentTabTag());

		View logo = main.findViewById(R.id.logo);
		assertEquals(View.VISIBLE, logo.getVisibility());
		// Advancing the main looper by three seconds runs whatever was posted to it with a delay
		// due by then. The logo must still be visible before that.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.GONE, logo.getVisibility());
	}

	/** The Intent that MainActivity gives a tab; the tab's activity is started with it. */
	static Intent tabIntent(MainActivity main, String tag) {
		// Two shadows are needed: the TabHost's shadow finds the TabSpec by its tag, and the
		// TabSpec's shadow exposes the Intent set as its content.
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void moreShowsAboutAndSharesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		More more = Robolectric.buildActivity(More.class, tabIntent(main, "tab4")).setup().get();
		ListView list = (ListView) more.findViewById(R.id.more_list);
		shadowOf(list).performItemClick(1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.about), shadowOf(about).getTitle().toString());
		assertEquals(more.getString(R.string.aboutcontent), shadowOf(about).getMessage().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets anything the OK click posted run before isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(false, about.isShowing());

		shadowOf(list).performItemClick(0);
		// createChooser wraps the share Intent, so the started Intent is the chooser and the
		// ACTION_SEND Intent is carried in its EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT).contains(more.getString(R.string.app_name)));
	}
}
