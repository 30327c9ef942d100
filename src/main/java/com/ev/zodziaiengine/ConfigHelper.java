/*
 * Names of the configuration values and resources the engine looks up by name through the
 * inherited RuntimeResourceHelper methods, such as getStringValue, getIntValue and getDrawable.
 */
package com.ev.zodziaiengine;

import com.ev.utils.RuntimeResourceHelper;

public class ConfigHelper extends RuntimeResourceHelper {

	public static final String ITEM_COUNT = "evzodziai.item_count";

	public static final String SPLASH_IMG = "evzodziai_splash_img";
	public static final String EXIT_SPLASH_ID = "evzodziai.exit_splash_id";
	/**
	 * Its value is a package name; ExitSplashActivity hides the view with id section_ plus that
	 * name with dots turned to underscores.
	 */
	public static final String HIDE_MARKET_LINK_FOR = "evzodziai.hide_market_link_for";
	public static final String EXIT_SPLASH_TIMEOUT = "evzodziai.exit_splash_timeout";
	public static final String SKIP_EXIT_SPLASH = "evzodziai.skip_exit_splash";
	public static final String APP_NAME = "app_name";
	public static final String SUCCESS_MEDIA = "success_media";
	public static final String FAILURE_MEDIA = "failure_media";
	public static final String QUIZ_NOTIFICATION_DURATION = "quiz_notification_duration";

	/**
	 * When these keys yield no value, QuizActivity falls back to the DEFAULT_ drawable names
	 * below.
	 */
	public static final String QUIZ_FAIL_IMG_RES = "evquiz.fail_drawable";
	public static final String QUIZ_SUCCESS_IMG_RES = "evquiz.success_drawable";

	public static final String DEFAULT_QUIZ_FAIL_IMG = "evzodziai_fail_img";
	public static final String DEFAULT_QUIZ_SUCCESS_IMG = "evzodziai_success_img";

	public static final String CORDOVA_NATIVE_IFACE = "evzodziai.cordova_native_iface";

}
