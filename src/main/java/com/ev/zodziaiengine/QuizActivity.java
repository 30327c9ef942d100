/*
 * Runs a quiz through the engine's QuizExecutionActivity and, once its scenario runner exists,
 * attaches feedback to the success and fail actions. Each feedback is a zooming picture whose
 * drawable name and duration come from configuration, paired with configured sound files when any
 * are listed. The two builders differ only in which keys and default drawable they use.
 */
package com.ev.zodziaiengine;

import android.os.Bundle;

import com.ev.android.quizengine.ActionManager;
import com.ev.android.quizengine.CompositeNotification;
import com.ev.android.quizengine.MultipleMediaNotification;
import com.ev.android.quizengine.Notification;
import com.ev.android.quizengine.QuizExecutionActivity;
import com.ev.android.quizengine.ZoomingPictureNotification;
import com.ev.android.quizengine.scenario.Picture;

public class QuizActivity extends QuizExecutionActivity {

	protected Notification getSuccessNotification()
	{
		String successMedia = ConfigHelper.getStringValue(ConfigHelper.SUCCESS_MEDIA, this);
		int duration = ConfigHelper.getIntValue(ConfigHelper.QUIZ_NOTIFICATION_DURATION, this);

		String key = ConfigHelper.getStringValue(ConfigHelper.QUIZ_SUCCESS_IMG_RES, this);
		// With no configured resource name the default evzodziai_success_img drawable is used.
		String successResName = key == null ? ConfigHelper.DEFAULT_QUIZ_SUCCESS_IMG : key;

		ZoomingPictureNotification n = new ZoomingPictureNotification(
				ConfigHelper.getId(successResName, "drawable", this),
				getQuizFrame(), 1, 600, duration);
		
		// A null or empty media list gives the picture alone; otherwise "a.mp3,b.mp3" splits into
		// two paths, played by one MultipleMediaNotification grouped with the picture in a
		// CompositeNotification.
		if (successMedia != null && successMedia.length() > 0) {
			String[] paths = successMedia.split(",");
			CompositeNotification cn = new CompositeNotification();
			cn.addNotification(n);
			MultipleMediaNotification media = new MultipleMediaNotification(paths);
			cn.addNotification(media);
			
			return cn;
		} else {
			return n;
		}
	}
	
	protected Notification getFailureNotification()
	{
		String failureMedia = ConfigHelper.getStringValue(ConfigHelper.FAILURE_MEDIA, this);
		int duration = ConfigHelper.getIntValue(ConfigHelper.QUIZ_NOTIFICATION_DURATION, this);

		String key = ConfigHelper.getStringValue(ConfigHelper.QUIZ_FAIL_IMG_RES, this);
		// Same rule as the success case, falling back to evzodziai_fail_img.
		String failResName = key == null ? ConfigHelper.DEFAULT_QUIZ_FAIL_IMG : key;
		
		Notification n = new ZoomingPictureNotification(ConfigHelper.getId(failResName, "drawable", this),
				getQuizFrame(), 1, 600, duration);

		// Mirrors the success branch, using the comma-separated failure_media value.
		if (failureMedia != null && failureMedia.length() > 0) {
			String[] paths = failureMedia.split(",");
			CompositeNotification cn = new CompositeNotification();
			cn.addNotification(n);
			MultipleMediaNotification media = new MultipleMediaNotification(paths);
			cn.addNotification(media);
			
			return cn;
		} else {
			return n;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, which sets up the scenario runner, or leaves it null and shows
		// the error toast when the scenario can't be read. Both the "success" and "fail" handlers
		// must be registered there.
		if (getScenarioRunner() == null)
			return;
		ActionManager am = getScenarioRunner().getActionManager();
		// Each notification is built once here, reading configuration at that moment.
		am.getActionHandler(Picture.ACTION_SUCCESS).setNotification(getSuccessNotification());
		am.getActionHandler(Picture.ACTION_FAIL).setNotification(getFailureNotification());
	}	
}
