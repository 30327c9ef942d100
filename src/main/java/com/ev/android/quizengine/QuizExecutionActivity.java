/*
 * Loads a scenario from XML, builds the quiz screen with an optional title, and hosts a
 * ScenarioRunner view that plays it from scene 1. The XML path comes from the launching intent, or
 * defaults to the asset scenario.xml. A path that isn't relative is read from the file system, a
 * relative one from assets. When the activity pauses and resumes, it stops and restarts the
 * runner's scene objects.
 */
package com.ev.android.quizengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ev.android.quizengine.scenario.Scenario;
import com.ev.utils.IOUtils;

import java.io.File;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class QuizExecutionActivity extends Activity {

	private static final String SCENARIO_XML = "scenario.xml";
	public static final String PARAM_SCENARIO_XML="scenario_xml";
	public static final String PARAM_TITLE_MSG="title_msg";
	private String titleMsg;
	
	private FrameLayout quizFrame;
	private ScenarioRunner scenarioRunner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_screen);

		String scenarioXml=null;
		try {
			Intent intent = getIntent();
			// Extras may be absent, and then the asset default applies and no title is shown.
			if (intent.getExtras() != null) {
			   scenarioXml = intent.getExtras().getString(PARAM_SCENARIO_XML);
			   titleMsg = intent.getExtras().getString(PARAM_TITLE_MSG);
			}
			Scenario scenario;
			if (scenarioXml == null) {
				scenarioXml = SCENARIO_XML;
			}
			if (!IOUtils.isRelativePath(scenarioXml)) {
				File file = new File(scenarioXml);
				scenario = new Persister().read(Scenario.class, file);
			} else {
				InputStream input = getAssets().open(scenarioXml);
				try {
					scenario = new Persister().read(Scenario.class, input);
				} finally {
					if (input != null) {
						input.close();
					}
				}
			}
			quizFrame = findViewById(R.id.quizFrame);
			
			TextView titleMsgView=findViewById(R.id.titleMsg);
			// A missing or empty title frees its space when the parent is a LinearLayout.
			// Otherwise the view only turns invisible and keeps its space.
			if ((titleMsg==null)||(titleMsg.length()==0)) {
				if (titleMsgView.getParent() instanceof LinearLayout){
					((LinearLayout)titleMsgView.getParent()).removeView(titleMsgView);
				} else {
				   titleMsgView.setVisibility(View.INVISIBLE);
				}
			} else {
				titleMsgView.setText(titleMsg);
			}
			
			this.scenarioRunner = new ScenarioRunner(scenario, quizFrame, this);
			quizFrame.addView(scenarioRunner, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Play starts at the scene stored under id 1 in the scenario's scene map.
			scenarioRunner.moveToScene(1);
		} catch (Exception e) {
			// A failure anywhere above leaves scenarioRunner null if it wasn't built yet, which
			// onPause and onResume check for.
			e.printStackTrace();
			Toast.makeText(this, "Error executing scenario:" + e,
					Toast.LENGTH_LONG).show();
		}
	}
			
	public ScenarioRunner getScenarioRunner() {
		return scenarioRunner;
	}
	
	public FrameLayout getQuizFrame(){
		return quizFrame;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// the runner is missing when the scenario failed to load
		if (scenarioRunner != null) {
			scenarioRunner.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scenarioRunner != null) {
			scenarioRunner.resume();
		}
	}
}
