package pritalix;

import java.io.InputStream;

import javax.microedition.media.Player;

/**
 * The constructor sets aside two music players and nine effect players.
 */
public class SoundPlayer extends Thread {

	public String trackName;
	public String pendingTrack;
	public boolean looping;
	public boolean playing;
	public int currentIndex;
	public long position;
	public boolean stopped;
	InputStream stream;
	Player[] musicPlayers;
	Player[] effectPlayers;
	int volume;
	String mediaType;

	public SoundPlayer() {
		this.musicPlayers = new Player[2];
		this.effectPlayers = new Player[9];
	}

	public void reset() {
		// -1 marks that no track is selected.
		this.currentIndex = -1;
		this.position = 0L;
		this.trackName = "";
		this.pendingTrack = "";
		this.stopped = false;
	}

	/**
	 * Synchronized like the other playback methods, so calls on one instance run one at a time.
	 */
	public final synchronized void playTrack(String name, boolean loop) {
	}

	public synchronized void playEffect(String effect, int index) {
	}

	public synchronized void setVolume(int vol) {
	}

	public synchronized void run() {
	}
}
