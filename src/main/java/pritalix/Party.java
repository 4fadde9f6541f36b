package pritalix;

/**
 * The party: the members of the characters table.
 */
public class Party {

	public void load() {
		GameState.party = new CharacterData[GameState.characters.length];
		// The party gets its own array, but its entries are the same objects as the characters
		// table's.
		System.arraycopy(GameState.characters, 0, GameState.party, 0, GameState.party.length);
	}
}
