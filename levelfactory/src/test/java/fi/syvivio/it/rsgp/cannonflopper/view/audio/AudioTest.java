/*
 * Tests sound through Java Sound. Game events routed through the proto view must start clips whose
 * pan follows where the event happened and whose gain is the chosen volume; the clips are found by
 * polling the running source lines of every mixer. A configuration with one file swapped out must
 * make the handler report that it did not start correctly. The stand-alone tester runs with its
 * standard output captured, so its messages can be checked.
 */
package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.model.event.FiringEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserChargeEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.MovementEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.RotationEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.TurretExplosionEvent;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;

/** Sounds through Java Sound, on a machine without a sound card through stubs/asound.conf */
class AudioTest {

	/** The game's sounds: names, event classes and files, as CannonFlopper configures them */
	private static String[][] configuration(String missing) {
		// The two arrays run in parallel, so index i pairs an event with its sound file.
		String[] events = { "LaserCollisionEvent", "MovementEvent", "RotationEvent", "FiringEvent", "TurretExplosionEvent", "LaserChargeEvent" };
		String[] files = { "reflection", "turret_move", "turret_rotate", "weapon_fire", "turret_destroyed", "weapon_charge" };
		// Row 0 holds the short event names, row 1 the fully qualified class names and row 2 the
		// file paths.
		String[][] configuration = new String[3][6];
		for (int i = 0; i < 6; i++) {
			configuration[0][i] = events[i];
			configuration[1][i] = "fi.syvivio.it.rsgp.cannonflopper.model.event." + events[i];
			// Only the file whose name equals missing is swapped out; for example, weapon_fire
			// gives Sounds/missing_44100_16.wav.
			configuration[2][i] = "Sounds/" + (files[i].equals(missing) ? "missing" : files[i]) + "_44100_16.wav";
		}
		return configuration;
	}

	private static List<Clip> runningClips() {
		List<Clip> running = new ArrayList<Clip>();
		// Looks at every mixer and keeps only Clip lines that are playing right now.
		for (Mixer.Info info : AudioSystem.getMixerInfo())
			for (Line line : AudioSystem.getMixer(info).getSourceLines())
				if (line instanceof Clip && ((Clip) line).isRunning())
					running.add((Clip) line);
		return running;
	}

	@Test
	void eachEventPlaysItsSoundPannedByWhereItHappensAtTheChosenVolume() throws InterruptedException {
		CFAudioHandler audio = new CFAudioHandler(2, configuration(""));
		assertTrue(audio.isInitiatedCorrectly());
		// The test expects this value back as MASTER_GAIN on every clip, within 0.01.
		audio.setVolume(-35);
		CFProtoView proto = new CFProtoView();
		proto.addEffectEventHandler(audio);
		// The events sit at x = 0.1 to 0.6 with the same y, so each should give its own pan. Ten
		// times the pan, rounded, must give 1 to 6; for example, x = 0.4 gives pan 0.4, then 4.
		// Two equal pans would merge in the set and fail the check.
		proto.handleEvent(new LaserCollisionEvent(this, 0.1, 0.5, null));
		proto.handleEvent(new MovementEvent(this, 0.2, 0.5, new Vector2D(0.01, 0)));
		proto.handleEvent(new RotationEvent(this, 0.3, 0.5));
		proto.handleEvent(new FiringEvent(this, 0.4, 0.5, true));
		proto.handleEvent(new TurretExplosionEvent(this, 0.5, 0.5));
		proto.handleEvent(new LaserChargeEvent(this, 0.6, 0.5));
		audio.updateEffects();
		audio.playMenuEffect(); // nothing is queued any more
		List<Clip> clips = new ArrayList<Clip>();
		// Polls up to 20 times, 10 ms apart, about 200 ms in all, until six clips are running.
		for (int i = 0; i < 20 && clips.size() < 6; i++) {
			Thread.sleep(10);
			clips = runningClips();
		}
		Set<Integer> pans = new TreeSet<Integer>();
		for (Clip clip : clips) {
			pans.add(Math.round(10 * ((FloatControl) clip.getControl(FloatControl.Type.PAN)).getValue()));
			assertEquals(-35, ((FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN)).getValue(), 0.01);
		}
		assertEquals(Set.of(1, 2, 3, 4, 5, 6), pans);

		// With one file absent, the handler must report a failed start.
		assertFalse(new CFAudioHandler(2, configuration("weapon_fire")).isInitiatedCorrectly());
	}

	@Test
	void audioTesterPlaysTheNamedFilesAndSaysWhichCannotBePlayed() {
		PrintStream out = System.out;
		// Standard output is swapped for a buffer and put back in finally, so later output is not
		// lost even when the timeout fires.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// The tester runs on a separate thread and is stopped after 10 seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> AudioTester.main(
					new String[] { "Sounds/weapon_fire_44100_16.wav", "Sounds/missing.wav" }));
		} finally {
			System.setOut(out);
		}
		// Only the missing file may be reported as unplayable.
		assertTrue(printed.toString().contains("Could not play Sounds/missing.wav"), printed.toString());
		assertFalse(printed.toString().contains("Could not play Sounds/weapon_fire"));
	}
}
