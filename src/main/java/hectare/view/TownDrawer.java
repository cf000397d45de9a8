package hectare.view;

import hectare.model.Coordinates;
import hectare.model.TownEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class TownDrawer implements EntityDrawer {
	private final TownEntity town;
	
	public TownDrawer(TownEntity t){
		town = t;
	}
	
	// hue follows the town's prosperity
	private Color getColor(){
		// Hue is prosperity/72: 0 gives red and 24 gives green (hue 1/3). HSB hue wraps, so 72 is
		// red again.
		return new Color(Color.HSBtoRGB((float)(town.getProsperity() / 24.0 / 3.0), 1, 1));
	}

	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		//only draw if town is not under construction
		if(!town.isActive()) return;
		
		//get screen coordinates of the four corners of the tile engulfed by the town
		final int x = coords.getX(); //x position of tile
		final int y = coords.getY(); //y position of tile
		Point2D top = converter.tileTopCorner(x, y);
		Point2D left = converter.tileLeftCorner(x, y);
		Point2D bottom = converter.tileBottomCorner(x, y);
		Point2D right = converter.tileRightCorner(x, y); 
		
		//draw town as a polygon from the top corner through the midpoints of the tile's edges
		Polygon polygon = new Polygon();
		
		// Outline runs from the top corner through the midpoints of the four edges. Coordinates
		// are truncated to int before averaging.
		polygon.addPoint((int)top.getX(), (int)top.getY());
		polygon.addPoint(((int)left.getX()+(int)top.getX())/2, ((int)left.getY()+(int)top.getY())/2);
		polygon.addPoint(((int)left.getX()+(int)bottom.getX())/2, ((int)left.getY()+(int)bottom.getY())/2);
		polygon.addPoint(((int)right.getX()+(int)bottom.getX())/2, ((int)right.getY()+(int)bottom.getY())/2);
		polygon.addPoint(((int)right.getX()+(int)top.getX())/2, ((int)right.getY()+(int)top.getY())/2);
		
		g.setColor(getColor());
		g.fill(polygon);
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		if(!town.isActive()) return;
		
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(getColor());
		g.fill(tileShape);
	}
	@Override
	public Color tileColor() {
		return null;
	}

	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
		if(town.isActive()){
			int x = region.x;
			int y = region.y+15;
			g.setColor(Color.black);
			g.drawString("Town", x, y);
			y += 15;
			g.drawString("Population: "+town.getPopulation(), x, y);
			y += 15;
		}
	}
	
	@Override
	public Dimension getQuerySize() {
		if(town.isActive()){
			// Height 45 is three 15 px steps, matching the y advances in drawQueryInfo.
			return new Dimension(200, 45);
		} else {
			return null;
		}
	}
}
