/*
 * Renders the level as a grid of characters printed in a monospaced font. Each draw resets the
 * grid to '.', sizes the font when none is cached, then stamps turrets, mirrors and lasers into
 * the grid in that order, so a later layer overwrites an earlier one in a shared cell; finally it
 * prints every row centred in uiLimiter. Model points are taken from the unit square with y
 * pointing up. protoView must be set before draw because every stamping pass reads the level data
 * through it.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class CFAsciiMainRenderer implements CFMainRenderer {

	/**
	 * Indexed [row][column]; segment stamping never reaches row 0 or column 0, so they stay '.'.
	 */
	private char[][] chars;
	private CFProtoView protoView;
	private double width, height;
	private Rectangle2D uiLimiter;
	private Font currentFont;
	private FontMetrics currentFontMetrics;
	
	public CFAsciiMainRenderer(int ysize, int xsize) {
		int i, j;

		chars = new char[ysize][xsize];
		for (i = 0; i < chars.length; i++) {
            for (j = 0; j < chars[i].length; j++) {
                chars[i][j] = '.';
            }
        }
		currentFont = new Font("Monospaced", Font.PLAIN, 3);
		currentFontMetrics = null;
		
		width = 800.0;
		height = 600.0;
		
		// With the 800 by 600 defaults this is x 80, y 60, 640 wide and 480 high.
		uiLimiter = new Rectangle2D.Double(0.1 * width, 0.1 * height, 0.8 * width, 0.8 * height); 
	}
	
	/**
	 * Tries sizes 4, 5, 6 and so on. The loop stops at the first size whose row of chars reaches
	 * the limiter width or whose rows reach its height, and keeps the size before it, the largest
	 * that fit. Size 3 is the floor and is kept even if it does not fit.
	 */
	private void updateFont(Graphics g) {
		Font newfont = new Font("Monospaced", Font.PLAIN, 3);
		Font derfont;
		FontMetrics fc = g.getFontMetrics(newfont);
		int rowWidth = 0; 
		
		derfont = newfont;
		while (((rowWidth < uiLimiter.getWidth()) & (chars.length * fc.getHeight() < uiLimiter.getHeight()))) {
			newfont = derfont;
			derfont = newfont.deriveFont(newfont.getSize()+1.0f);
			fc = g.getFontMetrics(derfont);
			rowWidth = fc.charsWidth(chars[0], 0, chars[0].length);
		}
		
		currentFont = newfont;
		currentFontMetrics = g.getFontMetrics(newfont);
	}
	
	private void updateLasers() {
		int i,j;
		LaserInterface laser;
		Segment s;
		List<LaserInterface> laserlist = this.protoView.getLevelData().getLasers();
		
		for (i = 0; i < laserlist.size(); i++) {
			laser = laserlist.get(i);
			List<Segment> segments = laser.getSegments();
			
			for (j = 0; j < segments.size(); j++) {
				s = segments.get(j);
				updateSegmentToCharArrayAsParamChar(s, 'L');
			} 
		}
	}

	/**
	 * Every row shares one x that centres the width of row 0 in uiLimiter, for example 80 + (640 -
	 * 600) / 2 = 100. Row i sits i line heights below the top of the vertically centred block.
	 */
	private void drawLevel(Graphics g) {
		int i;
		Color oldcolor;
		Font oldfont;
		
		oldcolor = g.getColor();
		oldfont = g.getFont();
		g.setFont(currentFont);
		for (i = 0; i < chars.length; i++) {
			g.setColor(Color.white);
			g.drawChars(chars[i], 0 , chars[i].length, 
					(int) (uiLimiter.getX() + (uiLimiter.getWidth() - currentFontMetrics.charsWidth(chars[0], 0, chars[0].length)) / 2.0), 
					(int) (uiLimiter.getY() + (uiLimiter.getHeight() - chars.length * currentFontMetrics.getHeight()) / 2.0 + i * currentFontMetrics.getHeight()));
		}
		g.setFont(oldfont);
		g.setColor(oldcolor);
	}
	
	private void updateLevelObjects() {

	    int i,j;
	    Collisiable mirror;
	    Segment s;
	    List<Collisiable> mirrorlist = this.protoView.getLevelData().getCollisiableObjects();

	    for (i = 0; i < mirrorlist.size(); i++) {
	        
	        mirror = mirrorlist.get(i);
	        List<Segment> segments = mirror.getSegments();
	        
	        for (j = 0; j < segments.size(); j++) {
	            s = segments.get(j);
	            updateSegmentToCharArrayAsParamChar(s, 'M');
	        } 
	    }
	}
	
	/**
	 * Rail '#' is stamped first, then the body as a health digit, then the pipe 'P', so the pipe
	 * wins where it overlaps the body.
	 */
	private void updateTurrets() {
		
		int i, j, intvalue;
		char c; 
		TurretInterface turret;
		Segment s;
		List<TurretInterface> turretlist = this.protoView.getLevelData().getTurrets();
		
		for (i = 0; i < turretlist.size(); i++) {
			turret = turretlist.get(i);
			List<Segment> segments = turret.getRail().getSegments();
			
			for (j = 0; j < segments.size(); j++) {
				s = segments.get(j);
				updateSegmentToCharArrayAsParamChar(s, '#');
			} 
			
			segments = turret.getSegments();
			for (j = 0; j < segments.size(); j++) {
				// Health on a 0 to 9 scale: 50 of 100 points gives (int) 4.5 = 4, and adding 48
				// makes the character '4'; a negative value shows 'D'.
				intvalue = (int) (9.0f * ((float) turret.getStructurePoints() / turret.getMaxStructure()));
				if (intvalue < 0) {
					c = 'D';
				} else {
					c = (char) (intvalue + 48);
				}
				s = segments.get(j);
				updateSegmentToCharArrayAsParamChar(s, c);
			}
			
			updateSegmentToCharArrayAsParamChar(turret.getPipeSegment(), 'P');
		}
	}
	
	private void clearCharMap() {
		int i, j;
		
		for (i = 0; i < chars.length; i++) {
			for (j = 0; j < chars[i].length; j++) {
                chars[i][j] = '.';
            }
		}
	}
	
	/**
	 * Scratch [column, row] cells shared by all stamping calls.
	 */
	private int[] start = new int[2];
	private int[] stop = new int[2];
	
	private void updateSegmentToCharArrayAsParamChar(Segment s, char drawChar) {
	
	    double oversx = -1;
	    double oversy = -1;
	    double overstx = -1;
	    double oversty = -1;
	    
	    // A segment whose start lies outside the unit square is not drawn; only the end point is
	    // clamped to the edge.
	    if (s.getStartPosition().getX() > 1.0) {oversx = 1.0; return;}
	    if (s.getStartPosition().getX() < 0.0) {oversx = 0.0; return;}
        if (s.getStartPosition().getY() > 1.0) {oversy = 1.0; return;}
        if (s.getStartPosition().getY() < 0.0) {oversy = 0.0; return;}
        if (Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getX() > 1.0) {overstx = 1.0;}
        if (Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getX() < 0.0) {overstx = 0.0;}
        if (Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getY() > 1.0) {oversty = 1.0;}
        if (Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getY() < 0.0) {oversty = 0.0;}

		
		// Cell mapping keeps a one-cell margin and flips y so that 1 is the top row. With 42
		// columns, x = 0.5 gives 1 + 0.5 * 40 = 21, and x = 1 gives 41, the last column.
		start[0] = (int) (1.0 + (((oversx >= 0) ? oversx : s.getStartPosition().getX())) * (chars[0].length - 2));
		start[1] = (int) (1.0 + (((oversy >= 0) ? oversy : 1.0 - s.getStartPosition().getY())) * (chars.length - 2));
		stop[0] = (int) (1.0 + ((overstx >= 0) ? overstx : Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getX()) * (chars[0].length - 2));
		stop[1] = (int) (1.0 + (1.0 - ((oversty >= 0) ? oversty : Vector2D.add(s.getStartPosition(), s.getSegmentVector()).getY())) * (chars.length - 2));
		
		chars[start[1]][start[0]] = drawChar;
		// Trace the line from start to stop cell by cell
		int x = start[0];
		int y = start[1];

		// For a horizontal or vertical run, the ternaries make the loop fill the cells strictly
		// between start and stop in either direction.
		if (x == stop[0] || y == stop[1]) {
			if (x != stop[0]) {
				while (((start[0] < stop[0]) ? ++x : stop[0]) < ((start[0] < stop[0]) ? stop[0] : --x) ) {
					chars[y][x] = drawChar;
				}
			} else if (y != stop[1]) {
				while (((start[1] < stop[1]) ? ++y : stop[1]) < ((start[1] < stop[1]) ? stop[1] : --y) ) {
					chars[y][x] = drawChar;
				}
			}
			chars[stop[1]][stop[0]] = drawChar;
			return;
		}
		
		int deltax = stop[0] - start[0];
		int deltay = stop[1] - start[1];
		// xtra is how many long-axis cells accompany each short-axis cell.
		float xtra = Math.max(Math.abs(deltax), Math.abs(deltay));
		xtra /= Math.min(Math.abs(deltax), Math.abs(deltay));
		int repeats = 0;
		float counter = xtra;
		
		while ( !((x == stop[0]) || (y == stop[1])) ) {
			if (Math.abs(deltay) == Math.abs(deltax)) {
				if (deltax < 0) {
					x = x - 1;
				} else if (deltax > 0){
					x = x + 1;
				}
				if (deltay < 0) {
					y = y - 1;
				} else if (deltay > 0) {
					y = y + 1;
				}
				chars[y][x] = drawChar;
			} else {
				// Each short-axis step is followed by long-axis steps until repeats reaches
				// round(counter), and counter then grows by xtra. From (0,0) to (2,6), xtra is 3,
				// so x steps once and y three times, twice over, after which x equals stop and the
				// outer loop ends.
				while (Math.round(counter) <= Math.max(Math.abs(deltax),Math.abs(deltay))) {
					if ( Math.abs(deltax) < Math.abs(deltay) ) {   // steep slope, y changes faster
						if (deltax < 0) {
							x = x - 1;
							deltax++;
						} else if (deltax > 0){
							x = x + 1;
							deltax--;
						}
						while (Math.round(counter) > repeats) {
							if (deltay < 0) {
								y = y - 1;
							} else if (deltay > 0) {
								y = y + 1;
							}
							repeats++;
							chars[y][x] = drawChar;
						}
					} else if ( Math.abs(deltax) > Math.abs(deltay) ){
						if (deltay < 0) {
							y = y - 1;
						} else if (deltay > 0) {
							y = y + 1;
						}
						while (Math.round(counter) > repeats) {
							if (deltax < 0) {
								x = x - 1;
							} else if (deltax > 0) {
								x = x + 1;
							}
							repeats++;
							chars[y][x] = drawChar;
						}
					}
					counter += xtra;
				}
			}
		}
		chars[stop[1]][stop[0]] = drawChar;
	}
	
	/**
	 * Clears the cached font so the next draw sizes it again; uiLimiter is left as it is.
	 */
	public void setHeight(double height) {
		this.height = height;
		currentFont = null;
		currentFontMetrics = null;
	}

	public void setWidth(double width) {
		this.width = width;
		currentFont = null;
		currentFontMetrics = null;
	}

	public void setProtoView(CFProtoView protoview) {
		this.protoView = protoview;
	}

	public void draw(Graphics g) {
		clearCharMap();
		// Sizing needs font metrics from a Graphics, so it runs here on demand.
		if (currentFont == null | currentFontMetrics == null) {
			updateFont(g);
		}
		updateTurrets();
		updateLevelObjects();
		updateLasers();
		drawLevel(g);
	}

	public void setUILimiter(Rectangle2D rectangle) {
		uiLimiter = rectangle;
	}
}
