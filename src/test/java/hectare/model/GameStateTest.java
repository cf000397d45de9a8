/*
 * Tests a whole game through GameState on the world1 map. Coordinates are (line, column) of the
 * map text, as find and the map check read it. Helpers read the map file, locate marked tiles and
 * count fields around a town. The tests cover the initial entities, groundwater and clouds after
 * steps, and a town's rise and fall. A save-and-load round trip through Java serialization is also
 * checked.
 */
package hectare.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hectare.controller.GroundwaterController;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * New game, world simulation, towns and saving, through GameState as the game
 * runs it.
 */
class GameStateTest {

	static final String MAP = "/maps/world1.txt";

	/**
	 * Reads the map resource fresh on each call, one string per map line.
	 */
	static List<String> mapLines() {
		return new BufferedReader(new InputStreamReader(GameStateTest.class.getResourceAsStream(MAP)))
				.lines().collect(Collectors.toList());
	}

	/** Finds the tile that the map marks with the given character. */
	static Coordinates find(char c) {
		// Returns the first match, scanning lines top to bottom, as Coordinates(line, column).
		List<String> lines = mapLines();
		for (int i = 0; i < lines.size(); i++) {
			int j = lines.get(i).indexOf(c);
			if (j >= 0) {
				return new Coordinates(i, j);
			}
		}
		throw new AssertionError(c + " is not on the map");
	}

	/**
	 * Counts FieldEntity tiles in the 5 × 5 square centred on town, 25 tiles in all, the town's
	 * own tile included.
	 */
	static int fieldsAround(World world, Coordinates town) {
		int fields = 0;
		for (int i = -2; i <= 2; i++) {
			for (int j = -2; j <= 2; j++) {
				Coordinates c = new Coordinates(town.getX() + i, town.getY() + j);
				if (world.getTile(c).getEntity() instanceof FieldEntity) {
					fields++;
				}
			}
		}
		return fields;
	}

	@Test
	void newGameHoldsTheMapsWaterMountainsAndTowns() {
		World world = new GameState(MAP).getWorld();
		List<String> lines = mapLines();
		assertEquals(100, lines.size());
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 100; j++) {
				char c = lines.get(i).charAt(j);
				Entity e = world.getTile(new Coordinates(i, j)).getEntity();
				String at = "(" + i + ", " + j + ")";
				// '~' must be water, '^' a mountain and any capital letter a town; every other
				// character must leave the tile empty.
				if (c == '~') {
					assertTrue(e instanceof WaterEntity, at);
				} else if (c == '^') {
					assertTrue(e instanceof MountainEntity, at);
				} else if (c >= 'A' && c <= 'Z') {
					assertTrue(e instanceof TownEntity, at);
				} else {
					assertNull(e, at);
				}
			}
		}
	}

	@Test
	void steppingSpreadsGroundwaterFromWaterAndMakesCloudsFromHumidity() {
		GameState state = new GameState(MAP);
		World world = state.getWorld();
		Coordinates water = find('~');
		// The tile on the line above the first water found; that line contains no '~', so the tile
		// is not water and can only get groundwater from its neighbours.
		Tile shore = world.getTile(new Coordinates(water.getX() - 1, water.getY()));
		Coordinates humidPlace = new Coordinates(50, 20);
		shore.setGroundwater(0);
		// A humidity of 2.0 is enough for one step to form a cloud on this tile.
		world.getTile(humidPlace).setHumidity(2.0);

		state.step();

		assertTrue(shore.getGroundwater() > 0);
		assertNotNull(world.getCloud(humidPlace));
	}

	@Test
	void aNewGameFormsCloudsAsTheWindCarriesHumidity() {
		GameState state = new GameState(MAP);
		for (int i = 0; i < 60; i++) {
			state.step();
		}

		// With no tiles set by hand, 60 steps of the starting map must produce at least ten
		// clouds.
		assertTrue(state.getWorld().getClouds().size() >= 10);
	}

	@Test
	void groundBelowZeroDoesNotEvaporate() {
		World world = new World(MAP);
		Tile land = world.getTile(new Coordinates(50, 20));
		land.setGroundwater(0.5);
		land.setHumidity(0.5);
		// At -5 degrees the groundwater controller leaves both humidity and temperature as they
		// were.
		land.setTemperature(-5);

		new GroundwaterController().step(world);

		assertEquals(0.5, land.getHumidity());
		assertEquals(-5, land.getTemperature());
	}

	@Test
	void townAIsBuiltAndGrowsFields() {
		GameState state = new GameState(MAP);
		Coordinates a = find('A');
		TownEntity town = (TownEntity) state.getWorld().getTile(a).getEntity();
		// Town A starts inactive and is active after the first step; ten more steps give it fields
		// within two tiles.
		assertFalse(town.isActive());

		state.step();
		assertTrue(town.isActive());
		for (int i = 0; i < 10; i++) {
			state.step();
		}
		assertTrue(fieldsAround(state.getWorld(), a) > 0);
		assertTrue(town.isActive());
	}

	@Test
	void aTownWhoseProsperityFallsIsDestroyedWithItsFields() {
		GameState state = new GameState(MAP);
		Coordinates a = find('A');
		for (int i = 0; i < 11; i++) {
			state.step();
		}
		TownEntity town = (TownEntity) state.getWorld().getTile(a).getEntity();
		assertTrue(fieldsAround(state.getWorld(), a) > 0);

		// After 11 steps the town has fields. Setting its prosperity to 0.5 makes the next step
		// deactivate it and clear every field in its 5 × 5 square.
		town.setProsperity(0.5);
		state.step();

		assertFalse(town.isActive());
		assertEquals(0, fieldsAround(state.getWorld(), a));
	}

	@Test
	void aSavedGameLoadsAsItWasAndRunsOn() throws Exception {
		GameState state = new GameState(MAP);
		for (int i = 0; i < 11; i++) {
			state.step();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The whole GameState is written with Java serialization and read back, with no file
		// involved.
		out.writeObject(state);
		out.close();

		GameState loaded = (GameState) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject();

		World before = state.getWorld();
		World after = loaded.getWorld();
		int townsAndFields = 0;
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 100; j++) {
				Coordinates c = new Coordinates(i, j);
				Entity old = before.getTile(c).getEntity();
				Entity e = after.getTile(c).getEntity();
				// Every tile must keep its groundwater and its entity class. Each loaded town or
				// field must have a drawer, so it can be painted after loading.
				assertEquals(before.getTile(c).getGroundwater(), after.getTile(c).getGroundwater());
				assertEquals(old == null ? null : old.getClass(), e == null ? null : e.getClass());
				if (e instanceof FieldEntity || e instanceof TownEntity) {
					assertNotNull(e.getDrawer());
					townsAndFields++;
				}
			}
		}
		assertTrue(townsAndFields > 3); // the three towns and some fields
		assertEquals(before.getClouds().size(), after.getClouds().size());
		// Steps the loaded game once, so that a loaded world must also run and not only compare
		// equal.
		loaded.step();
	}
}
