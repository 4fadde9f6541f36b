package pritalix;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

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
	 * Synchronized like the other playback methods, so calls on one instance run one at a time. The
	 * track is handed to the player's thread.
	 */
	public final synchronized void play(String name, boolean loop) {
		this.pendingTrack = name;
		this.looping = loop;
		notifyAll();
	}

	/** Plays one effect on effectPlayers[index], closing the one that played there. */
	public synchronized void playEffect(String effect, int index) {
		close(this.effectPlayers, index);
		this.effectPlayers[index] = open(effect, 1);
	}

	public synchronized void setVolume(int vol) {
		this.volume = vol;
		setVolume(this.musicPlayers);
		setVolume(this.effectPlayers);
	}

	/** Stops and closes every player. */
	public synchronized void stopAll() {
		for (int i = 0; i < this.musicPlayers.length; i++) {
			close(this.musicPlayers, i);
		}
		for (int i = 0; i < this.effectPlayers.length; i++) {
			close(this.effectPlayers, i);
		}
		this.playing = false;
		this.trackName = "";
		this.pendingTrack = "";
		notifyAll();
	}

	/**
	 * The player's thread: it opens each track handed to it on the other music player and closes the
	 * one it replaces, until stopped.
	 */
	public synchronized void run() {
		while (!this.stopped) {
			if (this.pendingTrack == null || this.pendingTrack.length() == 0) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
				continue;
			}
			String name = this.pendingTrack;
			this.pendingTrack = "";
			if (this.playing && name.equals(this.trackName)) {
				continue;
			}
			int next = this.currentIndex == 0 ? 1 : 0;
			close(this.musicPlayers, this.currentIndex);
			this.musicPlayers[next] = open(name, this.looping ? -1 : 1);
			this.currentIndex = next;
			this.trackName = name;
			this.position = 0L;
			this.playing = this.musicPlayers[next] != null;
		}
	}

	/** Opens a player on the resource and starts it; a machine with no audio line may refuse the start. */
	private Player open(String name, int loops) {
		Player player;
		try {
			this.stream = getClass().getResourceAsStream(name);
			player = Manager.createPlayer(this.stream, this.mediaType);
			player.realize();
			player.setLoopCount(loops);
		} catch (Exception e) {
			return null;
		}
		try {
			player.start();
		} catch (Exception e) {
			System.out.println("sound: " + name + " not started: " + e);
		}
		return player;
	}

	private void close(Player[] players, int index) {
		if (index < 0 || players[index] == null) {
			return;
		}
		if (players == this.musicPlayers) {
			this.position = players[index].getMediaTime();
		}
		players[index].close();
		players[index] = null;
	}

	private void setVolume(Player[] players) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].getControl("VolumeControl") != null) {
				((VolumeControl) players[i].getControl("VolumeControl")).setLevel(this.volume);
			}
		}
	}
}
