/*
 * Robolectric tests of the tutorial run and the event list, driven through GameHost frame by
 * frame. In the tutorial a tap on the left half of the screen jumps and a touch held on the right
 * half rolls, checked through the RunnerActor's state and height. The event list is built from the
 * content and link strings the host's server is given, and leaving it must dispose its texture.
 * Every test gets its host from menu, whose server the @After stops.
 */
package vn.galsario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.galsario.TestSupport.all;
import static vn.galsario.TestSupport.lastStarted;
import static vn.galsario.TestSupport.pressTwice;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.galsario.host.GameHost;
import vn.galsario.runner.EventScreen;
import vn.galsario.runner.MenuScreen;
import vn.galsario.runner.RunnerScreen3;
import vn.galsario.rushrunning.AppConfig;
import vn.galsario.sprite.RunnerActor;

@RunWith(RobolectricTestRunner.class)
public class TutorialEventTest {
	private GameHost host;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/**
	 * The two strings are what the host's server hands out as the event content and links; null
	 * gives no event.
	 */
	private GameHost menu(String eventContent, String eventLink) throws Exception {
		host = new GameHost(eventContent, eventLink).launch().frames(200).settle();
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		return host;
	}

	private RunnerActor runner() {
		return all(host, RunnerActor.class).get(0);
	}

	@Test
	public void tutorialJumpsOnTheLeftRollsOnTheRight() throws Exception {
		menu(null, null).tap("btn-tutorial").frames(20);
		assertTrue(host.describe(), host.screen() instanceof RunnerScreen3);
		for (String name : new String[] { "arrow-left-tv", "arrow-right-tv", "banner", "btn-back" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		assertTrue("no score or lives", all(host, Label.class).isEmpty());

		// x = 100 is on the left half: within 5 frames the runner is jumping above y 300, and 60
		// frames later it is running again on the ground at y 255.
		host.tap(100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.JUMPING, runner().getState());
		assertTrue(runner().getY() > 300);
		host.frames(60);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());
		assertEquals(255, runner().getY(), 0.01);

		// The right half is pressed and released in two events because the roll lasts only while
		// held; the roll actor shows meanwhile.
		host.touch(MotionEvent.ACTION_DOWN, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.ROLLING, runner().getState());
		assertNotNull(host.find("roll"));
		host.touch(MotionEvent.ACTION_UP, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());
	}

	@Test
	public void rightHalfHeldDuringTheDropLandsInARoll() throws Exception {
		menu(null, null).tap("btn-tutorial").frames(20);
		host.tap(100, 600);
		// Frames run until the jump ends, at most 60; the runner is then dropping, and holding the
		// right half from there lands it in a roll.
		host.framesUntil(() -> runner().getState() != RunnerActor.RunnerState.JUMPING, 60);
		assertEquals(RunnerActor.RunnerState.DROPING, runner().getState());
		host.touch(MotionEvent.ACTION_DOWN, 1100, 600).frames(60);
		assertEquals(RunnerActor.RunnerState.ROLLING, runner().getState());
		host.touch(MotionEvent.ACTION_UP, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());
	}

	@Test
	public void tutorialEscapeTwiceInOneFrameReturnsToTheMenuOnce() throws Exception {
		menu(null, null).tap("btn-tutorial").frames(20);
		pressTwice(host, KeyEvent.KEYCODE_ESCAPE).frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void eventRowsComeFromTheServerAndOpenTheirLinks() throws Exception {
		// Rows are split on #, each into its number and title on -, and links pair with rows in
		// the same order, so tapping Race opens the second link through the OpenUrl activity.
		menu("1-Sale#2-Race", "http://event.example/sale#http://event.example/race").tap("btn-event").frames(20);
		assertTrue(host.describe(), host.screen() instanceof EventScreen);
		for (String name : new String[] { "text-event", "1", "Sale", "2", "Race" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		host.tap("Race");
		assertEquals(host.describe(), ".OpenUrl", lastStarted(host).getComponent().getShortClassName());
		assertEquals("http://event.example/race", AppConfig.getBaseUrl());
	}

	@Test
	public void noEventOnTheServerShowsAnEmptyList() throws Exception {
		menu(null, null).tap("btn-event").frames(20);
		assertNotNull(host.describe(), host.find("text-event"));
		// Without event content no row, named tool, is built.
		assertNull(host.describe(), host.find("tool"));
	}

	@Test
	public void leavingTheEventListDisposesItsSkinTexture() throws Exception {
		menu(null, null).tap("btn-event").frames(20);
		ScrollPane list = all(host, ScrollPane.class).get(0);
		// The scroll knob's texture is kept before leaving; a handle of 0 afterwards means it has
		// been deleted.
		Texture skin = ((TextureRegionDrawable) list.getStyle().vScrollKnob).getRegion().getTexture();
		host.tap("btn-back").frames(30);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		assertEquals("deleted", 0, skin.getTextureObjectHandle());
	}
}
