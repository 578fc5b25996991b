package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import java.io.File;

public class AudioTester {
	
	/**
	 * Plays each audio file named on the command line once.
	 * @param args The audio files
	 */
	public static void main(String args[]) throws InterruptedException {
		// Files play one after another: each at centre pan, polled every 100 ms until the clip
		// stops, then closed.
		for (String name : args) {
			CF_PCM_AudioPlayer player = new CF_PCM_AudioPlayer(new File(name));
			if (!player.isInitiatedCorrectly()) {
				System.out.println("Could not play " + name);
				continue;
			}
			player.playEffect(0f);
			do {
				Thread.sleep(100);
			} while (player.isPlaying());
			player.closeClips();
		}
	}
	
}
