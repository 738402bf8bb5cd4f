/*
 * Runs on the IntentService worker thread for each delivered intent. It takes the recognition
 * result's most probable activity, turns its type into a text label, and hands the label, its
 * confidence and the result's time to DeviceStateLogger.
 */
package com.fenrinia.familysafety;

import android.app.IntentService;
import android.content.Intent;

import com.brarinix.fenrinia.api.dataAcquirer.DeviceStateLogger;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity detections that LocationAcquirer asked for and keeps the most probable
 * one, named as the readings store it ("in vehicle", "walking"...), for the next reading.
 */
public class ActRecognitionIntent extends IntentService {

	public ActRecognitionIntent() {
		// The name given to super only labels the IntentService's worker thread.
		super("ActRecognitionIntent");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent, or one carrying no recognition result, is dropped without logging
		// anything.
		if (intent != null && ActivityRecognitionResult.hasResult(intent)) {
			ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
			DetectedActivity activity = result.getMostProbableActivity();
			DeviceStateLogger.setDetectedActivity(activityName(activity.getType()), activity.getConfidence(),
					result.getTime());
		}
	}

	/**
	 * Types outside this list, DetectedActivity.UNKNOWN among them, map to "unknown".
	 */
	static String activityName(int type) {
		switch (type) {
		case DetectedActivity.IN_VEHICLE:
			return "in vehicle";
		case DetectedActivity.ON_BICYCLE:
			return "on bicycle";
		case DetectedActivity.ON_FOOT:
			return "on foot";
		case DetectedActivity.STILL:
			return "still";
		case DetectedActivity.TILTING:
			return "tilting";
		case DetectedActivity.WALKING:
			return "walking";
		case DetectedActivity.RUNNING:
			return "running";
		default:
			return "unknown";
		}
	}
}
