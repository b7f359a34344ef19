/*
 * Pairs a stroke's path with its paint so undo and redo move them as one entry.
 */
package mellenor.freehandcut;

import android.graphics.Paint;
import android.graphics.Path;

public class Best_Photo_CustomPathModel {

    public Path path;
    public Paint p;

    public Best_Photo_CustomPathModel(Path path, Paint p)
    {
        this.path = path;
        this.p = p;
    }
}
