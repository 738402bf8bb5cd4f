/*
 * Walks the sign-up, sign-in and password-recovery screens against the server at Backend.apiUrl(),
 * typing into fields and clicking buttons as a user would. The screens answer later, not at the
 * click, so nextStarted and dialogMessage alternately idle the main looper and sleep until the
 * expected activity start or result dialog appears. Both give up after 200 rounds. The @Before
 * step resets the shared database and sets apiURL before any screen is built. Accounts for the
 * sign-in and recovery tests are created beforehand through DeviceRegistrar.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.gpstracker.R;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

	@Before
	public void pointAtBackend() throws Exception {
		DatabaseHelper.resetShared();
		SettingsFactory.create(RuntimeEnvironment.getApplication()).setValue("apiURL", Backend.apiUrl());
	}

	/** Idles the main looper until the activity starts another one (the app's threads run meanwhile). */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// Each round moves the looper clock 100 ms forward, so delayed posts also fire, then
		// sleeps 20 ms. After 200 rounds the method returns null, and a caller that reads
		// getComponent on that null throws.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static String dialogMessage() throws InterruptedException {
		// the progress dialog shows first; the result dialog follows it
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Once the latest dialog is a non-progress dialog, its message is returned. If the loop
		// runs out while only the progress dialog is showing, that dialog's message is returned
		// instead.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The stand-in server lives as long as the JVM: each account gets a new e-mail. */
	private static String newEmail() {
		return "account" + System.nanoTime() + "@example.org";
	}

	/**
	 * The typed text is returned so a value such as the new e-mail can be kept for later checks,
	 * for example Backend.devicesOf.
	 */
	private static String type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		return text;
	}

	@Test
	public void splashSendsSignedOutUserToSelectSign() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// With a freshly reset database nobody is signed in, so the splash hands over to
		// SelectSign.
		assertEquals(SelectSign.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void signUpReachesDeviceSetupThenMain() throws Exception {
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		String email = type(signUp, R.id.etLogin, newEmail());
		type(signUp, R.id.etPassword, "secret1");
		type(signUp, R.id.etRetypePassword, "secret1");
		signUp.findViewById(R.id.cbTerms).performClick();
		signUp.findViewById(R.id.btnSignUp).performClick();
		Intent setup = nextStarted(signUp);
		assertEquals(DeviceSetup.class.getName(), setup.getComponent().getClassName());
		// As soon as SignUp moves on, the server already lists exactly one device for the new
		// e-mail.
		assertEquals(1, Backend.devicesOf(email).size());

		// DeviceSetup is built from the intent SignUp started, so it receives whatever extras
		// SignUp put there.
		DeviceSetup deviceSetup = Robolectric.buildActivity(DeviceSetup.class, setup).setup().get();
		type(deviceSetup, R.id.etName, "Mum");
		type(deviceSetup, R.id.etEmail, email);
		deviceSetup.findViewById(R.id.btnSubmit).performClick();
		Intent alerts = nextStarted(deviceSetup);
		assertEquals(AlertsSetup.class.getName(), alerts.getComponent().getClassName());
		// the name came back from the server with the account's devices
		assertEquals("Mum", DeviceRegistry.getInstance(deviceSetup).getCurrentDevice().getName());

		AlertsSetup alertsSetup = Robolectric.buildActivity(AlertsSetup.class, alerts).setup().get();
		alertsSetup.findViewById(R.id.btnAlertsSetupDone).performClick();
		assertEquals(Main.class.getName(), nextStarted(alertsSetup).getComponent().getClassName());
	}

	@Test
	public void signInWithWrongPasswordShowsAuthErrorAndEmptyEmailDisablesButton() throws Exception {
		String email = newEmail();
		// The account is created directly, with a known password, so the test can start at the
		// sign-in screen.
		new DeviceRegistrar(RuntimeEnvironment.getApplication()).registerNewUserWithData(email, "right-one",
				new ArrayList<String>());
		SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		type(signIn, R.id.etLogin, email);
		type(signIn, R.id.etPassword, "wrong-one");
		signIn.findViewById(R.id.btnSignIn).performClick();
		// The wrong password produces the signin_auth_error_message text in the dialog that
		// follows the progress dialog.
		assertEquals(signIn.getString(R.string.signin_auth_error_message), dialogMessage());

		// Clearing the e-mail field disables the sign-in button without any click.
		type(signIn, R.id.etLogin, "");
		assertFalse(signIn.findViewById(R.id.btnSignIn).isEnabled());
	}

	@Test
	public void forgotPasswordShowsResult() throws Exception {
		String email = newEmail();
		new DeviceRegistrar(RuntimeEnvironment.getApplication()).registerNewUserWithData(email, "secret1",
				new ArrayList<String>());
		ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		type(forgot, R.id.etLogin, email);
		forgot.findViewById(R.id.btnSubmit).performClick();
		// A registered e-mail makes recovery end in the pass_recovery_ok_message dialog.
		assertEquals(forgot.getString(R.string.pass_recovery_ok_message), dialogMessage());
	}
}
