/*
 * Models a cloud that carries water, moves from a current position toward a destination, and
 * releases rain. updateRaining turns rain on once water reaches 1.5 and off only when water
 * reaches 0, so a raining cloud keeps raining until it is drained. While it rains, rainfall
 * removes and returns each step's share. Renderers blend the two positions by an interpolation
 * factor until snapToDestination commits the move.
 */
package hectare.model;

import java.io.Serializable;

public class Cloud implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean raining_;
	private double water_;
	private Coordinates position_;
	private Coordinates destination_;
	
	private static final double RAIN_START_THRESHOLD = 1.5;
	private static final double RAIN_STOP_THRESHOLD = 0.0;
	private static final double RAIN_MIN = 0.05;
	private static final double RAIN_FACTOR = 0.1;
	
	public Cloud(Coordinates position, double water) {
		position_ = position;
		destination_ = position;
		water_ = water;
	}
	
	public void updateRaining() {
		if (!raining_ && water_ >= RAIN_START_THRESHOLD)
			raining_ = true;
		else if (raining_ && water_ <= RAIN_STOP_THRESHOLD)
			raining_ = false;
	}
	
	public double rainfall() {
		if (raining_) {
			// Rains 0.05 plus a tenth of the water, capped at what is left. With 2.0 water it
			// rains 0.25 and keeps 1.75; with 0.03 it rains all 0.03.
			double toRain = Math.min(RAIN_MIN + RAIN_FACTOR * water_, water_);
			water_ -= toRain;
			return toRain;
		}
		else
			return 0.0;
	}
	
	public void setPosition(Coordinates position) {
		position_ = position;
	}
	
	public Coordinates getPosition() {
		return position_;
	}
	
	public void setDestination(Coordinates destination) {
		destination_ = destination;
	}
	
	public Coordinates getDestination() {
		return destination_;
	}
	
	public void snapToDestination() {
		position_ = destination_;
	}
	
	public void setRaining(boolean raining) {
		raining_ = raining;
	}
	
	public boolean isRaining() {
		return raining_;
	}
	
	public double getXInterpolated(double interpolation) {
		double diff = destination_.getX() - position_.getX();
		return position_.getX() + diff * interpolation;
	}
	
	public double getYInterpolated(double interpolation) {
		double diff = destination_.getY() - position_.getY();
		return position_.getY() + diff * interpolation;		
	}
	
	/**
	 * Moves all of other's water into this cloud, which leaves other for isEmpty to report as
	 * drained; this cloud is raining if either one was.
	 */
	public void eat(Cloud other) {
		water_ += other.water_;
		other.water_ = 0.0;
		raining_ = raining_ || other.raining_;
	}
	
	public boolean isEmpty() {
		if (water_ <= 0.0001)
			return true;
		else
			return false;
	}
	

}
