/*
 * Draws a game level with Java2D. Immovable turrets, rails and mirrors are painted once into a
 * cached image; each draw call copies that image and paints the movable objects and the lasers
 * over it. All model geometry arrives as segment lists in relative coordinates, which createPath
 * maps into the uiLimiter rectangle with y flipped so that larger values go up the screen. The
 * cache is rebuilt when width or height is set, on the first draw, or when the proto view returns
 * a level other than the one recorded at the last rebuild, so setProtoView must be called before
 * any of these.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.Moveable;
import fi.syvivio.it.rsgp.cannonflopper.model.RailInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class CFTestMainRenderer implements CFMainRenderer {
	
	private CFProtoView protoView;
	private double width = 800; private double height = 600;
	/**
	 * Built from the default 800x600 size as (8, 6, 784, 348); it is not recomputed when width or
	 * height change, and only setUILimiter replaces it.
	 */
	private Rectangle2D uiLimiter = 
			new Rectangle2D.Double(0.01*width, 0.01*height, 0.98*width, 0.58*height);
	/**
	 * Pre-rendered background plus immovable objects; stays null until a rebuild finds level data.
	 */
	private BufferedImage staticObjects = null;
	/**
	 * Outlines are drawn twice: first a wide black stroke, then a narrower colored stroke over it,
	 * which leaves a black border on each side.
	 */
	private Stroke stroke8 = new BasicStroke(8, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
	private Stroke stroke6 = new BasicStroke(6, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
	private Stroke stroke3 = new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
	private Color mirrorInnerLineColor;
	private Color railInnerLineColor;
	private Color backgroundColor;
	private Color UIFontColor;
	/**
	 * Level used for the last rebuild; draw compares it by reference to detect a level switch.
	 */
	private LevelInterface currentLevel;
	

	public CFTestMainRenderer(Color backgroundColor, Color mirrorInnerLineColor, Color railInnerLineColor) {
		
		super();
		this.mirrorInnerLineColor = mirrorInnerLineColor;
		this.railInnerLineColor = railInnerLineColor;
		this.backgroundColor = backgroundColor;
		this.UIFontColor = UIFontColor;
	}

	@Override
	public void setHeight(double height) {
		this.height = height;
		// Rebuilds at once, so the proto view must already be set; the image size is the truncated
		// width by height.
		updateStaticObjectsImage();
	}

	@Override
	public void setWidth(double width) {
		this.width = width;
		updateStaticObjectsImage();
	}

	@Override
	public void setProtoView(CFProtoView protoView) {
		this.protoView = protoView;
	}

	private void drawRail(Graphics2D g2, RailInterface r) {
		
		GeneralPath gp = createPath(r.getSegments());

		g2.setColor(Color.black);
		g2.setStroke(stroke8);
		
		g2.draw(gp);
		
		g2.setStroke(stroke3);
		g2.setColor(railInnerLineColor);
		g2.draw(gp);
	}

	private void drawNonStaticRails(Graphics2D g2) {
		
		for (TurretInterface t:protoView.getLevelData().getTurrets()) {
			RailInterface r = t.getRail();
			// Only movable rails are drawn here; immovable ones are already in the cached image.
			if (r instanceof Moveable)
				drawRail(g2,r);
		}
	}

	private void drawLasers(Graphics2D g2) {
		
		for (LaserInterface l:protoView.getLevelData().getLasers()) {
			GeneralPath gp = createPath(l.getSegments());

			g2.setColor(Color.black);
			g2.setStroke(stroke6);
			
			g2.draw(gp);
			
			g2.setColor(Color.RED);
			g2.setStroke(stroke3);
			g2.draw(gp);
		}
	}

	private void drawTurret(Graphics2D g2, TurretInterface t) {
		GeneralPath gp = createPath(t.getSegments());
		g2.setColor(Color.black);
		g2.setStroke(stroke6);
		
		g2.draw(gp);
		
		// The structure fraction, clamped to 0..1, sets the fill's green channel from 0 up to
		// 88/256; for example, 50 of 100 points gives 0.5*88/256, about 0.17.
		float strperc = (float)t.getStructurePoints() / t.getMaxStructure();
		strperc = strperc<0 ? 0 : strperc;
		strperc = strperc>1 ? 1 : strperc;
		Color darkgreen = new Color(0, strperc*88/256f, 0);
		g2.setColor(darkgreen);
		// The fill comes after the black stroke, so it covers the inner half of the outline.
		g2.fill(gp);
		
		// Pixel bounds of the body, used below to size the turret head.
		Rectangle2D trect = gp.getBounds2D();
		
		// The pipe is drawn as a one-segment path, and the list is then cleared and reused for the
		// head.
		List<Segment> templist = new Vector<Segment>();
		templist.add(t.getPipeSegment());
		
		gp = createPath(templist);
		g2.setColor(Color.black);
		g2.setStroke(stroke8);
		
		g2.draw(gp);
		
		g2.setStroke(stroke3);
		g2.setColor(Color.LIGHT_GRAY);
		g2.draw(gp);
		
		templist.clear();
		
		Vector2D pos = t.getPosition();
		AffineTransform rot = AffineTransform.getRotateInstance((t.getTurretAngle()-90)*(Math.PI/180));
		
		// The body's pixel size as a fraction of the renderer size, shrunk by 5%; the smaller of
		// the two becomes the head's scale factor.
		double maxx = 0.95 * (trect.getWidth()/width);
		double maxy = 0.95 * (trect.getHeight()/height);
		
		// Head outline in unit coordinates around the origin, with a flat edge at y=0.4 and
		// chamfered corners at y=-0.4. The points are rotated in place, then each consecutive
		// pair, wrapping from the last point to the first, becomes one segment, so createPath sees
		// a loop and closes it.
		Point2D[] points = {
				new Point2D.Double( 0.4, 0.4),
				new Point2D.Double(-0.4, 0.4),
				new Point2D.Double(-0.4,-0.2),
				new Point2D.Double(-0.2,-0.4),
				new Point2D.Double(0.2, -0.4),
				new Point2D.Double(0.4, -0.2)
		};
		rot.transform(points, 0, points, 0, points.length);


		Vector2D maxbvec = new Vector2D(points[0].getX(),points[0].getY());
		Vector2D maxevec = new Vector2D(points[1].getX(),points[1].getY());
		// Scaling comes before adding the position, so the head stays centred on the turret
		// position.
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));
		
		maxbvec = new Vector2D(points[1].getX(),points[1].getY());
		maxevec = new Vector2D(points[2].getX(),points[2].getY());
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));
		
		maxbvec = new Vector2D(points[2].getX(),points[2].getY());
		maxevec = new Vector2D(points[3].getX(),points[3].getY());
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));

		maxbvec = new Vector2D(points[3].getX(),points[3].getY());
		maxevec = new Vector2D(points[4].getX(),points[4].getY());
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));
		
		maxbvec = new Vector2D(points[4].getX(),points[4].getY());
		maxevec = new Vector2D(points[5].getX(),points[5].getY());
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));
		
		maxbvec = new Vector2D(points[5].getX(),points[5].getY());
		maxevec = new Vector2D(points[0].getX(),points[0].getY());
		maxbvec.multiply(Math.min(maxx,maxy));
		maxbvec.add(pos);
		maxevec.multiply(Math.min(maxx,maxy));
		maxevec.add(pos);
		templist.add(new Segment(maxbvec,maxevec));
		
		// Drawn last so the head overlays the body and the pipe.
		gp = createPath(templist);
		g2.setColor(Color.black);
		g2.setStroke(stroke8);
		g2.draw(gp);
		g2.setColor(darkgreen);
		g2.fill(gp);

	}

	private void drawNonStaticTurrets(Graphics2D g2) {
		
		for (TurretInterface t:protoView.getLevelData().getTurrets()) {
			if (t instanceof Moveable)
				drawTurret(g2, t);
		}
	}

	private void drawMirror(Graphics2D g2, Collisiable c) {
		
		GeneralPath gp = createPath(c.getSegments());

		g2.setColor(Color.black);
		g2.setStroke(stroke6);
		g2.draw(gp);
		
		g2.setColor(mirrorInnerLineColor);
		g2.setStroke(stroke3);
		g2.draw(gp);
	}

	private void drawNonStaticMirrors(Graphics2D g2) {
		
		for (Collisiable c:protoView.getLevelData().getCollisiableObjects()) {
			if (c instanceof Moveable)
				drawMirror(g2, c);
		}
	}

	@Override
	public void draw(Graphics g) {
		// Stroke, color, clip and font are saved here and restored at the end so the caller's
		// Graphics is left as it was.
		Graphics2D g2 = (Graphics2D)g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		Shape oldClip = g2.getClip();
		Font oldFont = g2.getFont();
		
		// Clipping to the UI rectangle keeps everything drawn below inside it, the cached image
		// included.
		g2.setClip(uiLimiter);
		
		//FIXME Could be updated only if static objects (or the level) have changed
		if (staticObjects==null || (currentLevel!=null
				&& currentLevel!=protoView.getLevelData()) ) {
			updateStaticObjectsImage();
			currentLevel = protoView.getLevelData();
		}
		// The order sets the layering: static image, then rails, lasers, turrets and mirrors, each
		// painted over the previous ones.
		g2.drawImage(staticObjects, null, 0, 0);
		drawNonStaticRails(g2);
		drawLasers(g2);
		drawNonStaticTurrets(g2);
		drawNonStaticMirrors(g2);
		
		g2.setStroke(oldStroke);
		g2.setColor(oldColor);
		g2.setFont(oldFont);
		g2.setClip(oldClip);
		
	}

	// Maps the segments (relative coordinates, y pointing up) into the UI area;
	// the path is closed only if the segments form a continuous loop.
	private strictfp GeneralPath createPath(List<Segment> segments) {
		GeneralPath gp = new GeneralPath();
		// closed starts true and is cleared by any endpoint mismatch larger than the tolerance; an
		// empty list returns an empty, unclosed path.
		boolean closed = true;
		if (segments.size()>0) {
			Vector2D vector = segments.get(0).getStartPosition();
			// Mapping example with the default limiter (8, 6, 784, 348): the point (0.5, 0.25)
			// becomes x = 8 + 784*0.5 = 400 and y = 6 + 348*(1-0.25) = 267.
			gp.moveTo((float)(uiLimiter.getX() + uiLimiter.getWidth()*vector.getX()), 
					  (float)(uiLimiter.getY() + uiLimiter.getHeight()*(1-vector.getY())));
			vector = Vector2D.add(segments.get(0).getStartPosition(),
					segments.get(0).getSegmentVector());
			gp.lineTo((float)(uiLimiter.getX() + uiLimiter.getWidth()*vector.getX()),
					(float)(uiLimiter.getY() + uiLimiter.getHeight()*(1-vector.getY())));
			
			// Tolerance in relative units for treating two endpoints as the same point.
			final double precision = 0.0000003;
			double x0 = segments.get(0).getStartPosition().getX();
			// The last segment's end is its start plus its vector; it must match the first start
			// for the path to count as a loop.
			double x1 = Vector2D.add(segments.get(segments.size()-1).getStartPosition(),
					segments.get(segments.size()-1).getSegmentVector()).getX();
			double y0 = segments.get(0).getStartPosition().getY();
			double y1 = Vector2D.add(segments.get(segments.size()-1).getStartPosition(),
					segments.get(segments.size()-1).getSegmentVector()).getY();
			
			if(Math.abs(x1-x0) > precision || Math.abs(y1-y0) > precision)
				closed = false;	

			// Each later segment adds a lineTo its start before its end, so a gap between segments
			// is bridged by a straight line and also marks the path as open.
			for (int j=1;j<segments.size();j++) {
				if((Math.abs(segments.get(j).getStartPosition().getX()-vector.getX()) > precision) || (Math.abs(segments.get(j).getStartPosition().getY()-vector.getY()) > precision)) 
					closed = false;
				vector = segments.get(j).getStartPosition();
				
				gp.lineTo((float)(uiLimiter.getX() + uiLimiter.getWidth()*vector.getX()),
						  (float)(uiLimiter.getY() + uiLimiter.getHeight()*(1-vector.getY())));
				vector = Vector2D.add(segments.get(j).getStartPosition(),
						segments.get(j).getSegmentVector());
				gp.lineTo((float)(uiLimiter.getX() + uiLimiter.getWidth()*vector.getX()),
						  (float)(uiLimiter.getY() + uiLimiter.getHeight()*(1-vector.getY())));
			}
			if(closed) gp.closePath();
		}
		return gp;
	}
	
	//TODO how to handle the situation when CannonFlopper requires us to
	//FIXME update the relative size of UI
	//FIXME try to write the code so that it would work in future,
	// when the relative UI size can change
	@Override
	public void setUILimiter(Rectangle2D rectangle) {
		this.uiLimiter = rectangle;
	}

	private void updateStaticObjectsImage() {
		
		// Without level data nothing is built and staticObjects keeps its old value, null on the
		// first call, so draw tries again on the next frame.
		if (protoView.getLevelData()!=null) {
			staticObjects = new BufferedImage((int)width, (int)height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = staticObjects.createGraphics();
			// Antialiasing applies only to this cached image, not to the objects drawn directly in
			// draw.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(backgroundColor);
			g2.fillRect(0, 0, staticObjects.getWidth(), staticObjects.getHeight());
			
			
			// A turret and its rail are tested separately, so an immovable rail is cached even
			// when its turret moves, and the other way round.
			for (TurretInterface t:protoView.getLevelData().getTurrets()) {
				if (!(t instanceof Moveable))
					drawTurret(g2,t);
				RailInterface r = t.getRail();
				if (!(r instanceof Moveable))
					drawRail(g2,r);
			}
			for (Collisiable c:protoView.getLevelData().getCollisiableObjects()) {
				if (!(c instanceof Moveable)) {
					drawMirror(g2,c);
				}
			}
			g2.dispose();
		}
	}

}
