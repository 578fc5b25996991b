/*
 * Maps effect event classes to sound files and plays them through one CFBasicAudioRenderer per
 * configured sound. addEvent queues the index of the matching sound with the event's x value as
 * pan, and updateEffects later plays that queue and clears it, so events added between updates are
 * played together. Column i of audioconfiguration describes one sound: row 1 holds the event
 * class's canonical name and row 2 the file path.
 */
package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class CFAudioHandler implements CFEffectEventHandler {
	/**
	 * Queued sound indices; entry i pairs with panArray entry i, so both lists are appended
	 * together in addEvent and cleared together in updateEffects.
	 */
	private ArrayList<Integer> audioArray;
	private ArrayList<Double> panArray;
	private File[] audiofiles;
	private CFBasicAudioRenderer[] bar;
	private boolean isinitiated;
	private String audioconfiguration[][];


	public CFAudioHandler(int initialNumberOfPlayers, String audioconfiguration[][]) {
		this.audioconfiguration = audioconfiguration;

		audioArray = new ArrayList<Integer>();
		panArray = new ArrayList<Double>();

		// The number of columns in row 0 sets how many sounds exist; rows 1 and 2 need at least
		// that many entries.
		audiofiles = new File[audioconfiguration[0].length];
		bar = new CFBasicAudioRenderer[audioconfiguration[0].length];

		for (int i = 0; i < audioconfiguration[0].length; i++) {
			audiofiles[i] = new File(audioconfiguration[2][i]);
			bar[i] = new CFBasicAudioRenderer();
			// Stops at the first file that fails to load, leaving isinitiated false; with zero
			// columns the loop never runs and isinitiated keeps its default false.
			isinitiated = bar[i].initiateRenderer(audiofiles[i], initialNumberOfPlayers);
			if (!isinitiated) {
				break;
			}
		}

	}

	// Checks if the initiating has gone smoothly, which means that all
	// used audiofiles were found
	public boolean isInitiatedCorrectly() {
		return isinitiated;
	}


	// Plays all queued effects and empties the queue
	public void updateEffects() {
		for (int i = 0; i < audioArray.size(); i++) {
			// Indices only come from addEvent's column search, and this bound check keeps any
			// out-of-range value from reaching bar.
			if (audioArray.get(i) >= 0 && audioArray.get(i) < audiofiles.length)
				bar[audioArray.get(i)].playEffect(panArray.get(i).floatValue());
		}

		audioArray.clear();
		panArray.clear();
	}

	public String[] getEventTypes() {
		String supportedeventtypes[] = new String[audioconfiguration[0].length];

		// Copies row 1, the event class names, in column order, so position i matches sound i.
		for (int i = 0; i < audioconfiguration[0].length; i++) {
			supportedeventtypes[i] = audioconfiguration[1][i];
		}

		return supportedeventtypes;
	}

	public void playMenuEffect() {
		if (!audioArray.isEmpty())
			bar[audioArray.get(0)].playEffect(0.5f);
	}

	public void addEvent(CFEffectEvent e) {

		// -1 means the event's class matches no configured column, and then nothing is queued.
		int choise = -1;

		for (int i = 0; i < audioconfiguration[0].length; i++) {
			// Matching is by exact canonical class name, so a subclass of a configured event does
			// not match; the first matching column wins.
			if (Objects.equals(e.getClass().getCanonicalName(), audioconfiguration[1][i])) {
				choise = i;
				break;
			}
		}

		if ("fi.syvivio.it.rsgp.cannonflopper.model.event.FiringEvent".equals(e.getClass().getCanonicalName())) {
			// stopping the sound of the sixth configured effect
			bar[5].stopAudio();
		}

		if (choise >= 0) {
			audioArray.add(choise);
			// The event's x value is used as the pan when the sound is played.
			panArray.add(e.getX());
		}

	}
	
	public void setVolume(float db)
	{
		// Each renderer passes the gain on to every one of its players.
		for (int i=0;i<bar.length;i++)
		{
			bar[i].setVolume(db);
		}
	}
	
	public void mute(boolean mute)
	{
		for (int i=0;i<bar.length;i++)
		{
			bar[i].mute(mute);
		}
	}
}
