/*
 * Tests each tool through GameState the way the iso view uses it. A tool is chosen by scanning
 * state.getTools, and GameState.applyTool applies it to a tile; the effects are then read back
 * from the World. A new game is loaded before each test, so no test sees another's changes.
 */
package hectare.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.model.MountainEntity;
import hectare.model.WaterEntity;
import hectare.model.World;

import java.util.Iterator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each tool, chosen and applied the way the iso view does it.
 */
class ToolTest {

	private GameState state;
	private World world;

	/** An empty tile of the map, away from its edges. */
	private final Coordinates land = new Coordinates(50, 20);

	@BeforeEach
	void newGame() {
		state = new GameState("/maps/world1.txt");
		world = state.getWorld();
	}

	/**
	 * Selects the first tool in the state's list that is an instance of kind; fails the test if
	 * there is none.
	 */
	private void choose(Class<? extends Tool> kind) {
		Iterator<Tool> tools = state.getTools();
		while (tools.hasNext()) {
			Tool t = tools.next();
			if (kind.isInstance(t)) {
				state.setTool(t);
				return;
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/**
	 * Builds the tile dx, dy away from c; coordinates are not clamped to the map.
	 */
	private Coordinates offset(Coordinates c, int dx, int dy) {
		return new Coordinates(c.getX() + dx, c.getY() + dy);
	}

	@Test
	void queryOpensClosesOnTheSameTileAndIsClearedWhenAnotherToolIsChosen() {
		choose(QueryTool.class);
		assertTrue(state.applyTool(land));
		assertEquals(land, world.getQueryLocation());
		state.applyTool(offset(land, 1, 0));
		assertEquals(offset(land, 1, 0), world.getQueryLocation());
		// Applying the query tool to the tile already queried closes the query instead of
		// reopening it.
		state.applyTool(offset(land, 1, 0));
		assertNull(world.getQueryLocation());

		state.applyTool(land);
		// Choosing a different tool is enough to clear an open query.
		choose(SunTool.class);
		assertNull(world.getQueryLocation());
	}

	@Test
	void rainMakesNearbyCloudsRainAndFailsWithNoCloudNear() {
		world.getClouds().clear();
		// Clouds at (51, 21) and (52, 20) around land (50, 20). From (49, 20) neither is reached.
		// From (50, 20) the diagonal neighbour rains but the cloud two tiles away does not.
		world.addCloud(offset(land, 1, 1), 0.5);
		world.addCloud(offset(land, 2, 0), 0.5);
		choose(RainTool.class);

		assertFalse(state.applyTool(offset(land, -1, 0)));
		assertFalse(world.getCloud(offset(land, 1, 1)).isRaining());

		assertTrue(state.applyTool(land));
		assertTrue(world.getCloud(offset(land, 1, 1)).isRaining());
		assertFalse(world.getCloud(offset(land, 2, 0)).isRaining());
	}

	@Test
	void mountainIsPlacedOnEmptyLandRemovedFromAMountainAndRefusedElsewhere() {
		choose(MountainTool.class);
		assertTrue(state.applyTool(land));
		assertTrue(world.getTile(land).getEntity() instanceof MountainEntity);
		// A second application on the mountain it just placed removes it again.
		assertTrue(state.applyTool(land));
		assertNull(world.getTile(land).getEntity());

		// Tile (13, 5) is water on this map; the mountain tool refuses it and the water stays.
		Coordinates water = new Coordinates(13, 5);
		assertFalse(state.applyTool(water));
		assertTrue(world.getTile(water).getEntity() instanceof WaterEntity);
	}

	@Test
	void cloudToolMakesACloudOnTheTile() {
		world.getClouds().clear();
		choose(InstantCloudTool.class);
		assertTrue(state.applyTool(land));
		assertNotNull(world.getCloud(land));
		assertEquals(1, world.getClouds().size());
	}

	@Test
	void sunRisesWithinItsRadiusUpToItsCap() {
		choose(SunTool.class);
		state.applyTool(land);
		// One application adds 0.4 at the centre, 0.2 one tile away and nothing three tiles away.
		// After 21 applications the centre would be at 8.4, but it is held at 4.0.
		assertEquals(0.4, world.getTile(land).getSunByTool(), 1e-9);
		assertEquals(0.2, world.getTile(offset(land, 1, 0)).getSunByTool(), 1e-9);
		assertEquals(0.0, world.getTile(offset(land, 3, 0)).getSunByTool(), 1e-9);

		for (int i = 0; i < 20; i++) {
			state.applyTool(land);
		}
		assertEquals(4.0, world.getTile(land).getSunByTool(), 1e-9);
	}

	@Test
	void windIsPushedOutwardWithinItsRadiusAndCappedPerTile() {
		choose(WindTool.class);
		state.applyTool(land);
		// Wind from the tool points away from the centre: +x on the tile to the right and -y two
		// tiles in the -y direction. Five tiles away there is none.
		assertTrue(world.getTile(offset(land, 1, 0)).getWindByTool().getX() > 0);
		assertTrue(world.getTile(offset(land, 0, -2)).getWindByTool().getY() < 0);
		assertEquals(0.0, world.getTile(offset(land, 5, 0)).getWindByTool().getLength());

		for (int i = 0; i < 20; i++) {
			state.applyTool(land);
		}
		// Checks all 100 × 100 tiles, so the cap of 30 on wind length holds everywhere and not
		// only at the centre.
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 100; j++) {
				assertTrue(world.getTile(new Coordinates(i, j)).getWindByTool().getLength() <= 30 + 1e-9);
			}
		}
	}

	@Test
	void nutrientsRiseWithinTheRadiusUpToOne() {
		choose(NutrientTool.class);
		// Values are read before the tool is applied, so the test measures the change and does not
		// depend on the map's starting nutrients.
		double near = world.getTile(offset(land, 3, 0)).getNutrient();
		double outside = world.getTile(offset(land, 6, 0)).getNutrient();
		state.applyTool(land);
		assertEquals(1.0, world.getTile(land).getNutrient(), 1e-9);
		assertEquals(near + 0.08, world.getTile(offset(land, 3, 0)).getNutrient(), 1e-9);
		assertEquals(outside, world.getTile(offset(land, 6, 0)).getNutrient(), 1e-9);
	}
}
