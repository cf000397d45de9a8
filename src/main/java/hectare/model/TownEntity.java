/*
 * Map entity for a town that is either active with a prosperity value or destroyed and waiting to
 * be rebuilt. destroy zeroes prosperity and starts a 60-tick wait. decreaseWait counts that wait
 * down and returns true while ticks remain. construct expects isReady to hold and resets
 * prosperity to 2.8.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.TownDrawer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class TownEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final double INITIAL_PROSPERITY = 2.8;
	private static final int RECONSTRUCTION_DELAY = 60;
	
	private final double PROSP_TO_POP = 1000 / 24.0;
	
	private boolean active_;
	private double prosperity_;
	private int reconstructionWait_;
	
	private transient TownDrawer drawer_;

	public TownEntity() {
		drawer_ = new TownDrawer(this);
	}
	
	/**
	 * Recreates the transient drawer after loading.
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		drawer_ = new TownDrawer(this);
	}

	@Override
	public EntityDrawer getDrawer() {
		return drawer_;
	}

	public boolean isActive() {
		return active_;
	}

	public void construct() {
		assert(reconstructionWait_ == 0);

		active_ = true;
		prosperity_ = INITIAL_PROSPERITY;

	}

	public void destroy() {
		active_ = false;
		prosperity_ = 0;
		reconstructionWait_ = RECONSTRUCTION_DELAY;
	}

	public double getProsperity() {
		return prosperity_;
	}

	public void setProsperity(double prosperity) {
		prosperity_ = prosperity;
	}
	
	public boolean decreaseWait() {
		if (reconstructionWait_ > 0) {
			reconstructionWait_--;
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isReady() {
		if (reconstructionWait_ == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Scales prosperity by 1000/24 and truncates: the initial 2.8 gives about 116.67, reported as
	 * 116.
	 */
	public int getPopulation() {
		return (int)(prosperity_ * PROSP_TO_POP);
	}
}
