package pritalix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The save: the options and the level to start from, kept in the game's RecordStore.
 */
public class SaveManager {

	static boolean resumed;
	RecordStore records;

	/** Runs when the game is hidden: stops the music and stores the save. */
	static void save() {
		GameServices.sound.stopAll();
		GameServices.save.store();
		// Resumed stays false from the save until resume() runs.
		resumed = false;
	}

	/** Runs once when the pause is left: the state's music plays again. */
	static void resume() {
		resumed = true;
		GameCanvas2.instance.engine.ui.resume();
	}

	public void open() {
		try {
			records = RecordStore.openRecordStore("pritalix", true);
		} catch (Exception e) {
			System.out.println("save: " + e);
		}
	}

	/** Reads the save back; false when nothing is stored yet. */
	public boolean load() {
		try {
			// Record 1 holds the whole save. No record, or a store that failed to open, throws
			// here and gives false.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
			// The fields are read in the order store() writes them (options, cursor, flags,
			// level); changing one order without the other garbles the save.
			for (int i = 0; i < GameState.options.length; i++) {
				GameState.options[i] = in.readInt();
			}
			GameState.optionCursor = in.readInt();
			for (int i = 0; i < GameState.optionFlags.length; i++) {
				GameState.optionFlags[i] = in.readInt();
			}
			GameState.startLevel = in.readInt();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void store() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < GameState.options.length; i++) {
				out.writeInt(GameState.options[i]);
			}
			out.writeInt(GameState.optionCursor);
			for (int i = 0; i < GameState.optionFlags.length; i++) {
				out.writeInt(GameState.optionFlags[i]);
			}
			out.writeInt(GameState.startLevel);
			byte[] data = bytes.toByteArray();
			// The first store adds the record, which takes id 1 in a new store; later stores
			// overwrite record 1.
			if (records.getNumRecords() == 0) {
				records.addRecord(data, 0, data.length);
			} else {
				records.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			System.out.println("save: " + e);
		}
	}

	/** Keeps the current level as the one to start from, and stores. */
	public void saveGame() {
		// The level is copied before store() so that it is written.
		GameState.startLevel = GameState.level;
		store();
	}
}
