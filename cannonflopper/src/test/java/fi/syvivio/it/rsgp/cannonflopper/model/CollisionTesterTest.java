/*
 * Runs CollisionTester.main 20 times with System.out captured, each run within a five-second
 * limit, and checks that the start, end and delta labels were printed.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class CollisionTesterTest {

	@Test
	void mainRunsRandomLasersAgainstRandomSegmentsAndPrintsItsTimes() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			for (int i = 0; i < 20; i++)
				assertTimeoutPreemptively(Duration.ofSeconds(5), () -> CollisionTester.main(new String[0]));
		} finally {
			// Restoring System.out in finally keeps later tests printing to the console even when
			// a run fails or times out.
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("Start time: ") && text.contains("EndTime: ") && text.contains("Delta: "), text);
	}
}
