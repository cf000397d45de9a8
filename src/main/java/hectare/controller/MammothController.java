package hectare.controller;

import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.FieldEntity;
import hectare.model.MammothEntity;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Controls mammoths as they move on, age, and die.
 * How they spawn is also determined here.
 */
public class MammothController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The name of the sound we make when a mammoth appears from the magical land of nowhere. */
	private static final String MAMMOTH_SOUND = "mammoth.wav";
	
	/** Mammoths die on tiles with more sun than this. */
	private static final double MAX_SUN = 10;
	
	/**
	 * The chance per step that a mammoth will appear on an empty tile.
	 */
	private static final double SPAWN_CHANCE = 5.6e-08;
	
	/** The age after which mammoths die. */
	private static final int MAX_AGE = 60;

	/** Yeah, we need randomness. */
	private static Random rnd_;
	
	@Override
	public void step(World theWorld) {
		// Created lazily; being static, it is shared by all instances and never serialized with
		// the controller.
		if (rnd_ == null) {
			rnd_ = new Random();
		}

		// Update ages and movements for all of the mammoths
		// (one that walks ahead of the scan is not dealt with again)
		Set<MammothEntity> done = new HashSet<MammothEntity>();

		for (int x = 0; x < theWorld.getWidth(); ++x) {
			for (int y = 0; y < theWorld.getHeight(); ++y) {
				Coordinates here = new Coordinates(x, y);
				Tile place = theWorld.getTile(here);
				Entity thing = place.getEntity();
				
				// instanceof is false for null, so empty tiles fall through to the spawn branch.
				if (thing instanceof MammothEntity && !done.contains(thing)) {
					// we've found a mammoth. deal with it here. 
					MammothEntity mammoth = (MammothEntity)thing;
					done.add(mammoth);
					mammoth.age();
					
					// The age is checked after it is increased this step.
					if (place.getSun() > MAX_SUN || mammoth.getAge() > MAX_AGE) {
						// too hot or too old; need to die.
						place.setEntity(null);
					} else {
						// move against the wind
						Vector antiWind = place.getWind().multiply(-1.0);
						// Example: wind (1, 0) moves the mammoth to x - 1.
						Coordinates toVisit = new Coordinates(x + antiWind.getXOffset(), y + antiWind.getYOffset());
						Tile otherPlace = theWorld.getTile(toVisit);
						// A mammoth moves only onto empty or field tiles, and it replaces a field
						// it walks onto. Otherwise it stays put.
						if (otherPlace.getEntity() == null || otherPlace.getEntity() instanceof FieldEntity) {
							place.setEntity(null);
							otherPlace.setEntity(mammoth);
						}
					}
				} else if (thing == null) {
					// randomly spawn a mammoth on empty tiles
					if (rnd_.nextDouble() < SPAWN_CHANCE) {
						place.setEntity(new MammothEntity());
						SoundSystem.getInstance().playSound(MAMMOTH_SOUND);
					}
				}
			}
		}
	}
}
