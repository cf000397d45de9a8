/*
 * Holds the world, the ordered list of simulation controllers and the selectable tools. The
 * constructor runs the environmental controllers for 300 steps, then initializes and adds the town
 * controller, then registers the tools with the query tool selected. Each step runs every
 * controller on the world in list order under a lock and records the time. getStepInterpolation
 * uses that time to tell renderers how far they are into the one-second interval.
 */
package hectare.model;

import hectare.Debug;
import hectare.Hectare;
import hectare.controller.CloudController;
import hectare.controller.Controller;
import hectare.controller.GroundwaterController;
import hectare.controller.HumidityController;
import hectare.controller.InstantCloudTool;
import hectare.controller.MammothController;
import hectare.controller.MountainTool;
import hectare.controller.NutrientController;
import hectare.controller.NutrientTool;
import hectare.controller.QueryTool;
import hectare.controller.RainTool;
import hectare.controller.SunTool;
import hectare.controller.TemperatureController;
import hectare.controller.Tool;
import hectare.controller.TownController;
import hectare.controller.WindController;
import hectare.controller.WindTool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class GameState implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int INITIAL_STEPS = 300;
	private World world_;
	private ArrayList<Tool> tools_;
	private Tool currentTool_;
	private static long UPDATE_INTERVAL = 1000;

	private ArrayList<Controller> controllers_;
	private long lastUpdate_;

	private transient Object stepSync_;

	private LinkedList<String> recentMessages_;

	public GameState(String mapFile) {
		stepSync_ = new Object();
		world_ = new World(mapFile);
		controllers_ = new ArrayList<Controller>();
		tools_ = new ArrayList<Tool>();
		recentMessages_ = new LinkedList<String>();
		
		controllers_.add(new GroundwaterController());
		controllers_.add(new HumidityController());
		controllers_.add(new TemperatureController());
		controllers_.add(new WindController());
		controllers_.add(new CloudController());
		controllers_.add(new NutrientController());
		// running controllers before adding in entities allows the water and
		// other entities to settle from a disturbed state to a natural
		// state
		for (int i = 0; i < INITIAL_STEPS; i++)
			step();
		TownController townController = new TownController();
		townController.initialize(world_, mapFile);
		controllers_.add(townController);
		if (Hectare.isEaster())
			controllers_.add(new MammothController());
		Tool queryTool = new QueryTool();
		tools_.add(queryTool);
		tools_.add(new RainTool());
		tools_.add(new WindTool());
		tools_.add(new SunTool());
		tools_.add(new MountainTool());
		tools_.add(new InstantCloudTool());
		tools_.add(new NutrientTool());
		currentTool_ = queryTool;
		// Reset to zero, so getStepInterpolation reports 1 until the first step after
		// construction.
		lastUpdate_ = 0;
	}
	
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// the lock is transient, so it has to be recreated after loading
		stepSync_ = new Object();
	}
	
	public void step() {
		synchronized(stepSync_) {
			// Order matters here: controllers added later see the world as already changed by
			// earlier ones in the same step.
			Iterator<Controller> i = controllers_.iterator();
			while (i.hasNext())
				i.next().step(world_);
			lastUpdate_ = System.currentTimeMillis();
		}
	}

	/**
	 * The outgoing tool's deselect runs on the world before the new tool replaces it.
	 */
	public void setTool(Tool t) {
		if (currentTool_ != null)
			currentTool_.deselect(world_);
		currentTool_ = t;
	}

	public Tool getCurrentTool() {
		return currentTool_;
	}

	public Iterator<Tool> getTools() {
		return tools_.iterator();
	}

	public World getWorld() {
		return world_;
	}

	/**
	 * Delegates to the current tool, which starts as the query tool, and passes its boolean result
	 * back unchanged.
	 */
	public boolean applyTool(Coordinates location) {
		Debug.write(this, "Applying  " + currentTool_.getDisplayName() + " tool");
		return currentTool_.apply(location, world_);
	}

	public double getStepInterpolation() {
		double min;
		// Takes the step lock so lastUpdate_ is not read in the middle of a step. At 250 ms after
		// a step this gives 0.25; from 1000 ms on it stays at 1.
		synchronized (stepSync_) {
			long time = System.currentTimeMillis();
			min = Math.min((double)(time - lastUpdate_) / UPDATE_INTERVAL, 1);			
		}
		return min;
	}
	
	/**
	 * Returns the live list, so messages added or removed by any caller are seen by all.
	 */
	public LinkedList<String> getMessageQueue() {
		return recentMessages_;
	}
}
