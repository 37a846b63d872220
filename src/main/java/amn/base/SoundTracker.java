/*
 * Plays the MIDI files from the sounds folder under the working directory one after another
 * through a single shared Sequencer. getInstance creates the only instance on first use. start
 * loads and plays the file at currentIndex. call is meant to run again and again on a Timer
 * thread: when playback has ended it moves to the next file, then waits up to five seconds.
 */
package amn.base;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

public class SoundTracker implements TimeListener {

	public static SoundTracker getInstance() {
		if (tracker == null) {
			tracker = new SoundTracker();
		}
		return tracker;
	}
	/**
	 * Any earlier playback is stopped and closed before the new sequence is set, so only one file
	 * ever plays through this sequencer.
	 */
	public void start() {
		if (fileList.length == 0)
			return;
		try {
			if (sequencer.isRunning())
				sequencer.stop();
			if (sequencer.isOpen())
				sequencer.close();
			sequence = MidiSystem.getSequence(fileList[currentIndex]);
			sequencer.setSequence(sequence);
			sequencer.open();
			sequencer.start();
			// The first run plays file 0 and then jumps currentIndex to a random slot, so call
			// plays the slot after it. With 4 files and a random value of 2, the second track is
			// file 3.
			if (firstTimePlay) {
				currentIndex = randomOrder.nextInt(fileList.length);
				firstTimePlay = false;
			}
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}		
	}
	public void stop() {
		if (sequencer != null) {
			if (sequencer.isRunning())
				sequencer.stop();
			sequencer.close();
		}
	}
	
	public synchronized void call() {
		try {
			if (!sequencer.isRunning() && fileList.length > 0) {
				currentIndex = (currentIndex + 1) % fileList.length;
				start();
				
			}
			// wait releases this object's monitor and returns after about five seconds, so the
			// sequencer is checked about that often.
			this.wait(5000);
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}
	}
	private SoundTracker() {
		try {			
			File f = new File(".");
			String path = f.getCanonicalPath();
			String[] list;						
			// Each name returned by the loader is wrapped in a File exactly as given.
			FileLoader fl = new FileLoader(path + File.separator + "sounds", ".mid", FileLoader.Mode.FULL);
			list = fl.getNames();
			fileList = new File[list.length];
			for(int i = 0; i < list.length; i++) {
				fileList[i] = new File(list[i]);
			}
			currentIndex = 0;
			randomOrder = new Random();
			sequencer = MidiSystem.getSequencer();			
		} catch(MidiUnavailableException e) {
			e.printStackTrace();
		} catch (IOException e) {	
		}
	}
	private static SoundTracker tracker;
	/**
	 * Being static, the random jump happens only once per run of the program.
	 */
	private static boolean firstTimePlay = true;
	private Sequence sequence;
	private Sequencer sequencer;
	private File[] fileList;
	private int currentIndex;
	private Random randomOrder;
}
