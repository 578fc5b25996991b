/*
 * Draws the level as vector outlines with Java2D. CFBaseRenderer.draw calls drawUI first, which
 * resets uiLimiter to the inner 80% of width and height. The other passes then map model points
 * from the unit square into that rectangle through createPath, flipping y so that 1 is the top.
 * Lasers are red 3-pixel lines, mirrors are yellow, turret rails are light grey, and turret bodies
 * and pipes are cyan; drawLevel draws nothing. The drawing passes cast g to Graphics2D.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.List;
import java.util.Vector;

public class CFConcreteSimpleBaseRenderer extends CFBaseRenderer {

    /**
     * Joins all segments into one polyline. It moves to the first start, then draws to each
     * segment's start and end in turn, so a gap between consecutive segments is bridged by a line.
     * An empty list gives an empty path. With uiLimiter (80, 60, 640, 480), the point (0.5, 0.25)
     * maps to (400, 420).
     */
    private GeneralPath createPath(List<Segment> segments) {

        GeneralPath gp = new GeneralPath();

        if (segments.size() > 0) {
            Vector2D v = segments.get(0).getStartPosition();
            gp.moveTo((float) (uiLimiter.getX() + uiLimiter.getWidth() * v.getX()),
                    (float) (uiLimiter.getY() + uiLimiter.getHeight() * (1 - v.getY())));
            v = Vector2D.add(segments.get(0).getStartPosition(), segments.get(0).getSegmentVector());
            gp.lineTo((float) (uiLimiter.getX() + uiLimiter.getWidth() * v.getX()),
                    (float) (uiLimiter.getY() + uiLimiter.getHeight() * (1 - v.getY())));
            for (int j = 1; j < segments.size(); j++) // The remaining segments continue the path
            {
                v = segments.get(j).getStartPosition();
                gp.lineTo((float) (uiLimiter.getX() + uiLimiter.getWidth() * v.getX()),
                        (float) (uiLimiter.getY() + uiLimiter.getHeight() * (1 - v.getY())));
                v = Vector2D.add(segments.get(j).getStartPosition(), segments.get(j).getSegmentVector());
                gp.lineTo((float) (uiLimiter.getX() + uiLimiter.getWidth() * v.getX()),
                        (float) (uiLimiter.getY() + uiLimiter.getHeight() * (1 - v.getY())));
            }
            return gp;
        } else {
            return gp;
        }
    }

    @Override
    protected void drawLasers(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        Color oldcolor = g2.getColor();
        Stroke oldstroke = g2.getStroke();
        // Only lasers get the wider stroke; the previous stroke and colour are put back after the
        // loop.
        Stroke linestroke = new BasicStroke(3.0f);

        g2.setStroke(linestroke);
        List<LaserInterface> laserList = this.protoView.getLevelData().getLasers();

        for (int i = 0; i < laserList.size(); i++) {
            LaserInterface laser = laserList.get(i);
            GeneralPath gp = createPath(laser.getSegments());
            g2.setColor(Color.RED);
            g2.draw(gp);
        } 
        g2.setColor(oldcolor);
        g2.setStroke(oldstroke);
    }

    @Override
    protected void drawLevel(Graphics g) {
    }

    @Override
    protected void drawLevelObjects(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        Color oldcolor = g2.getColor();
        // No stroke is set here, so mirror outlines use whatever stroke g already carries.
        Stroke oldstroke = g2.getStroke();

        List<Collisiable> mirrorList = this.protoView.getLevelData().getCollisiableObjects();

        for (int i = 0; i < mirrorList.size(); i++) {

            Collisiable mirror = mirrorList.get(i);
            GeneralPath gp = createPath(mirror.getSegments());
            g2.setColor(Color.YELLOW);
            g2.draw(gp);

        }
        g2.setColor(oldcolor);
        g2.setStroke(oldstroke);
    }

    @Override
    protected void drawTurrets(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        Color oldcolor = g2.getColor();
        Stroke oldstroke = g2.getStroke();

        List<TurretInterface> turretList = this.protoView.getLevelData().getTurrets();

        for (int i = 0; i < turretList.size(); i++) {
            TurretInterface turret = turretList.get(i);
            GeneralPath gp = createPath(turret.getRail().getSegments());
            g2.setColor(Color.lightGray);
            g2.draw(gp);
            gp = createPath(turret.getSegments());
            g2.setColor(Color.BLUE);
            g2.setColor(Color.CYAN);
            g2.draw(gp);
            // The pipe is a single segment, so it is wrapped in a list to reuse createPath, and it
            // is drawn in the cyan still set for the body.
            List<Segment> list = new Vector<Segment>();
            list.add(turret.getPipeSegment());
            gp = createPath(list);
            g2.draw(gp);
        }
        g2.setColor(oldcolor);
        g2.setStroke(oldstroke);

    }

    @Override
    protected void drawUI(Graphics g) {
        // setRect changes the existing rectangle object, so a rectangle passed to setUILimiter
        // takes these bounds on every draw; with 800 by 600 that is (80, 60, 640, 480).
        super.uiLimiter.setRect(0.1 * width, 0.1 * height, 0.8 * width, 0.8 * height);
    }
}
