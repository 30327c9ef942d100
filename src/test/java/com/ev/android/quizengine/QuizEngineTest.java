package com.ev.android.quizengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import com.ev.android.quizengine.scenario.Action;
import com.ev.android.quizengine.scenario.DrawableList;
import com.ev.android.quizengine.scenario.DrawableObject;
import com.ev.android.quizengine.scenario.ExecutionContext;
import com.ev.android.quizengine.scenario.ExpressionHelper;
import com.ev.android.quizengine.scenario.GridLayout;
import com.ev.android.quizengine.scenario.InputListener;
import com.ev.android.quizengine.scenario.LabelFrame;
import com.ev.android.quizengine.scenario.RandomItemHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizEngineTest {

	/** A scene object of a given size that keeps where it was drawn and clicked. */
	static class Box implements DrawableObject, InputListener {
		/**
		 * Natural size, returned as is by getWidth and getHeight; the grid and the frame size
		 * their cells and scaling from it.
		 */
		final int width, height;
		/**
		 * A copy of the last bounds passed to draw, or null if never drawn, so later draws of the
		 * same box overwrite it.
		 */
		Rect drawn;
		/**
		 * -1 means no click has reached this box yet; onClick stores the coordinates it was given,
		 * already mapped by the container.
		 */
		int clickX = -1, clickY = -1;

		Box(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() { return width; }
		public int getHeight() { return height; }
		public void draw(Canvas canvas, Rect bounds) { drawn = new Rect(bounds); }
		public boolean onClick(ExecutionContext ctx, int x, int y) { clickX = x; clickY = y; return true; }
		public void onActivated(ExecutionContext context) { }
		public void onPause(ExecutionContext context) { }
		public void onStop(ExecutionContext context) { }
	}

	/**
	 * A fresh 400 by 400 bitmap-backed canvas; the layouts under test only use the Rect they are
	 * given, so its size is not checked.
	 */
	private static Canvas canvas() {
		return new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void gridIsASquareOfCellsAndFillsColumnsTopDown() {
		// Five children of 10 by 20 need a 3 by 3 square of cells, so the natural size expected
		// below is 3*10 = 30 wide and 3*20 = 60 high.
		GridLayout grid = new GridLayout();
		DrawableList list = new DrawableList();
		List<Box> boxes = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			boxes.add(new Box(10, 20));
			list.addObject(boxes.get(i));
		}
		grid.setChildrenList(list);
		assertEquals(30, grid.getWidth());
		assertEquals(60, grid.getHeight());

		// With no spacing and no kept ratio, each cell fills its share exactly, which makes the
		// rectangles below exact to the pixel.
		grid.setSpacing(0);
		grid.setKeepChildRatio(false);
		// 100 by 300 is portrait, so 5 children go in 2 columns of 3 rows, each cell 50 by 100,
		// filled down the first column before the second.
		grid.draw(canvas(), new Rect(0, 0, 100, 300));
		// portrait: 2 columns of 3 rows
		assertEquals(new Rect(0, 0, 50, 100), boxes.get(0).drawn);
		// Child 2 is the third of column 0, rows 200 to 300; child 3 starts column 1 at x 50.
		assertEquals(new Rect(0, 200, 50, 300), boxes.get(2).drawn);
		assertEquals(new Rect(50, 0, 100, 100), boxes.get(3).drawn);
		// landscape: 3 columns of 2 rows
		grid.draw(canvas(), new Rect(0, 0, 300, 100));
		// In 300 by 100, cells are 100 by 50 in 3 columns of 2 rows, so child 1 is the lower cell
		// of column 0 and child 4 the upper cell of column 2.
		assertEquals(new Rect(0, 50, 100, 100), boxes.get(1).drawn);
		assertEquals(new Rect(200, 0, 300, 50), boxes.get(4).drawn);
	}

	@Test
	public void labelFrameScalesContentToFitAndForwardsClicksToIt() {
		LabelFrame frame = new LabelFrame();
		Box content = new Box(50, 50);
		frame.setContent(content);
		frame.draw(canvas(), new Rect(0, 0, 200, 100));
		// A 50 by 50 content in 200 by 100 is scaled by the lesser ratio, 100/50 = 2, to 100 by
		// 100 and centred: (200 - 100) / 2 = 50 on each side.
		assertEquals(new Rect(50, 0, 150, 100), content.drawn);

		// The content is expected to see this click at (100, 50) and the next one with its x of
		// 300 passed through unchanged.
		frame.onClick(new ExecutionContext(), 5, 5);
		assertEquals(100, content.clickX);
		assertEquals(50, content.clickY);
		frame.onClick(new ExecutionContext(), 300, 5);
		assertEquals(300, content.clickX);
	}

	@Test
	public void randomItemsSkipTheExcludedOneAndTheRecentOnes() {
		// Four items with the last 2 picks held back: once the excluded index 2 is also removed,
		// only one candidate is left on each call.
		RandomItemHelper helper = new RandomItemHelper(4, 2);
		LinkedList<Integer> recent = new LinkedList<>();
		// Two hundred draws so that a repeat within the recent window or a pick of the excluded
		// index would show up.
		for (int i = 0; i < 200; i++) {
			int index = helper.getNextIndex(2);
			assertNotEquals(2, index);
			assertEquals(-1, recent.indexOf(index));
			recent.add(index);
			// Keeps the same window of the 2 latest picks as the helper, oldest dropped first.
			if (recent.size() > 2) recent.remove(0);
		}
		// Two items cannot hold back 2 recent picks, so construction must fail.
		assertThrows(IllegalArgumentException.class, () -> new RandomItemHelper(2, 2));
		// Three items minus the excluded one leave 2, too few once 2 recent picks are held back;
		// the first call must already throw.
		assertThrows(IllegalArgumentException.class, () -> new RandomItemHelper(3, 2).getNextIndex(0));
	}

	@Test
	public void expressionsTakePropertiesLiterallyAndRefuseUnknownNames() {
		// The Java literal gives the value `$1\`; it must come out literally, with the dollar sign
		// and backslash not read as replacement syntax.
		assertEquals("Kur $1\\?", ExpressionHelper.evaluate("Kur ${a}?", Collections.singletonMap("a", "$1\\")));
		// A name missing from the map is an error, not an empty string.
		assertThrows(RuntimeException.class, () -> ExpressionHelper.evaluate("${b}", Collections.singletonMap("a", "x")));
	}

	@Test
	public void compositeCallsBackOnceAfterItsLastChild() {
		List<Runnable> pending = new ArrayList<>();
		int[] done = {0};
		CompositeNotification composite = new CompositeNotification();
		// Each child keeps its callback rather than calling it, so the test decides when each one
		// finishes.
		composite.addNotification((context, callback) -> pending.add(callback));
		composite.addNotification((context, callback) -> pending.add(callback));
		composite.showNotification(null, () -> done[0]++);

		// Finishing the second child first shows that completion order does not matter; only the
		// count of finished children does.
		pending.get(1).run();
		assertEquals(0, done[0]);
		// The last child to finish triggers the composite's callback exactly once.
		pending.get(0).run();
		assertEquals(1, done[0]);
	}

	@Test
	public void toastCallsBackAtOnceAndMediaAfterItsSoundOrItsFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int[] done = {0};
		// A toast has nothing to wait for, so its callback runs before showNotification returns.
		new ToastNotification("Teisingai!").showNotification(context, () -> done[0]++);
		assertEquals("Teisingai!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, done[0]);

		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every data source is reported as 300 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Thread[] calledBackOn = {null};
		new MediaNotification("content/1.mp3").showNotification(context, () -> calledBackOn[0] = Thread.currentThread());
		// The player is started at once, before any looper idling.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// A real sleep does not advance the looper clock, so after 700 ms and one idle the
		// callback has still not come.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(calledBackOn[0]);
		// the callback comes on the main thread, where the scene is resumed
		long end = System.currentTimeMillis() + 3000;
		// Waits up to 3 s of real time, idling the main looper every 50 ms so a callback posted to
		// it can run.
		while (calledBackOn[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(Looper.getMainLooper().getThread(), calledBackOn[0]);

		// a sound that can't be played calls back at once, so the paused scene goes on
		new MediaNotification("content/none.mp3").showNotification(context, () -> done[0]++);
		// done was 1 from the toast; a file that cannot be played makes it 2 with no waiting.
		assertEquals(2, done[0]);
	}

	@Test
	public void multipleMediaPlaysItsFilesInTurn() {
		// The files are handed out in turn and start again from the first after the last.
		MultipleMediaNotification media = new MultipleMediaNotification("a.mp3", "b.mp3");
		assertEquals("a.mp3", media.getMediaSrc());
		assertEquals("b.mp3", media.getMediaSrc());
		assertEquals("a.mp3", media.getMediaSrc());
	}

	@Test
	public void actionManagerLogsUnknownActionsAndTakesReplacedHandlers() {
		// Built with a null argument; none of the calls below need it.
		ActionManager manager = new ActionManager(null);
		List<String> handled = new ArrayList<>();
		manager.registerActionHandler("success", new ActionHandlerBase(null) {
			@Override
			public void handleAction(ActionManager actionManager, Action action) {
				handled.add(action.getName());
			}
		});
		// Of these three actions, only the first finds a registered handler.
		manager.handleAction(new Action("success"));
		// An action with no handler must not throw; it is only logged.
		manager.handleAction(new Action("jump"));
		manager.unregisterActionHandler("success");
		// After unregistering, "success" has no handler, so the list keeps the single name from
		// the first call.
		manager.handleAction(new Action("success"));
		assertEquals(Collections.singletonList("success"), handled);
	}
}
