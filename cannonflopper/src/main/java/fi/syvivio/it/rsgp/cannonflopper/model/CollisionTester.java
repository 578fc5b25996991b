/*
 * Times a brute-force collision loop in the unit square. It builds five lasers, each with a random
 * one-segment body and a fixed diagonal velocity, and twenty random wall segments. For each laser
 * it repeatedly finds the nearest wall crossed by this tick's movement and calls collide, until
 * one movement hits nothing. It then prints the start time, end time and elapsed milliseconds.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Iterator;
import java.util.Vector;

public class CollisionTester{
    
    
    public static void main(String[] args){
        CollisionTester ct = new CollisionTester();
        ct.run();
    }
    
    public void run(){
        Vector<LaserInterface> lasers = new Vector<LaserInterface>();
        
        for(int i=0;i<5;i++){
            Vector2D sposition = new Vector2D(Math.random(),Math.random());
            Vector2D eposition = new Vector2D(Math.random(),Math.random());
            Vector2D velocity = new Vector2D(0.01,0.01);
            
            Segment s = new Segment(sposition,eposition);
            Vector<Segment> v = new Vector<Segment>();
            v.add(s);
            
            // Creation time, lifetime and maximum power are zero here, since only position and
            // velocity take part in the test.
            LaserInterface l = new ConcreteLaser(0,0,0);
            l.setVelocity(velocity);
            l.setSegments(v);
            lasers.add(l);
        }
        
        Vector<Segment> colls = new Vector<Segment>();
        for(int i=0;i<20;i++){
            Vector2D start = new Vector2D(Math.random(),Math.random());
            Vector2D end = new Vector2D(Math.random(),Math.random());
            colls.add(new Segment(start,end));            
        }
        
        long time = System.currentTimeMillis();
        Iterator<LaserInterface> li = lasers.iterator();
        LaserInterface l = li.next();
        boolean ready = false;
        System.out.println("Start time: "+time);
        // ready stays false while the last test hit something, so a reflected laser is tested
        // again from its impact point. It turns true when a movement is clear, and the loop then
        // moves on to the next laser.
        while(li.hasNext() || !ready){
            // Starts above 1, so the first valid hit, whose value is always below 1, replaces it.
            double p = 2;
            
            if(ready)
                l  = li.next();
                        
            Segment collisionSegment  = null;
            Segment laser =new Segment(l.getPosition(),Vector2D.add(l.getPosition(),l.getVelocity())); 
            for(Segment s:colls){
                double temp = laser.segmentIntersection(s);
                // The code treats the result as the fraction of this tick's movement. Values at or
                // below 0.00005 are skipped, which excludes the wall the laser has just left, and
                // values at 1 or above lie beyond this tick. Of hits at 0.3 and 0.7, p ends as
                // 0.3.
                if(temp>0.00005 && temp<1 && temp<p){
                    p = temp;
                    collisionSegment = s;
                }
            }
            
            if(p<1){
                // The impact point is position plus velocity times p. Position (0.2,0.2), velocity
                // (0.01,0.01) and p=0.5 give (0.205,0.205), and collide then moves the laser there
                // with a reflected velocity.
                Vector2D point = Vector2D.add(l.getPosition(),Vector2D.multiply(l.getVelocity(),p));
                l.collide(collisionSegment,point);
                ready = false;
            }else
                ready = true;            
        }
        
        long endtime = System.currentTimeMillis();
        time = endtime-time;
        System.out.println("EndTime: "+endtime);
        System.out.println("Delta: "+time);
    }
    
    
}
