/*
 * Robolectric tests for quiz mode, run from the start screen's quiz button. The check taps the
 * scene in the ScenarioRunner and reads the notice added over the quiz frame. The scene is read
 * back from one pixel of its drawing. TitledQuizChooser stands for another app of the family: a
 * static field gives it a scenario file, which must be set before the activity is built, because
 * onCreate reads it. Sounds are told to last 1 s, and native graphics mode makes the drawn colours
 * real.
 */
package com.ev.zodziaiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.android.quizengine.ScenarioRunner;
import com.ev.gyvunaipaid.Zodziai;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizModeTest {

	/** A ChooseModeActivity of another app of the family: its own scenario file and title. */
	public static class TitledQuizChooser extends ChooseModeActivity {
		/**
		 * Path of the scenario file for the next chooser built; chooserOf sets it before building,
		 * since onCreate reads it.
		 */
		static String scenario;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set after super.onCreate, so it replaces whatever scenario the base class chose.
			setScenarioXml(scenario);
		}

		@Override
		protected String getQuizTitleMsg() {
			return "Kur šuo?";
		}
	}

	@Before
	public void soundsLastASecond() {
		// Every sound, such as a notice's, reports 1000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void rightPictureMovesToNextSceneWrongOneKeepsTheScene() {
		QuizActivity quiz = startQuiz(Robolectric.buildActivity(Zodziai.class).setup().get());
		// The app's own chooser gives no title, so no title view is made.
		assertNull(quiz.findViewById(com.ev.android.quizengine.R.id.titleMsg));
		FrameLayout frame = quiz.getQuizFrame();
		ScenarioRunner runner = quiz.getScenarioRunner();
		// Scene 1's background as drawn.
		assertEquals(0xFFFFF8E1, drawScene(runner));

		// scene 1 shows the dog above (right) and the cat below (wrong)
		touch(runner, runner.getWidth() / 2, runner.getHeight() * 3 / 4);
		// A notice is laid over the scene as a second child of the frame.
		assertNotice(frame, R.drawable.evzodziai_fail_img);
		// Advances the looper clock 2100 ms, after which the notice has been removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600 + 1500));
		assertEquals(1, frame.getChildCount());
		// A wrong choice keeps scene 1.
		assertEquals(0xFFFFF8E1, drawScene(runner));

		touch(runner, runner.getWidth() / 2, runner.getHeight() / 4);
		assertNotice(frame, R.drawable.evzodziai_success_img);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600 + 1500));
		assertEquals(1, frame.getChildCount());
		// The right choice moves to the next scene, which has a different background.
		assertEquals(0xFFE3F2FD, drawScene(runner));
	}

	@Test
	public void givenScenarioFileShowsItsTitle() throws Exception {
		// One scene on a white background that points to itself, read from a file this time.
		QuizActivity quiz = startQuiz(chooserOf("<scenario><scene id=\"1\" nextScene=\"1\" background=\"#FFFFFF\">"
				+ "<picture src=\"content/2.png\" action=\"success\"/></scene></scenario>"));
		TextView title = quiz.findViewById(com.ev.android.quizengine.R.id.titleMsg);
		assertEquals("Kur šuo?", title.getText().toString());
		assertEquals(0xFFFFFFFF, drawScene(quiz.getScenarioRunner()));
	}

	@Test
	public void unreadableScenarioShowsTheErrorToast() throws Exception {
		// Cut-off XML that cannot be parsed.
		QuizActivity quiz = startQuiz(chooserOf("<scenario><scene id=\"1\">"));
		// No runner is made when the scenario cannot be read.
		assertNull(quiz.getScenarioRunner());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error executing scenario:"));
	}

	private static ChooseModeActivity chooserOf(String xml) throws Exception {
		// Written in the files directory, and the chooser is given its absolute path.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quiz.xml");
		try (FileWriter out = new FileWriter(file)) {
			out.write(xml);
		}
		TitledQuizChooser.scenario = file.getAbsolutePath();
		return Robolectric.buildActivity(TitledQuizChooser.class).setup().get();
	}

	private static QuizActivity startQuiz(ChooseModeActivity chooser) {
		chooser.findViewById(R.id.quizBtn).performClick();
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		// The quiz is built from the intent the chooser started, so that intent's extras reach it.
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
		// Runs the work the quiz posts while starting, before the scene is used.
		shadowOf(Looper.getMainLooper()).idle();
		return quiz;
	}

	/** Draws the scene, as the screen does before it takes touches, and gives its background. */
	private static int drawScene(ScenarioRunner runner) {
		Bitmap screen = Bitmap.createBitmap(runner.getWidth(), runner.getHeight(), Bitmap.Config.ARGB_8888);
		runner.draw(new Canvas(screen));
		// The pixel at (1, 1) is taken as the background, so no object of the scene may cover that
		// corner.
		return screen.getPixel(1, 1);
	}

	private static void touch(ScenarioRunner runner, int x, int y) {
		// A down event alone is sent, and it is expected to count as a tap.
		runner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Runs the work the tap posts, such as adding the notice.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertNotice(FrameLayout frame, int drawable) {
		// The runner is child 0 and the notice child 1.
		assertEquals(2, frame.getChildCount());
		ImageView notice = (ImageView) frame.getChildAt(1);
		// Compares the resource the notice's drawable was loaded from.
		assertEquals(drawable, shadowOf(notice.getDrawable()).getCreatedFromResId());
	}
}
