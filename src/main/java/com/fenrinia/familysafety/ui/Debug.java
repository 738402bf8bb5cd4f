/*
 * Builds the developer screen. It copies the email and code extras into a Record and creates three
 * callback runnables that the listeners can run. It then wires the fill, login, token and
 * token-parse buttons to listener classes. All of them get this activity, and the fill and login
 * listeners also get the two input fields.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.fenrinia.gpstracker.R;

/**
 * A developer screen: two fields filled from the extras "email" and "code", tried against the
 * invitations server, and this phone's registration token read and parsed.
 */
public class Debug extends Activity {

	/** The values the fill button puts in the two fields. */
	static final class Record {
		String email;
		String code;
	}

	Context context;
	Record record;
	Runnable onValidated;
	Runnable onCode;
	Runnable onError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug);
		context = this;
		record = new Record();
		// getStringExtra returns null for a missing extra, so either record field may be null.
		record.email = getIntent().getStringExtra("email");
		record.code = getIntent().getStringExtra("code");
		onValidated = new DebugValidatedRunnable(this);
		onCode = new DebugCodeRunnable(this);
		onError = new DebugErrorRunnable(this);

		EditText emailField = (EditText) findViewById(R.id.etLogin);
		EditText codeField = (EditText) findViewById(R.id.etCode);
		// The fill and login listeners share the same two EditText instances, so text put in by
		// fill is what login reads.
		findViewById(R.id.btnFill).setOnClickListener(new DebugFillClickListener(this, emailField, codeField));
		findViewById(R.id.btnLogin).setOnClickListener(new DebugLoginClickListener(this, emailField, codeField));
		findViewById(R.id.btnToken).setOnClickListener(new DebugTokenClickListener(this));
		findViewById(R.id.btnTokenParse).setOnClickListener(new DebugTokenParseClickListener(this));
	}
}
