/*
 * Shows the mode chooser screen, filled with the configured app name and splash image, and starts
 * learn or quiz mode from its two buttons. Learn mode gets a freshly built card model and a card
 * image margin as intent extras; quiz mode gets the scenario XML and title only once
 * setScenarioXml has been given a value. A back press shows the exit splash class set by
 * setExitSplashActivity unless configuration skips it, then finishes. Subclasses reshape it
 * through protected hooks such as getContentView and getLearnModeModel.
 */
package com.ev.zodziaiengine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.learnmodedroidengine.LearnModeActivity;
import com.ev.learnmodedroidengine.model.LearnModeModel;

public class ChooseModeActivity extends Activity {

	private Class<? extends Activity> exitSplashActivity = ExitSplashActivity.class;

	private String scenarioXml = null;
	
	protected LearnModeModel getLearnModeModel()
	{
		// One card per number from 1 to the configured item count; the model is Parcelable so it
		// can travel as an extra.
		return new ZodziaiLearnModel(this, ConfigHelper.getIntValue(ConfigHelper.ITEM_COUNT, this));
	}
	
	protected void launchLearnMode()
	{
		Intent i = new Intent(this, LearnModeActivity.class);
		i.putExtra(LearnModeActivity.Companion.getLearnModeModelKey(), getLearnModeModel());
		i.putExtra(LearnModeActivity.Companion.getCardImageMarginKey(), getLearnModelCardImageMarginDp());
		startActivity(i);
	}

	protected void launchQuizMode()
	{
		Intent i = new Intent(this, QuizActivity.class);
		// With no scenario set, QuizActivity starts with no extras at all.
		if (scenarioXml != null) {
			i.putExtra(QuizActivity.PARAM_SCENARIO_XML, scenarioXml);
			i.putExtra(QuizActivity.PARAM_TITLE_MSG, getQuizTitleMsg());
		}
		startActivity(i);
	}	
	
	protected int getContentView()
	{
		return R.layout.choose_mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getContentView());
		
		TextView tv = findViewById(R.id.splashAppName);
		if (tv != null)
			tv.setText(ConfigHelper.getStringValue(ConfigHelper.APP_NAME, this));
		ImageView img = findViewById(R.id.splashImg);
		if (img != null)
			img.setImageDrawable(ConfigHelper.getDrawable(ConfigHelper.SPLASH_IMG, this));
		
		// Both buttons must exist in whatever layout getContentView returns, since they are used
		// without null checks.
		View learnBtn = findViewById(R.id.learnBtn);
		View quizBtn = findViewById(R.id.quizBtn);
		learnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchLearnMode();
			}
		});

		quizBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchQuizMode();
			}
		});
	}

	private boolean isPackageInstalled(String packagename)
	{
		PackageManager pm = getPackageManager();
		 try
		 {
		     pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		     return true;
		 }
		 catch (PackageManager.NameNotFoundException ex)
		 {
			 return false;
		 }
	}

	@Override
	public void onBackPressed() {
		// Defaults to false, so the splash shows unless the flag is configured true; finish runs
		// either way.
		if (!ConfigHelper.getBoolValue(ConfigHelper.SKIP_EXIT_SPLASH, this, false))
			startActivity(new Intent(this, getExitSplashActivity()));

		finish();
	}

	public Class<? extends Activity> getExitSplashActivity() {
		return exitSplashActivity;
	}

	public void setExitSplashActivity(Class<? extends Activity> exitSplashActivity) {
		this.exitSplashActivity = exitSplashActivity;
	}

	public String getScenarioXml() {
		return scenarioXml;
	}

	public void setScenarioXml(String scenarioXml) {
		this.scenarioXml = scenarioXml;
	}

	protected int getLearnModelCardImageMarginDp() {
		return 50;
	}

	protected boolean isQuizUnlocked() {
		return true;
	}

	protected String getQuizTitleMsg() {
		return null;
	}
}
