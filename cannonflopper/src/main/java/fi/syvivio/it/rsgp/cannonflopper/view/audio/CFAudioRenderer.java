/*
 * Contract for a sound prepared from a file, then played at a pan.
 */
package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import java.io.File;

public interface CFAudioRenderer {
	public void playEffect(float pan);
	public boolean initiateRenderer(File audioFile, int initialNumberOfPlayers);
}
