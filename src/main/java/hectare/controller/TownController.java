package hectare.controller;

import hectare.Debug;
import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.FieldEntity;
import hectare.model.TownEntity;
import hectare.model.World;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

/**
 * Describes the system used to evolve town and field entities.
 */
public class TownController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Number of possible field locations around a town.
	 */
	private static final int NUMBER_OF_FIELDS = 24;

	/**
	 * Constant value corresponding to the fraction of the prosperity value
	 * which needs to be exceeded to construct another town.
	 */
	private final double NEW_TOWN_THRESHOLD = 0.7;
	
	/**
	 * The rate at which a town's prosperity value can increase.
	 */
	private final double PROSPERITY_INCREASE_RATE = 0.1;
	
	/**
	 * The rate at which a town's prosperity value can decrease.
	 * This number determines how long a town will live
	 * when all of its field entities disappear.
	 */
	private final double PROSPERITY_DECREASE_RATE = 0.2;
	
	/**
	 * The minimum prosperity value needed to keep a town alive.
	 */
	private final double MIN_PROSPERITY = 1.0;
	
	/**
	 * The maximum productivity that a new field will have upon being
	 * constructed.
	 */
	private final double MAX_INITIAL_PRODUCTIVITY = 0.01;
	
	/**
	 * Constant value corresponding to the fraction of the town's prosperity
	 * value which needs to be exceeded to construct another field.
	 */
	private final double NEW_FIELD_THRESHOLD = 0.7;
	
	/**
	 * The rate at which a field's productivity value can increase.
	 */
	private final double PRODUCTIVITY_INCREASE_RATE = 0.1;
    
	/**
	 * The rate at which a field's productivity value can decrease.
	 */
	private final double PRODUCTIVITY_DECREASE_RATE = 0.1;
	
	/**
	 * The minimum productivity value needed to keep a field alive.
	 */
	private final double MIN_PRODUCTIVITY = 0.05;

	/**
	 * Relative positions of the possible field locations.
	 */
	private final int[][] FIELD_POSITIONS = {
			{ 0,1}, {1, 0}, {0,-1}, {-1,0},
			{-1,1}, {1, 1}, {1,-1}, {-1,-1},
			{ 0,2}, {2, 0}, {0,-2}, {-2,0},
			{-1,2}, {1, 2}, {2, 1}, {2,-1},
			{1,-2}, {-1,-2},{-2,-1},{-2,1},
			{-2,2},{2, 2}, {2,-2}, {-2,-2}		
			};
	
	/**
	 * Store World positions that TownEntity(ies) are located at
	 */
	private Vector<Coordinates> townPositions_;

	/**
	 * The number of towns present in the world so that we can iterate over
	 * them during the interaction update step.
	 */
	private int townCount_;
	
	/**
	 * The sum of the active towns' prosperity values, used to decide when
	 * the next town may be constructed.
	 */
	private double totalProsperity_;
	
	/**
	 * Initializes the instance of TownController
	 */
	public void initialize(World theWorld, String mapFilename) {
		Debug.write(this, "initializing town controller");
		
		// Positions and count are reset here. totalProsperity_ keeps whatever value it had.
		townPositions_ = new Vector<Coordinates>();
		
		townCount_ = 0;
		int townNum = 0;

		// Open the file
		try (InputStream in = this.getClass().getResourceAsStream(mapFilename)) {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			int width = theWorld.getWidth();
			int height = theWorld.getHeight();
			
			// Read through the file one line at a time
			for (int i = 0; i< height; i++) {
				String strLine = br.readLine();
				// A short line is only reported. The charAt below then throws, which ends loading
				// with the towns placed so far.
				if (strLine.length() < width) {
					System.err.println("Error: bad input format");
				}
				for (int j = 0; j < width; j++) {
					if (strLine.charAt(j) < 'A' || strLine.charAt(j) > 'Z')
						continue; // not town
					//If we reach here, there is a letter there.
					// Put a town here
					Coordinates here = new Coordinates(i, j);
					// The line index i becomes the first coordinate and the column j the second.
					theWorld.getTile(here).setEntity(new TownEntity());
					
					// Store town info
					int id = ((int)strLine.charAt(j))-((int)'A');
					if (townCount_ <= id)
						townCount_ = id+1;
					// setSize pads with nulls so set(id) works for any id. It never shrinks,
					// because townCount_ only grows.
					townPositions_.setSize(townCount_);
					// A non-null slot means the letter appeared twice; the later position replaces
					// the earlier.
					if (townPositions_.get(id) != null)
						System.err.println("Error: bad input format");
					townPositions_.set(id, here);
					townNum++; // Count towns for safety check
				}
			}
			
			// townNum counts letters, while townCount_ is the highest id plus one. They differ
			// when a letter is skipped or repeated.
			if (townNum != townCount_) {
				System.err.println("Error: bad input format - town");
			}
		} catch (Exception e) {
			// Any exception, including a missing resource or too few lines, stops loading with
			// only this message. Towns already placed are kept.
			System.err.println("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Called every timestep on this controller.
	 * 
	 * @param theWorld the Hectare.model.World this controller works on
	 */
	public void step(World theWorld) {
		Debug.write(this, "Processing towns and fields");
		
		for (int i = 0; i < townCount_; i++) {
			
			/**
			 * Remembers the position of the current TownEntity
			 */
			Coordinates here = townPositions_.get(i);
			TownEntity town = (TownEntity)theWorld.getTile(here).getEntity();
			
			// If the TownEntity is not yet constructed
			if (!town.isActive()) {
				
				// Determine if the construction threshold is reached
				if (!town.isReady() ||
						totalProsperity_/NUMBER_OF_FIELDS < NEW_TOWN_THRESHOLD*i) {
					// Town i (0-based, letter order) waits until it is ready and
					// totalProsperity_/24 >= 0.7*i. Town 0 needs only readiness; town 3 needs a
					// total of 50.4. totalProsperity_ comes from the previous step's
					// updateProsperity and is 0 before the first one.
					town.decreaseWait();
					continue;
				}
				// Construction threshold is reached
				town.construct();
				SoundSystem.getInstance().playSound("townconstructed.wav");
			} else {
				double prosperity = town.getProsperity(); // Get current value

				// Try to increase the Prosperity 
				for (int j = 0; j < NUMBER_OF_FIELDS; j++) {
					
					// FIELD_POSITIONS lists the 4 orthogonal, then 4 diagonal, then 16
					// distance-two offsets. Because the field threshold grows with j, nearer slots
					// open first.
					Coordinates there = new Coordinates(here.getX()+FIELD_POSITIONS[j][0],
							here.getY()+FIELD_POSITIONS[j][1]);
					Entity entity = theWorld.getTile(there).getEntity();
					
					// If FieldEntity exists in the neighboring tile
					if (entity instanceof FieldEntity) {
						FieldEntity field = (FieldEntity)theWorld.getTile(there).getEntity();
						double currentProductivity = theWorld.getTile(there).getCurrentProductivity();
						// Productivity moves toward the tile's current value by at most 0.1 per
						// step. For example, 0.3 with a current value of 0.05 becomes 0.2.
						double productivity = field.getProductivity();
						
						// Relate the nearby field's Productivity and tile's current
						// Productivity
						if (productivity < currentProductivity)
							field.setProductivity(productivity +
									Math.min(PRODUCTIVITY_INCREASE_RATE, currentProductivity - productivity));
						else
							field.setProductivity(productivity -
									Math.min(PRODUCTIVITY_DECREASE_RATE, productivity - currentProductivity));
						
						// Decide whether the FieldEntity has been destroyed
						if (productivity < MIN_PRODUCTIVITY &&
								currentProductivity < MIN_PRODUCTIVITY) {
							// The removal test uses the productivity read before this step's
							// adjustment, so it can fire even when the adjustment just raised it.
							theWorld.getTile(there).setEntity(null);
						}
					} else { // If FieldEntity does not exist in neighboring tile
						// Only empty tiles can get a field, and only once some
						// threshold of the town's Prosperity is reached
						if (entity != null || prosperity < NEW_FIELD_THRESHOLD*j)
							continue; // Not ready for a new field
						
						// If the threshold of the town's Prosperity is exceeded,
						// determine whether the tile is suitable for a field
						double currentProductivity = theWorld.getTile(there).getCurrentProductivity();
						// Reaching here means the tile is empty and prosperity >= 0.7*j. Slot 0
						// always qualifies, while slot 8, the first tile two out, needs 5.6.
						if (currentProductivity >= MIN_PRODUCTIVITY) {
							// If the qualifications are met, construct a new field
							theWorld.getTile(there).setEntity(new FieldEntity());
							FieldEntity field = (FieldEntity)theWorld.getTile(there).getEntity();
							// A new field starts at no more than 0.01, below MIN_PRODUCTIVITY. It
							// still survives, because removal also needs the tile's current
							// productivity below 0.05, which the check above excluded.
							field.setProductivity(Math.min(MAX_INITIAL_PRODUCTIVITY, currentProductivity));
						}
					}
				}
			}
		}
		
		// Prosperity is recomputed after this step's field changes, so the survival check below
		// sees them.
		updateProsperity(theWorld);

		// Determine if the entities are still worthy of survival
		for (int i = 0; i < townCount_; i++) {
			Coordinates here = townPositions_.get(i);
			TownEntity town = (TownEntity)theWorld.getTile(here).getEntity();

			if (town.isActive() && town.getProsperity() < MIN_PROSPERITY) {
				town.destroy();
				SoundSystem.getInstance().playSound("towndestroyed.wav");
				for (int j = 0; j < NUMBER_OF_FIELDS; j++) {
					Coordinates there = new Coordinates(here.getX()+FIELD_POSITIONS[j][0],
							here.getY()+FIELD_POSITIONS[j][1]);
					// Every field in the 24 slots is removed, even one that another town also
					// reaches.
					if (theWorld.getTile(there).getEntity() instanceof FieldEntity)
						theWorld.getTile(there).setEntity(null);
				}
			}
		}
	}
	
	/**
	 * Returns the total prosperity of all of the TownEntities
	 * present in the specified World.
	 * *Note: updateProsperity should be called before calling
	 *        this method to ensure the accuracy of the returned
	 *        value.
	 * 
	 * @return Total prosperity (sum of TownEntities)
	 */
	public double getTotalProsperity() {
		// The value is only current after updateProsperity, which step calls on every run.
		return totalProsperity_;
	}
	
	/**
	 * Updates the prosperity value of each TownEntity, based on
	 * the scores of their nearby FieldEntities.
	 * The total prosperity across all TownEntities is derived
	 * at the end of this method.
	 * 
	 * @param theWorld the Hectare.model.World this controller works on
	 */
	public void updateProsperity(World theWorld) {
		// Reset totalProsperity_ for this iteration
		totalProsperity_ = 0;
		
		// Iterate through all towns
		for (int i = 0; i < townCount_; i++) {
			/**
			 * Remembers the position of the current TownEntity
			 */
			Coordinates here = townPositions_.get(i);
			TownEntity town = (TownEntity)theWorld.getTile(here).getEntity();
			
			// If the TownEntity is not yet constructed, then skip it
			if (!town.isActive())
				continue;
			
			double totalProductivity = 0.;
			
			// Sum the productivity of the FieldEntities occupying
			// the NUMBER_OF_FIELDS positions
			for (int j = 0; j < NUMBER_OF_FIELDS; j++) {
				Coordinates there = new Coordinates(here.getX()+FIELD_POSITIONS[j][0],
						here.getY()+FIELD_POSITIONS[j][1]);
				
				// Compute the Prosperity rating by which the update will be derived
				if (theWorld.getTile(there).getEntity() instanceof FieldEntity) {
					// A field within reach of two towns counts fully toward each.
					totalProductivity += ((FieldEntity)theWorld.getTile(there).getEntity()).getProductivity();
				}
			}
			double prosperity = town.getProsperity();
			if (prosperity < totalProductivity) {
				// Prosperity moves toward the summed field productivity, by at most 0.1 up and 0.2
				// down. A town at 1.5 with no fields goes 1.3, 1.1, 0.9 and is destroyed on the
				// third step.
				town.setProsperity(prosperity + Math.min(PROSPERITY_INCREASE_RATE,
						totalProductivity - prosperity));
			} else {
				town.setProsperity(prosperity - Math.min(PROSPERITY_DECREASE_RATE,
						prosperity - totalProductivity));
			}
			// Only active towns are tallied. The next step's construction test reads this sum.
			totalProsperity_ += town.getProsperity(); // Tally totalProsperity_
		}
	}
}
