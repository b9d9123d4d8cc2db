package vn.galsario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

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

	private GameHost menu(String eventContent, String eventLink) throws Exception {
		host = new GameHost(eventContent, eventLink).launch().frames(200).settle();
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		return host;
	}

	private RunnerActor runner() {
		return (RunnerActor) host.screen().getStage().getActors().select(a -> a instanceof RunnerActor).iterator().next();
	}

	@Test
	public void tutorialJumpsOnTheLeftRollsOnTheRightAndGoesBack() throws Exception {
		menu(null, null).tap("btn-tutorial").frames(20);
		assertTrue(host.describe(), host.screen() instanceof RunnerScreen3);
		for (String name : new String[] { "arrow-left-tv", "arrow-right-tv", "banner", "btn-back" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		assertFalse("no score or lives", host.screen().getStage().getActors().select(a -> a instanceof Label).iterator().hasNext());

		host.tap(100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.JUMPING, runner().getState());
		assertTrue(runner().getY() > 300);
		host.frames(60);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());
		assertEquals(255, runner().getY(), 0.01);

		host.touch(MotionEvent.ACTION_DOWN, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.ROLLING, runner().getState());
		assertNotNull(host.find("roll"));
		host.touch(MotionEvent.ACTION_UP, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());

		host.tap("btn-back").frames(20);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		host.tap("btn-tutorial").frames(40).back().frames(20);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void rightHalfHeldDuringTheDropLandsInARoll() throws Exception {
		menu(null, null).tap("btn-tutorial").frames(20);
		host.tap(100, 600);
		while (runner().getState() == RunnerActor.RunnerState.JUMPING)
			host.frames(1);
		assertEquals(RunnerActor.RunnerState.DROPING, runner().getState());
		host.touch(MotionEvent.ACTION_DOWN, 1100, 600).frames(60);
		assertEquals(RunnerActor.RunnerState.ROLLING, runner().getState());
		host.touch(MotionEvent.ACTION_UP, 1100, 600).frames(5);
		assertEquals(RunnerActor.RunnerState.RUNING, runner().getState());
	}

	@Test
	public void eventRowsComeFromTheServerAndOpenTheirLinks() throws Exception {
		menu("1-Sale#2-Race", "http://event.example/sale#http://event.example/race").tap("btn-event").frames(20);
		assertTrue(host.describe(), host.screen() instanceof EventScreen);
		for (String name : new String[] { "text-event", "1", "Sale", "2", "Race" })
			assertNotNull(name + "\n" + host.describe(), host.find(name));
		host.tap("Race");
		assertEquals(host.describe(), ".OpenUrl", host.started.get(host.started.size() - 1).getComponent().getShortClassName());
		assertEquals("http://event.example/race", AppConfig.getBaseUrl());

		host.tap("btn-back").frames(20);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
		host.tap("btn-event").frames(40).back().frames(20);
		assertTrue(host.describe(), host.screen() instanceof MenuScreen);
	}

	@Test
	public void noEventOnTheServerShowsAnEmptyList() throws Exception {
		menu(null, null).tap("btn-event").frames(20);
		assertNotNull(host.describe(), host.find("text-event"));
		assertNull(host.describe(), host.find("tool"));
	}
}
