/*
 * Places the home-screen widget through Robolectric's widget manager. The HomeScreen shadow
 * parcels each pushed RemoteViews and reapplies the copy on the main thread. The tests then check
 * the widget's last-place label and the activities its buttons start. widgetFor stores one reading
 * for this phone's device id 7, creates the widget and polls until the place text appears. click
 * returns the class name of the next started activity.
 */
package com.fenrinia.familysafety.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.SplashScreen;
import com.fenrinia.gpstracker.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

	/** The home screen: applies what a provider pushes to each of its widgets, on its main thread. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(final ComponentName provider, RemoteViews views) {
			// Writing the views to a Parcel and reading them back gives the copy another process
			// would receive, so only what survives parceling reaches the widget.
			Parcel parcel = Parcel.obtain();
			views.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			final RemoteViews sent = RemoteViews.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			// Applying the copy is posted to the main looper, so it happens when the test idles.
			// The ids come from the provider, so every widget of that provider is updated.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					updateAppWidget(getAppWidgetIds(provider), sent);
				}
			});
		}
	}

	private static String click(View widget, int id) {
		widget.findViewById(id).performClick();
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** Stores this phone's last reading with the given data, puts a widget on the home screen and waits for its place. */
	private static View widgetFor(String readingData) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		DatabaseHelper.resetShared();
		SettingsFactory.create(ctx).setValue("deviceId", "7");
		Reading reading = new Reading();
		reading.setDeviceId("7");
		reading.setTimestamp(1700000000);
		reading.setStatus("n");
		reading.setData(new JSONObject(readingData));
		// The reading is saved before the widget is created, so the provider's first update can
		// already find it.
		new ReadingsTable(ctx).save(reading);

		ShadowAppWidgetManager homeScreen = shadowOf(AppWidgetManager.getInstance(ctx));
		int id = homeScreen.createWidget(Widget.class, R.layout.widget);
		TextView place = (TextView) homeScreen.getViewFor(id).findViewById(R.id.tvWidgetLastPlace);
		// The place is filled in later. Each 50 ms pass idles the main looper to run posted
		// updates and looks the label up again, because an update replaces the views; the loop
		// gives up after about 5 s.
		for (int i = 0; i < 100 && place.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			place = (TextView) homeScreen.getViewFor(id).findViewById(R.id.tvWidgetLastPlace);
		}
		homeScreen.getAppWidgetProviderFor(id).onDisabled(ctx);
		return homeScreen.getViewFor(id);
	}

	private static String place(View widget) {
		return ((TextView) widget.findViewById(R.id.tvWidgetLastPlace)).getText().toString();
	}

	@Test
	public void theWidgetShowsTheLastPlaceAndOpensTheAppSettingsAndPanic() throws Exception {
		View widget = widgetFor("{\"pos\":{\"translatedAddress\":\"Praterstern 1, null\",\"loc\":{\"lat\":48.2,\"lon\":16.4}}}");
		// The null part of the stored address is left out of the label, so Praterstern 1, null
		// shows as Praterstern 1, with its comma.
		assertEquals("Praterstern 1, ", place(widget));

		assertEquals(SplashScreen.class.getName(), click(widget, R.id.llWidgetApp));
		assertEquals(SettingsScreen.class.getName(), click(widget, R.id.ivSettings));
		assertEquals(WidgetDialogPanic.class.getName(), click(widget, R.id.llWidgetBtnPanic));
	}

	@Test
	public void aReadingWithoutAnAddressShowsWhatTheLookupFound() throws Exception {
		View widget = widgetFor("{\"pos\":{\"loc\":{\"lat\":48.2,\"lon\":16.4}}}");
		// With no translatedAddress in the reading, the label must end up as the not-found text.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.profile_addr_notfound), place(widget));
	}
}
