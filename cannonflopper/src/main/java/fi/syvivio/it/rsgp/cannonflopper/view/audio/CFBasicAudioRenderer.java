/*
 * Keeps a rotating pool of players that all load the same file, so one sound can overlap itself.
 * The list head is the next player to use and the tail is the one started most recently.
 */
package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import java.io.File;
import java.util.ArrayList;

public class CFBasicAudioRenderer implements CFAudioRenderer {
	private ArrayList<CF_PCM_AudioPlayer> audioPlayers;
	private CF_PCM_AudioPlayer swap;
	private boolean isinitiatedcorrectly;
	
	public boolean initiateRenderer(File audioFile, int initialNumberOfPlayers)
	{
		isinitiatedcorrectly = true;  //Keeps tabs on the correctness of the return value
		audioPlayers = new ArrayList<CF_PCM_AudioPlayer>();
		// Runs initialNumberOfPlayers + 1 times, e.g. 3 gives 4 players, and stops at the first
		// player that fails to load.
		for (int i=0;i<=initialNumberOfPlayers;i++)
		{
			audioPlayers.add(new CF_PCM_AudioPlayer(audioFile));
			if (!audioPlayers.get(audioPlayers.size()-1).isInitiatedCorrectly())
			{
				isinitiatedcorrectly = false;
				break;
			}
		}
		
		return isinitiatedcorrectly;
	}
	
	public void playEffect(float pan)
	{
		// If the head player is still running the effect is dropped rather than interrupting it.
		// After playing, the head moves to the tail: [A,B,C] becomes [B,C,A].
		if (!audioPlayers.get(0).isPlaying())
		{
			audioPlayers.get(0).playEffect(pan);
			swap = audioPlayers.get(0);
			audioPlayers.remove(0);
			audioPlayers.add(swap);
		}
	}
	
	public void stopAudio()
	{ 
		// Stops the tail, the most recently started player, and moves it to the head so it is
		// reused next: [B,C,A] becomes [A,B,C].
		final int last = audioPlayers.size()-1;
		audioPlayers.get(last).stopEffect();  //stopping the last clip
		swap = audioPlayers.get(last);
		audioPlayers.remove(last);
		audioPlayers.add(0,swap);
	}

	public void setVolume(float db)
	{
		for (int i=0;i<audioPlayers.size();i++)
		{
			audioPlayers.get(i).setVolume(db);
		}
	}
	
	public void mute(boolean mute)
	{
		for (int i=0;i<audioPlayers.size();i++)
		{
			audioPlayers.get(i).mute(mute);
		}
	}
}
