// The start command: launches the game under Robolectric (GameHost) and plays the steps given on the command
// line, printing after each what a person would see. Steps: tap:NAME, tap:X,Y, down:NAME, down:X,Y (a finger
// pressed), up:NAME, up:X,Y (lifted), back, esc, wait:N (frames).
package vn.galsario.host;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class Start {
	public static void main(String[] args) {
		System.setProperty("start.steps", String.join(" ", args));
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Robolectric's sandbox is entered through its runner; this is the app's run in it. */
	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			GameHost host = new GameHost(System.getProperty("start.event"), System.getProperty("start.link"));
			host.server.newDeviceMoney = Long.parseLong(System.getProperty("start.money", "0"));
			host.launch().frames(200).settle();
			System.out.println("after start\n" + host.describe());
			for (String step : System.getProperty("start.steps").trim().split("\\s+")) {
				if (step.isEmpty())
					continue;
				if (step.equals("back"))
					host.back();
				else if (step.equals("esc"))
					host.escape();
				else if (step.startsWith("wait:"))
					host.frames(Integer.parseInt(step.substring(5)));
				else if (step.matches("(tap|down|up):.+")) {
					String where = step.substring(step.indexOf(':') + 1);
					String[] xy = where.split(",");
					Vector2 at = where.matches("[0-9.]+,[0-9.]+")
							? new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]))
							: host.centreOf(where);
					if (step.startsWith("tap:"))
						host.tap(at.x, at.y);
					else
						host.touch(step.startsWith("down:") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, at.x, at.y);
				} else
					throw new IllegalArgumentException("unknown step " + step);
				host.frames(30);
				System.out.println("after " + step + "\n" + host.describe());
			}
			host.server.stop();
		}
	}
}
