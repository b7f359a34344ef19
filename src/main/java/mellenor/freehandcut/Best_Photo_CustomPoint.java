/*
 * Holds one immutable touch coordinate pair for the shared point buffer.
 */
package mellenor.freehandcut;

public class Best_Photo_CustomPoint {

    public final float x;
    public final float y;

    public Best_Photo_CustomPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
