package com.brarinix.fenrinia.api.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.providers.Readings;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.loaders.ReadingsCursorLoader;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newDatabase() {
		DatabaseHelper.resetShared();
	}

	private void saveReading(String deviceId, int timestamp, int visibility) throws Exception {
		Reading reading = new Reading();
		reading.setDeviceId(deviceId);
		reading.setTimestamp(timestamp);
		reading.setStatus("n");
		reading.setData(new JSONObject().put("battery", timestamp));
		reading.setVisibility(visibility);
		new ReadingsTable(context).save(reading);
	}

	@Test
	public void settingIsReadBackByANewSettings() {
		SettingsFactory.create(context).set("deviceId", "42");
		assertEquals("42", SettingsFactory.create(context).get("deviceId"));
		assertEquals("900", SettingsFactory.create(context).getValue("syncInterval"));
	}

	@Test
	public void latestVisibleReadingPerDevice() throws Exception {
		saveReading("1", 100, 1);
		saveReading("1", 300, 1);
		saveReading("1", 400, 0); // hidden: skipped
		saveReading("2", 200, 1);
		DeviceReadings readings = DeviceReadings.getInstance(context);
		assertEquals(300, readings.getLatestReading("1").getTimestamp());
		assertEquals(200, readings.getLastReadingFor("2").getTimestamp());
		assertEquals(0, readings.getReading("3").getId());
	}

	@Test
	public void alertSavedListedAndChanged() {
		AlertDao dao = AlertDaoProvider.getInstance(context);
		AlertRecord alert = new AlertRecord();
		alert.setType("overSpeed");
		alert.setStatus("n");
		alert.setValue("e");
		long id = dao.saveAlert(alert, true);

		List<AlertRecord> list = dao.getAlerts("overSpeed");
		assertEquals(1, list.size());
		assertEquals(1, dao.getActiveAlerts("overSpeed").size());

		Alert stored = list.get(0);
		stored.setValue("i");
		dao.save(stored);
		assertEquals("i", dao.getAlert(id).getValue());
		assertEquals(0, dao.getActiveAlerts("overSpeed").size());
		assertNull(dao.getAlert(id + 1));
	}

	@Test
	public void loaderWithOneBoundJoinsTheReadingsAfterIt() throws Exception {
		saveReading("8", 1700000000, 1);
		Cursor cursor = new ReadingsCursorLoader(context, 1699999000, null).loadInBackground();
		int joined = 0;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			joined += cursor.isNull(cursor.getColumnIndex("readings")) ? 0 : 1;
		}
		cursor.close();
		assertEquals(1, joined);
	}

	@Test
	public void providerAnswersOnReadingsUri() throws Exception {
		saveReading("7", 500, 1);
		Cursor cursor = context.getContentResolver().query(Readings.contentUri, null, "_deviceId = ?",
				new String[] { "7" }, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(500, cursor.getInt(cursor.getColumnIndex("_timestamp")));
		cursor.close();
	}
}
