/*
 * Keeps a mirror's segments relative to a midpoint and builds absolute copies of them when
 * setPosition is called. getSegments and collide both use the absolute copies, so setPosition must
 * run before either one. On a hit, the laser's power is scaled by the struck segment's
 * reflectivity before the laser reflects itself.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ConcreteMirror implements MirrorInterface{

    private Vector<Segment> absoluteSegments;
    private List<Segment> relativeSegments;
    /**
     * Indexed in step with the segments. A reflectivity of 0.5 turns power 75 into 37, because the
     * int cast truncates.
     */
    private float[] reflectivities;
    private Vector2D midpoint;

    public ConcreteMirror(List<Segment> relativeSegments, float[] reflectivities){
        this.relativeSegments = relativeSegments;
        this.reflectivities = reflectivities;
    }

    public List<Segment> getSegments() {
        return absoluteSegments;
    }

    public void collide(LaserInterface l, Segment s, Vector2D cp){
        // indexOf matches by equals. A segment not in the absolute list gives -1, and the array
        // read then throws.
        int position = absoluteSegments.indexOf(s);
        l.setPower((int) (l.getPower() * reflectivities[position]));
        l.collide(s, cp);
    }

    public Vector2D getPosition() {
        return midpoint;
    }

    public void setPosition(Vector2D midpoint){
        this.midpoint = midpoint;
        Vector<Segment> absolutes = new Vector<Segment>();
        Iterator<Segment> it = relativeSegments.iterator();
        while(it.hasNext()){
            Segment rel = it.next();
            // For example, midpoint (0.5,0.5), relative start (-0.1,0) and vector (0.2,0) give an
            // absolute segment from (0.4,0.5) to (0.6,0.5).
            Vector2D v1 = Vector2D.add(midpoint, rel.getStartPosition());
            Vector2D v2 = Vector2D.add(v1, rel.getSegmentVector());
            Segment abs = new Segment(v1, v2);
            absolutes.add(abs);
        }
        this.absoluteSegments = absolutes;
    }

    @Override
    public MirrorInterface clone() {
        // Copies the relative segments but shares the reflectivity array. The copy has no
        // position, so it needs setPosition before use.
        Vector<Segment> clones = new Vector<Segment>();
        Iterator<Segment> it = relativeSegments.iterator();
        while(it.hasNext()){
            Segment clone = it.next().clone();
            clones.addElement(clone);
        }
        return new ConcreteMirror(clones, reflectivities);
    }

}
