package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenrinia.gpstracker.R;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}
}
