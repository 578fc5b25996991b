package fi.syvivio.it.rsgp.cannonflopper.utility;

/**
 * A mutable two dimensional vector.
 * The static methods return new vectors, the instance methods
 * add(), multiply() and normalize() change the vector itself.
 */
public class Vector2D implements Cloneable {

    /** The zero vector (0,0) */
    public static final Vector2D ZEROVECTOR = new Vector2D(0, 0);

    private double x;
    private double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * @return a new vector a + b
     */
    public static Vector2D add(Vector2D a, Vector2D b) {
        return new Vector2D(a.x + b.x, a.y + b.y);
    }

    /**
     * @return a new vector a - b
     */
    public static Vector2D sub(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    /**
     * @return a new vector v * s
     */
    public static Vector2D multiply(Vector2D v, double s) {
        return new Vector2D(v.x * s, v.y * s);
    }

    /**
     * Adds the given vector to this vector.
     */
    public void add(Vector2D v) {
        x += v.x;
        y += v.y;
    }

    /**
     * Multiplies this vector by the given scalar.
     */
    public void multiply(double s) {
        x *= s;
        y *= s;
    }

    /**
     * Scales this vector to the length of one; the zero vector stays as it is.
     */
    public void normalize() {
        double length = magnitude();
        // Only an exact zero length is skipped. For example, (3,4) has length 5 and becomes
        // (0.6,0.8).
        if (length != 0)
            multiply(1 / length);
    }

    public double magnitude() {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * For example, (1,2)·(3,4) = 3 + 8 = 11. The result is 0 for perpendicular vectors.
     */
    public double dotProduct(Vector2D v) {
        return x * v.x + y * v.y;
    }

    @Override
    public Vector2D clone() {
        // Returns a separate vector, so changing the copy never changes this one.
        return new Vector2D(x, y);
    }
}
