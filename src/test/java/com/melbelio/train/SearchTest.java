/*
 * Drives each of the three searches from its tab, from typing to the screen the search ends on.
 * The query helper starts a tab's activity with the Intent MainActivity gives it, fills its fields
 * and clicks its button. outcome then polls until the search starts an activity or shows a dialog.
 * A started Intent is rendered through Result, and its adapter rows are read back by view id; a
 * dialog has its message checked and is closed. Pages come from a local TimetableSite HTTP server,
 * reached through the JVM's HTTP proxy properties.
 */
package com.melbelio.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import timetable.TimetableSite;

/** The three searches, run from their tabs against the timetable site's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Started before each test and stopped after it, so every test gets a fresh server.
	 */
	private HttpServer site;

	@Before
	public void startSite() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address
		// for the proxy setting.
		site = TimetableSite.start(0);
		// These properties are process-wide, so HTTP requests that honour the proxy settings go to
		// this server. searchesEndOnTheirErrorDialogs later repoints the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
	}

	@After
	public void stopSite() {
		site.stop(0);
	}

	/** Starts a tab's activity as MainActivity gives it, types into its fields and clicks query. */
	private static Activity query(String tab, Class<? extends Activity> type, int button, int[] fields, String... texts) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity activity = Robolectric.buildActivity(type, MainActivityTest.tabIntent(main, tab)).setup().get();
		// fields and texts pair up by index, so texts needs at least as many entries as fields.
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(texts[i]);
		}
		// The search is not awaited here; callers hand the returned activity to outcome.
		activity.findViewById(button).performClick();
		return activity;
	}

	/** Runs the main looper until the search starts an activity or shows a dialog other than the progress. */
	private static Object outcome(Activity activity) throws InterruptedException {
		// 500 rounds with a 20 ms sleep each allow about ten seconds before failing. The sleep
		// gives work off the main thread time to finish, and each idle runs what has been posted
		// to the main looper.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is a subclass of AlertDialog, so it is ruled out by type. Only a
			// dialog that is still showing counts, which skips an earlier query's dialog already
			// closed by assertDialog.
			if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the search neither started an activity nor showed a dialog");
	}

	/** The Result screen built from the Intent; its title and the views of each row its adapter shows. */
	private static Result result(Intent intent) {
		return Robolectric.buildActivity(Result.class, intent).setup().get();
	}

	private static String title(Result result) {
		return ((TextView) result.findViewById(R.id.title_result)).getText().toString();
	}

	private static String text(Result result, int row, int id) {
		ListView list = (ListView) result.findViewById(R.id.result_list);
		// A null convertView asks the adapter for a new row view rather than a recycled one, so
		// any row can be read without laying out the list.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void stationToStationEndsOnResult() throws Exception {
		Activity sts = query("tab1", STS.class, R.id.query_sts, new int[] {R.id.start_sts, R.id.end_sts}, "北京西", "武汉");
		Intent intent = (Intent) outcome(sts);
		assertEquals(Tools.STS_TAG, intent.getIntExtra(Tools.SEARCHTRAIN, 0));
		ArrayList<STSMessage> list = intent.getParcelableArrayListExtra(Tools.STSLIST_TAG);
		assertEquals(2, list.size());

		Result result = result(intent);
		assertEquals("北京西—武汉", title(result));
		assertEquals("车次:Z53", text(result, 0, R.id.train_stsadapter));
		assertEquals("发时:21:00", text(result, 0, R.id.stime_stsadapter));
		// With the server's times, 21:00 is minute 1260, and the 06:50 arrival, carried past
		// midnight by later, is 410 + 1440 = 1850. The 590 minutes between them give 9小时50分, and
		// 1850 / 1440 = 1 > 0 puts 次日 in the day cell.
		assertEquals("到时:次日", text(result, 0, R.id.day_stsadapter));
		assertEquals("06:50", text(result, 0, R.id.etime_stsadapter));
		assertEquals("时间:9小时50分", text(result, 0, R.id.time_stsadapter));
		assertEquals("里程:1225公里", text(result, 0, R.id.length_stsadapter));
		// The fare is 1225 km × 0.1 = 122.5 yuan, which Math.round takes up to 123.
		assertEquals("硬座123元", text(result, 0, R.id.ticket_stsadapter));
		// the same-day train after the overnight one arrives on its own day
		assertEquals("车次:T1", text(result, 1, R.id.train_stsadapter));
		assertEquals(" 车型:特快", text(result, 1, R.id.status_stsadapter));
		// The day cell is empty, so only the label is left.
		assertEquals("到时:", text(result, 1, R.id.day_stsadapter));
		assertEquals("17:10", text(result, 1, R.id.etime_stsadapter));
	}

	@Test
	public void trainNumberEndsOnResult() throws Exception {
		Activity train = query("tab2", Train.class, R.id.query_trainnumber, new int[] {R.id.train_number}, "Z53");
		Intent intent = (Intent) outcome(train);
		assertEquals(Tools.TRAIN_TAG, intent.getIntExtra(Tools.SEARCHTRAIN, 0));
		assertEquals(4, intent.getParcelableArrayListExtra(Tools.TRAIN_LIST_TAG).size());

		Result result = result(intent);
		assertEquals("Z53直达特快\t北京西—长沙", title(result));
		assertEquals("1. ", text(result, 0, R.id.index_trainadapter));
		assertEquals("北京西", text(result, 0, R.id.station_trainadapter));
		assertEquals("\t", text(result, 0, R.id.stime_trainadapter));
		assertEquals("开车:21:00", text(result, 0, R.id.etime_trainadapter));
		assertEquals("2. ", text(result, 1, R.id.index_trainadapter));
		assertEquals("郑州", text(result, 1, R.id.station_trainadapter));
		assertEquals("到达:02:40", text(result, 1, R.id.stime_trainadapter));
		// The stop time is 郑州's 02:48 departure, checked in stationEndsOnResult, minus its 02:40
		// arrival, which gives 8 minutes.
		assertEquals("时间:8分", text(result, 1, R.id.time_trainadapter));
		assertEquals("里程:689公里", text(result, 1, R.id.length_trainadapter));
	}

	@Test
	public void stationEndsOnResult() throws Exception {
		Activity station = query("tab3", Station.class, R.id.query_station, new int[] {R.id.station}, "郑州");
		Intent intent = (Intent) outcome(station);
		assertEquals(Tools.STATION_TAG, intent.getIntExtra(Tools.SEARCHTRAIN, 0));
		// three trains; the footer row after them has no train link and adds none
		assertEquals(3, intent.getParcelableArrayListExtra(Tools.STATION_LIST_TAG).size());

		Result result = result(intent);
		assertEquals("郑州", title(result));
		assertEquals("车次:Z53", text(result, 0, R.id.train_stationadapter));
		assertEquals("到达时间:02:40", text(result, 0, R.id.atime_stationadapter));
		assertEquals("开车时间:02:48", text(result, 0, R.id.gtime_stationadapter));
		assertEquals("始发:北京西", text(result, 0, R.id.sstation_stationadapter));
		assertEquals("终到:长沙", text(result, 0, R.id.estation_stationadapter));
		// Row 2 is the third and last train, just before the footer.
		assertEquals("车次:K599", text(result, 2, R.id.train_stationadapter));
		assertEquals(" 车型:快速", text(result, 2, R.id.status_stationadapter));
		assertEquals("始发:石家庄", text(result, 2, R.id.sstation_stationadapter));
	}

	private static void assertDialog(Object outcome, Activity activity, int message) {
		assertTrue(outcome instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) outcome;
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
		// An error must not come with a started activity as well.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Clicking OK and idling closes the dialog, so outcome for the next query does not find it
		// still showing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void searchesEndOnTheirErrorDialogs() throws Exception {
		// Each blank required field must end on that tab's own input error rather than on a
		// result.
		Activity sts = query("tab1", STS.class, R.id.query_sts, new int[] {R.id.start_sts, R.id.end_sts}, "北京西", "");
		assertDialog(outcome(sts), sts, R.string.error_sts);
		Activity train = query("tab2", Train.class, R.id.query_trainnumber, new int[] {R.id.train_number}, "");
		assertDialog(outcome(train), train, R.string.error_train);
		Activity station = query("tab3", Station.class, R.id.query_station, new int[] {R.id.station}, "");
		assertDialog(outcome(station), station, R.string.error_station);

		// A station the data does not hold gets a table with only the 共0趟 footer row, and the
		// search must end on the no-message error.
		station = query("tab3", Station.class, R.id.query_station, new int[] {R.id.station}, "上海");
		assertDialog(outcome(station), station, R.string.error_nomsg);

		// Opening a socket on port 0 and then closing it leaves a local port with nothing
		// listening. The request through the proxy is therefore refused, and the search must end
		// on the network error.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		train = query("tab2", Train.class, R.id.query_trainnumber, new int[] {R.id.train_number}, "T1");
		assertDialog(outcome(train), train, R.string.error_net);
	}

	/** Writes each message to a Parcel, reads it back through its CREATOR and compares every getter. */
	@Test
	public void messagesComeBackWholeThroughAParcel() throws Exception {
		Parcelable[] messages = {
				new STSMessage("t", "s", "ss", "es", "st", "d", "et", "tm", "l", "tk"),
				new TrainMessage("t", "i", "s", "st", "et", "tm", "l"),
				new StationMessage("t", "s", "b", "st", "at", "se", "gt", "e", "et")};
		for (Parcelable message : messages) {
			Parcel parcel = Parcel.obtain();
			message.writeToParcel(parcel, 0);
			// Writing leaves the position at the end; rewinding to 0 lets createFromParcel read
			// from the first field.
			parcel.setDataPosition(0);
			// CREATOR is read as a static field through getField, which finds it only if it is
			// public.
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) message.getClass().getField("CREATOR").get(null);
			Object copy = creator.createFromParcel(parcel);
			parcel.recycle();
			for (Method getter : message.getClass().getMethods()) {
				// Every public no-argument method whose name starts with get is compared, getClass
				// from Object included. Each constructor argument is a different string, so a
				// value read back into the wrong field fails.
				if (getter.getName().startsWith("get") && getter.getParameterCount() == 0) {
					assertEquals(getter.getName(), getter.invoke(message), getter.invoke(copy));
				}
			}
		}
	}
}
