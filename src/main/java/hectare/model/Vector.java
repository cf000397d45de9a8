/*
 * Immutable 2D vector; add, multiply and normalize each return a new instance.
 */
package hectare.model;

import java.io.Serializable;
import java.util.Random;

public class Vector implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final double x_;
	private final double y_;
	
	public Vector(double x, double y) {
		x_ = x;
		y_ = y;
	}
	
	/**
	 * Random direction with theta in [-π, π) and a length r taken from nextDouble, so the result
	 * is always shorter than 1.
	 */
	public Vector(Random rnd) {
		double r = rnd.nextDouble();
		double theta = (rnd.nextDouble()*2*Math.PI) - Math.PI;
		x_ = r*Math.sin(theta);
		y_ = r*Math.cos(theta);
	}
	
	public double getX() {
		return x_;
	}

	public double getY() {
		return y_;
	}
		
	/**
	 * Rounds to the nearest whole tile offset, with halves going up: 0.5 gives 1 and -0.5 gives 0.
	 */
	public int getXOffset() {
		return (int)Math.round(x_);
	}

	public int getYOffset() {
		return (int)Math.round(y_);
	}
	
	public Vector add(Vector other) {
		return new Vector(x_+other.x_, y_+other.y_);
	}
	
	//Scalar Multiplication
	public Vector multiply(double scalar) {
		return new Vector(x_*scalar, y_*scalar);
	}
	
	public double getLength() {
		return Math.sqrt(Math.pow(x_, 2)+Math.pow(y_, 2));
	}
	
	public Vector normalize() {
		return multiply(1.0/getLength());
	}
}
