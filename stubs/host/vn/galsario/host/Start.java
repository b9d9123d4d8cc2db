// The start command: launches the game under Robolectric (GameHost) and plays the steps given on the command
// line, printing after each what a person would see. Steps: tap:NAME, tap:X,Y, back, esc, wait:N (frames).
package vn.galsario.host;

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

	/** Robolectric's sandbox is entered through its runner; this is the app's session in it. */
	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			GameHost host = new GameHost(System.getProperty("start.event"), System.getProperty("start.link"));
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
				else if (step.matches("tap:[0-9.]+,[0-9.]+")) {
					String[] xy = step.substring(4).split(",");
					host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				} else if (step.startsWith("tap:"))
					host.tap(step.substring(4));
				else
					throw new IllegalArgumentException("unknown step " + step);
				host.frames(30);
				System.out.println("after " + step + "\n" + host.describe());
			}
			host.server.stop();
		}
	}
}
