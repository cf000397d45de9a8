/*
 * Runs MammothController over the world1 map with a mammoth placed by hand on tile (50, 20). The
 * mammoth moves to the neighbour that the wind vector points away from: wind (1, 0) takes it to
 * (49, 20) and wind (0, -1) takes it to (50, 21). Each step ages it by one. At age 60 the next
 * step removes it.
 */
package hectare.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import hectare.model.Coordinates;
import hectare.model.MammothEntity;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import org.junit.jupiter.api.Test;

class MammothControllerTest {

	@Test
	void aMammothAgesWalksAgainstTheWindAndDiesOfOldAge() {
		World world = new World("/maps/world1.txt");
		MammothController controller = new MammothController();
		Coordinates start = new Coordinates(50, 20);
		Coordinates upwind = new Coordinates(49, 20);
		MammothEntity mammoth = new MammothEntity();
		world.getTile(start).setEntity(mammoth);
		world.getTile(start).setWind(new Vector(1, 0));

		controller.step(world);

		assertNull(world.getTile(start).getEntity());
		assertSame(mammoth, world.getTile(upwind).getEntity());
		assertEquals(1, mammoth.getAge());

		Tile place = world.getTile(upwind);
		// Ages the mammoth directly rather than stepping the controller, so it stays on place
		// until the final step removes it.
		while (mammoth.getAge() < 60) {
			mammoth.age();
		}
		controller.step(world);
		assertNull(place.getEntity());
	}

	@Test
	void aMammothWalkingAheadOfTheScanTakesOneTurnAStep() {
		World world = new World("/maps/world1.txt");
		Coordinates start = new Coordinates(50, 20);
		Coordinates upwind = new Coordinates(50, 21);
		MammothEntity mammoth = new MammothEntity();
		world.getTile(start).setEntity(mammoth);
		// The destination tile has the same wind as well; had the controller met the mammoth again
		// on its new tile in the same step, it would have carried it on to (50, 22) and aged it
		// twice.
		world.getTile(start).setWind(new Vector(0, -1));
		world.getTile(upwind).setWind(new Vector(0, -1));

		new MammothController().step(world);

		assertSame(mammoth, world.getTile(upwind).getEntity());
		assertEquals(1, mammoth.getAge());
	}
}
