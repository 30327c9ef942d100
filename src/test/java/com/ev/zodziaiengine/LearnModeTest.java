/*
 * Robolectric tests for learn mode: the card pager, each card's sound, the timed move to the next
 * card and its wrap to the first, and keeping the card across recreation and parcelling. Before
 * each test the host's media player is told every sound lasts 500 ms, and the data sources and
 * players it creates are recorded. Sound length passes on the looper clock. The auto-change period
 * is a real-time timer, so waitForPage polls in real time while idling the main looper.
 */
package com.ev.zodziaiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ev.gyvunaipaid.Zodziai;
import com.ev.learnmodedroidengine.LearnModeActivity;
import com.ev.learnmodedroidengine.R;
import com.ev.learnmodedroidengine.model.LearnModeModel;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LearnModeTest {

	/**
	 * Every media player made during the test, in creation order, so the latest is the last
	 * element.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * The data sources the players were given, in order, used to check which file was played.
	 */
	private final List<DataSource> sources = new ArrayList<>();

	@Before
	public void soundsLastHalfASecond() {
		// The host's media player needs to be told about each data source: every sound lasts 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sources.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void learnShowsEachCardPlaysItsSoundAndMovesOn() throws Exception {
		Zodziai start = Robolectric.buildActivity(Zodziai.class).setup().get();
		start.findViewById(com.ev.zodziaiengine.R.id.learnBtn).performClick();
		Intent learn = shadowOf(start).getNextStartedActivity();
		assertEquals(LearnModeActivity.class.getName(), learn.getComponent().getClassName());
		LearnModeActivity activity = Robolectric.buildActivity(LearnModeActivity.class, learn).setup().get();
		ViewPager pager = activity.findViewById(R.id.learnCardPager);
		// The app's learn model holds four cards.
		assertEquals(4, pager.getAdapter().getCount());

		View card = currentCard(activity).getView();
		assertEquals("Šuo", ((TextView) card.findViewById(R.id.learnCardLabel)).getText().toString());
		ImageView image = card.findViewById(R.id.learnCardImage);
		assertNotNull(image.getDrawable());
		// The image is laid out with a left margin of 50.
		assertEquals(50, ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).leftMargin);
		// Runs posted work, which has the sound copied into the cache and started.
		shadowOf(Looper.getMainLooper()).idle();
		// The sound is played from a copy in the cache directory; its name is built from the asset
		// path.
		File sound = new File(activity.getCacheDir(), "cached_content_1.mp3");
		assertEquals(DataSource.toDataSource(sound.getCanonicalPath()), sources.get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// after the sound and the 2 s period the next card comes
		waitForPage(pager, 1, 500);
		// The second card, reached after the sound and the period.
		assertEquals("Katė", label(currentCard(activity)));

		// after the last card the first one comes back
		pager.setCurrentItem(3);
		// From the last card, index 3, the next move wraps to index 0.
		waitForPage(pager, 0, 500);

		// a tap plays the card's sound again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The player made most recently is the one for the card now shown.
		ShadowMediaPlayer player = players.get(players.size() - 1);
		// After its 500 ms the sound has completed and the player has stopped.
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
		currentCard(activity).getView().performClick();
		// the player is prepared again, and starts when prepared
		assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
	}

	@Test
	public void cardWithoutLabelOrSoundHidesLabelAndMovesOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// One card from the model, with a card for "none" put before it, makes two cards, the
		// first with no label or sound.
		ZodziaiLearnModel model = new ZodziaiLearnModel(context, 1);
		model.getCards().add(0, new ZodziaiLearnModelCard(context, "none"));
		Intent intent = new Intent(context, LearnModeActivity.class)
				.putExtra(LearnModeActivity.Companion.getLearnModeModelKey(), model)
				.putExtra(LearnModeActivity.Companion.getAutochangePeriodKey(), 1);
		LearnModeActivity activity = Robolectric.buildActivity(LearnModeActivity.class, intent).setup().get();

		// A card with no label hides the label view rather than showing empty text.
		assertEquals(View.GONE, currentCard(activity).getView().findViewById(R.id.learnCardLabel).getVisibility());
		// Passes 0 as the sound length because the first card has nothing to play.
		waitForPage(activity.findViewById(R.id.learnCardPager), 1, 0);
		// only the second card had a sound to play
		assertEquals(1, players.size());
	}

	@Test
	public void shownCardComesBackWhenTheScreenIsRecreated() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, LearnModeActivity.class)
				.putExtra(LearnModeActivity.Companion.getLearnModeModelKey(), new ZodziaiLearnModel(context, 4));
		// Starts on a 4-card model and shows index 2.
		ActivityController<LearnModeActivity> controller = Robolectric.buildActivity(LearnModeActivity.class, intent).setup();
		((ViewPager) controller.get().findViewById(R.id.learnCardPager)).setCurrentItem(2);

		// as on a rotation: the card fragments are made again from their saved state
		controller.recreate();
		// Runs the work posted while the fragments were rebuilt, before reading the card.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 2 of the model.
		assertEquals("Karvė", label(currentCard(controller.get())));
	}

	@Test
	public void modelSurvivesParcelRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		Parcel parcel = Parcel.obtain();
		new ZodziaiLearnModel(context, 2).writeToParcel(parcel, 0);
		// Rewinds to the start; without it, reading would begin at the end of what was written.
		parcel.setDataPosition(0);
		LearnModeModel copy = ZodziaiLearnModel.CREATOR.createFromParcel(parcel);

		assertEquals(2, copy.getCards().size());
		// Index 1 of the copy must answer like the original second card: label, sound and
		// drawable.
		LearnModeModel.Card second = copy.getCards().get(1);
		assertEquals("Katė", second.getLabel(context));
		assertTrue(second.hasMedia(context));
		assertNotNull(second.createDrawable(context));
		// A card for "none" has no picture, so it yields null and does not throw.
		assertNull(new ZodziaiLearnModelCard(context, "none").createDrawable(context));
	}

	/**
	 * Takes the first resumed fragment as the shown card; this relies on the shown card being the
	 * only resumed one.
	 */
	private static Fragment currentCard(LearnModeActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isResumed()) return f;
		}
		// No resumed fragment means no card is on screen, which fails the test.
		throw new AssertionError("no card is shown");
	}

	private static String label(Fragment card) {
		return ((TextView) card.getView().findViewById(R.id.learnCardLabel)).getText().toString();
	}

	/** Plays the shown card's sound out, then waits in real time for the period's timer. */
	private static void waitForPage(ViewPager pager, int page, long soundMs) throws InterruptedException {
		// First idle runs what is already posted, so the sound starts.
		shadowOf(Looper.getMainLooper()).idle();
		// Moves the looper clock past the sound's length so it completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(soundMs));
		// Polls in real time, up to 5 s, idling the main looper every 50 ms so the timer's page
		// change can run.
		long end = System.currentTimeMillis() + 5000;
		while (pager.getCurrentItem() != page && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(page, pager.getCurrentItem());
	}
}
