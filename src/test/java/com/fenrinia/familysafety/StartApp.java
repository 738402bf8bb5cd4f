package com.fenrinia.familysafety;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

import backend.Backend;

/**
 * The start: Robolectric is the Android host. Launches the manifest's LAUNCHER activity, follows each
 * activity the app itself starts, writes a PNG of every screen shown to target/screens/ and prints the
 * chain. Run with: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Settings settings = SettingsFactory.create(RuntimeEnvironment.getApplication());
		settings.set("apiURL", Backend.apiUrl());
		settings.set("invitationsURL", Backend.invitationsUrl());
		settings.set("paypalPreapprovalURL", Backend.paypalPreapprovalUrl());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0);
		intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
		File dir = new File("target/screens");
		dir.mkdirs();
		StringBuilder chain = new StringBuilder();
		for (int n = 1; intent != null && n <= 8; n++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			Intent next = settle(activity);
			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			String name = n + "-" + cls.getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			chain.append(chain.length() == 0 ? "" : " -> ").append(cls.getSimpleName());
			System.out.println("screen " + n + ": " + cls.getName() + " -> target/screens/" + name);
			intent = next;
		}
		System.out.println("chain: " + chain);
	}

	/** Lets the app's own timers and threads run for a few seconds; returns the activity it starts, if any. */
	private static Intent settle(Activity activity) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}
}
