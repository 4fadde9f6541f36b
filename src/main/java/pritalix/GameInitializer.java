package pritalix;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Fills the game's tables from the data files under /data, one record a line: the fields of a
 * record stand apart by '|', the numbers of a field by spaces; a line starting with '#' is a note.
 */
public class GameInitializer {

	public void init() {
		// Maps and frames are indexed by map id and animations by unit type, so ids must stay
		// below 256 and 64.
		GameState.maps = new StageData[256];
		GameState.frames = new FrameData[256];
		GameState.animations = new AnimationSpec[64];
	}

	/** name|level hp mp attack defense|skills|speed luck agility magic resistance movement */
	public void loadCharacters() {
		String[] lines = read("characters");
		GameState.characters = new CharacterData[lines.length];
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '|');
			// The field f[1] must hold five numbers and f[3] six, or the index runs past the
			// array.
			int[] a = ints(f[1]);
			int[] b = ints(f[3]);
			GameState.characters[i] = new CharacterData();
			GameState.characters[i].init(f[0], a[0], a[1], a[2], a[3], a[4], shorts(f[2]), b[0], b[1], b[2], b[3], b[4], b[5]);
		}
	}

	/** iconId cost slot tier price */
	public void loadSkills() {
		int[][] rows = table("skills");
		GameState.skills = new SkillData[rows.length];
		for (int i = 0; i < rows.length; i++) {
			SkillData s = GameState.skills[i] = new SkillData();
			s.iconId = (short) rows[i][0];
			s.cost = rows[i][1];
			s.slot = (short) rows[i][2];
			s.tier = (short) rows[i][3];
			s.price = rows[i][4];
		}
	}

	/** The image that every map draws from, and the image name of each unit type: type|name */
	public void loadTextures() {
		GameState.commonImage = GameServices.painter.loadImage("common");
		String[] lines = read("textures");
		// The array is sized by unitImages, not by the file, so each type must be below 64;
		// unlisted types stay null.
		GameState.textures = new String[GameState.unitImages.length];
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '|');
			GameState.textures[Integer.parseInt(f[0])] = f[1];
		}
	}

	/** The media type of the music. */
	public void loadSounds() {
		GameServices.sound.mediaType = read("sounds")[0];
	}

	/**
	 * id|name|locked|description|imagePath|timeLimit|turnLimit|musicType|NPCs (type x y each)|terrain
	 * ids|units (rows of the units table)
	 */
	public void loadMaps() {
		String[] lines = read("maps");
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '|');
			StageData s = GameState.maps[Integer.parseInt(f[0])] = new StageData();
			// Only "1" locks a map; any other value leaves it open.
			s.init(f[1], f[2].equals("1"), f[3], f[4], Long.parseLong(f[5]), Integer.parseInt(f[6]), shorts(f[8]), shorts(f[9]), shorts(f[10]));
			s.musicType = Integer.parseInt(f[7]);
		}
	}

	public void loadIcons() {
		GameCanvas2.logoImage = GameServices.painter.loadImage("logo");
		GameCanvas2.iconImage = GameServices.painter.loadImage("icon");
	}

	/** face style size of the font that text is drawn with */
	public void loadFonts() {
		int[] f = table("fonts")[0];
		ResourceManager.getInstance().font = Font.getFont(f[0], f[1], f[2]);
	}

	/** limit level value */
	public void loadCounters() {
		int[][] rows = table("counters");
		GameState.counters = new CounterData[rows.length];
		for (int i = 0; i < rows.length; i++) {
			CounterData c = GameState.counters[i] = new CounterData();
			c.limit = rows[i][0];
			c.level = rows[i][1];
			c.value = rows[i][2];
			c.index = i;
		}
	}

	/** unit type, then the 19 values of AnimationSpec.init */
	public void loadAnimations() {
		int[][] rows = table("animations");
		for (int i = 0; i < rows.length; i++) {
			int[] n = rows[i];
			AnimationSpec a = GameState.animations[n[0]] = new AnimationSpec();
			a.init(n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10], n[11], n[12], n[13], n[14], n[15], n[16], n[17], n[18], n[19]);
		}
	}

	/** map id|width height|tile ids, one digit a tile, row by row|marked tiles (index value each) */
	public void loadFrames() {
		String[] lines = read("frames");
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '|');
			int[] size = ints(f[1]);
			short[] ids = new short[size[0] * size[1]];
			short[] flags = new short[ids.length];
			for (int t = 0; t < ids.length; t++) {
				// Each tile is one digit, so a map has at most ten tile ids. A 3x2 map needs six
				// characters.
				ids[t] = (short) (f[2].charAt(t) - '0');
			}
			int[] marks = ints(f[3]);
			// Marks come as index and value pairs; an odd number at the end is ignored.
			for (int m = 0; m + 1 < marks.length; m += 2) {
				flags[marks[m]] = (short) marks[m + 1];
			}
			FrameData frame = GameState.frames[Integer.parseInt(f[0])] = new FrameData();
			frame.setup(size[0], size[1], ids, flags, null);
		}
	}

	/** The touch regions of the keys -1 to -7 in that order: left top width height padding margin */
	public void loadScreens() {
		int[][] rows = table("screens");
		GameState.screens = new ScreenRegion[rows.length];
		for (int i = 0; i < rows.length; i++) {
			ScreenRegion r = GameState.screens[i] = new ScreenRegion();
			r.left = (short) rows[i][0];
			r.top = (short) rows[i][1];
			r.width = (short) rows[i][2];
			r.height = (short) rows[i][3];
			r.padding = (short) rows[i][4];
			r.margin = (short) rows[i][5];
		}
	}

	/** The inventory: slots baseLimit spawnFactor spawnCap */
	public void loadSaves() {
		// Only the first row is used.
		int[] n = table("saves")[0];
		Globals.slotTotal = n[0];
		Globals.slots = new SaveSlot[n[0]];
		// This must run after slots is made, since clear fills every slot up to slotTotal.
		GameServices.inventory.clear();
		Globals.baseLimit = n[1];
		Globals.spawnFactor = n[2];
		Globals.spawnCap = n[3];
	}

	/** NPC stats by NPC type: hp attack */
	public void loadStats() {
		GameState.stats = table("stats");
	}

	/** The colour of each tile id: red green blue */
	public void loadTerrain() {
		int[][] rows = table("terrain");
		GameState.terrain = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// For example, 255 128 0 gives 0xFF8000.
			GameState.terrain[i] = Globals.makeColor(rows[i][0], rows[i][1], rows[i][2]);
		}
	}

	/** The units that maps place: type sprite x y flip */
	public void loadUnits() {
		GameState.units = table("units");
	}

	public void finish() {
		System.gc();
	}

	static int[][] table(String name) {
		String[] lines = read(name);
		int[][] rows = new int[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			rows[i] = ints(lines[i]);
		}
		return rows;
	}

	static String[] read(String name) {
		Vector lines = new Vector();
		InputStream in = GameInitializer.class.getResourceAsStream("/data/" + name + ".txt");
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				c = reader.read();
				// End of file also ends the last line, so a file without a final newline keeps
				// that line.
				if (c == -1 || c == '\n') {
					// trim also drops the '\r' of CRLF line ends and any leading spaces before the
					// '#' test.
					String s = line.toString().trim();
					if (s.length() > 0 && s.charAt(0) != '#') {
						lines.addElement(s);
					}
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			} while (c != -1);
			reader.close();
		} catch (IOException e) {
		}
		// After a read error, the lines read so far are still returned.
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int from = 0;
		// Running to length adds the last field. "a||b" gives three fields, the middle one empty.
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) == separator) {
				parts.addElement(s.substring(from, i).trim());
				from = i + 1;
			}
		}
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	static int[] ints(String s) {
		String[] parts = split(s.trim(), ' ');
		// Splitting an empty string gives one empty field, which this turns into an empty array.
		// Numbers must be one space apart, since a double space gives an empty field that parseInt
		// rejects.
		int[] n = new int[s.trim().length() == 0 ? 0 : parts.length];
		for (int i = 0; i < n.length; i++) {
			n[i] = Integer.parseInt(parts[i]);
		}
		return n;
	}

	static short[] shorts(String s) {
		int[] n = ints(s);
		short[] out = new short[n.length];
		for (int i = 0; i < n.length; i++) {
			// Values outside -32768..32767 wrap.
			out[i] = (short) n[i];
		}
		return out;
	}
}
