/*
 * Loads one audio file into a Java Sound Clip and wraps its gain, pan and mute controls. The
 * constructor does all setup and records any failure in isinitiatedcorrectly, which callers check
 * before using the other methods. Gain starts at -10 dB and setVolume later changes it within the
 * control's limits.
 */
package fi.syvivio.it.rsgp.cannonflopper.view.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

public class CF_PCM_AudioPlayer {
	
	private Clip clip;
	private boolean isinitiatedcorrectly;
	
	private FloatControl gain_controller;
	private FloatControl pan_controller;
	private BooleanControl mute_controller;
	
	private float db;
	
	public CF_PCM_AudioPlayer(File clipFile)
	{
		isinitiatedcorrectly = true;
		AudioInputStream audioInputStream=null;
		
		//gain parameter given in decibels
		db = -10.0f;
		
		try {
			// Any read error, such as a missing file or unsupported format, marks the player
			// failed and skips the clip setup below.
			audioInputStream = AudioSystem.getAudioInputStream(clipFile);
		} catch (Exception e) {
			isinitiatedcorrectly = false;
			System.out.println("Problem while reading audiofile!");
			e.printStackTrace();
		}
		
		if (audioInputStream!=null)
		{
			AudioFormat format = audioInputStream.getFormat();
		    DataLine.Info info = new DataLine.Info(Clip.class, format);
		    try {
	        	clip = (Clip) AudioSystem.getLine(info);
				// open reads the stream's data into the clip, so closing the stream in finally
				// afterwards does not affect playback.
				clip.open(audioInputStream);
				
				gain_controller = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
				pan_controller = (FloatControl) clip.getControl(FloatControl.Type.PAN);
				// getControl throws IllegalArgumentException when the line lacks a control, which
				// the third catch turns into a failed setup.
				mute_controller = (BooleanControl) clip.getControl(BooleanControl.Type.MUTE);
				gain_controller.setValue(db);
			} catch (LineUnavailableException e) {
				e.printStackTrace();
				isinitiatedcorrectly = false;
			} catch (IOException e) {
				e.printStackTrace();
				isinitiatedcorrectly = false;
			} catch (IllegalArgumentException e) {
				System.out.print("Fark! ");
				e.printStackTrace();
				isinitiatedcorrectly = false;
			} finally {
				try {
					audioInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean isInitiatedCorrectly()
	{
		return isinitiatedcorrectly;
	}
	
	public boolean isPlaying()
	{
		// isRunning is true only while the clip is actively playing; it turns false once the clip
		// reaches its end or is stopped.
		if (clip.isRunning())
		{
			return true;
		} else return false;
	}
	
	public void playEffect(float pan)
	{
		pan_controller.setValue(pan);
		// Rewinding lets a clip that already played to its end start again from the beginning;
		// start alone would resume from the end position.
		clip.setFramePosition(0);
		clip.start();
	}
	
	public void stopEffect()
	{
		clip.stop();
	}
	
	public void closeClips()
	{
		clip.close();
	}
	
	public void setVolume(float newdb)
	{
		// Clamps the request to the control's range, e.g. asking for 10 dB with a maximum of 6
		// sets 6.
		if (newdb>gain_controller.getMaximum())
			newdb=gain_controller.getMaximum();
		if (newdb<gain_controller.getMinimum())
			newdb=gain_controller.getMinimum();
		
		gain_controller.setValue(newdb);
	}
	
	public void mute(boolean mute)
	{
		mute_controller.setValue(mute);
	}
	
}
