/*
 * Job 9: the tracker finds the MIDI files of ./sounds, plays one, and call moves on to the next
 * once the playing one has ended; with no MIDI files it plays nothing and throws nothing.
 */
package amn.base;

import static amn.base.GameJobsTest.get;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import org.junit.Test;

public class SoundTrackerTest {
	@Test
	public void playsTheSoundsFilesOneAfterAnother() throws Exception {
		SoundTracker tracker = SoundTracker.getInstance();
		File[] files = get(tracker, "fileList");
		assertEquals(new File("sounds").list().length, files.length);
		assertTrue(files.length > 1);

		tracker.start();
		Sequencer sequencer = get(tracker, "sequencer");
		assertTrue(sequencer.isRunning());
		Sequence first = sequencer.getSequence();
		for (int i = 0; i < 100 && sequencer.isRunning(); i++)
			Thread.sleep(100);
		assertFalse("the track never ended", sequencer.isRunning());

		int index = get(tracker, "currentIndex");
		new Thread(tracker::call).start(); // as the game's music Timer calls it
		for (int i = 0; i < 40 && !sequencer.isRunning(); i++)
			Thread.sleep(50);
		assertTrue(sequencer.isRunning());
		assertEquals((index + 1) % files.length, (int) get(tracker, "currentIndex"));
		assertNotSame(first, sequencer.getSequence());
		tracker.stop();
	}

	@Test
	public void aSoundsFolderWithNoMidiFilesPlaysNothing() throws Exception {
		Constructor<SoundTracker> make = SoundTracker.class.getDeclaredConstructor();
		make.setAccessible(true);
		SoundTracker tracker = make.newInstance();
		Field files = SoundTracker.class.getDeclaredField("fileList");
		files.setAccessible(true);
		files.set(tracker, new File[0]); // what the loader finds there
		tracker.start();
		Throwable[] thrown = new Throwable[1];
		Thread music = new Thread(tracker::call);
		music.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		music.setDaemon(true);
		music.start();
		music.join(500);
		assertNull(thrown[0]);
		assertFalse(((Sequencer) get(tracker, "sequencer")).isRunning());
	}
}
