/*
 * Draws freehand strokes with undo, redo, an eraser mode and pan and zoom state. onTouch turns
 * finger movement into a live dashed path smoothed with quadratic curves, and on lift stores it in
 * paths with a solid fill-and-stroke paint. Undo and redo move entries between paths and
 * undonePaths. allStrokesPath collects every stroke, so setRectF can report their combined bounds
 * after recolouring them white. onTouchEvent and ScaleListener keep a pan offset and a scale
 * factor, which onDraw applies before painting the stored strokes and the live one.
 */
package mellenor.freehandcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import fenvarex.plexima.clonecamera.Best_Photo_CloneImageEditor;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Best_Photo_UndoRedoView extends View implements View.OnTouchListener {

	private Paint mPaint;
	public RectF rect = new RectF();
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	Context context;
	/**
	 * Stored strokes in drawing order; undo removes the last entry.
	 */
	private ArrayList<Best_Photo_CustomPathModel> paths = new ArrayList<Best_Photo_CustomPathModel>();
	/**
	 * Redo stack, cleared whenever a new stroke starts.
	 */
	private ArrayList<Best_Photo_CustomPathModel> undonePaths = new ArrayList<Best_Photo_CustomPathModel>();
	/**
	 * These are read from static fields of Best_Photo_CloneImageEditor when the view is
	 * constructed.
	 */
	public int width = Best_Photo_CloneImageEditor.bWidth, height = Best_Photo_CloneImageEditor.bHeight; 
	int  brushSize = 6;
	int eraserSize=30;
	PorterDuffXfermode clearMode;
	boolean isTouchUp = false;
	Path allStrokesPath;
	/**
	 * Paint colour for new strokes; setMode sets it to 0 for erasing, and touch_up treats 0 as the
	 * eraser case.
	 */
	int colorCode = -2134109799;
	/**
	 * At 0, strokes use brushSize; any other value makes touch_start use eraserSize.
	 */
	int MODE;
	private ScaleGestureDetector mScaleDetector;

	public Best_Photo_UndoRedoView(Context context) {

		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		minScale= 1.0f;
		maxScale= 3.0f;
		saveScale= 1.0f;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		mBitmapPaint = new Paint();
		mBitmapPaint.setColor(0xFFFF0000);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setXfermode(null);
		mPaint.setAlpha(0xff);
		mPaint.setColor(colorCode);

		// The live stroke is dashed, 10 px on and 20 px off; stored strokes get a new paint
		// without this effect, so they turn solid once the finger lifts.
		mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(brushSize);
		// With a software layer, CLEAR-mode eraser strokes clear pixels of strokes drawn earlier
		// in the same layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);
		mCanvas = new Canvas();
		mPath = new Path();
		allStrokesPath = new Path();

		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	}
	private float mScaleFactor = 1.f,mLastTouchX,mLastTouchY;
	
	private float mPosX =0 ;
	private float mPosY=0 ;
	private static final int INVALID_POINTER_ID = -1;
	private int mActivePointerId = INVALID_POINTER_ID;
	float  saveScale, minScale, maxScale;
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.save();

        Log.d("DEBUG","X: "+ mPosX +  " Y: "+mPosY );
        // Translation comes before scaling, so the pan offset is in screen pixels and is not
        // itself scaled.
        canvas.translate(mPosX, mPosY);
        canvas.scale(mScaleFactor, mScaleFactor);

        if(!isTouchUp){

            // Stored strokes are painted first and the live stroke last, so the live one stays on
            // top.
            for (Best_Photo_CustomPathModel p : paths) {
                Paint paint = p.p;
                Path path = p.path;
                canvas.drawPath(path, paint);
            }
            canvas.drawPath(mPath, mPaint);
        }

        canvas.restore();

	}

	private float mX, mY;
	/**
	 * A move smaller than 4 px on both axes adds no curve segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private void touch_start(float x, float y) {
		if(MODE==0){
			mPaint.setStrokeWidth(brushSize);
		}

		else{
			mPaint.setStrokeWidth(eraserSize);
		}
		// Starting a stroke discards the redo history.
		undonePaths.clear();
		mPath.reset();
		mPath.moveTo(x, y);
		// allStrokesPath accumulates every stroke without being reset, so its bounds cover all
		// strokes drawn so far.
		allStrokesPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Each segment curves through the previous point to the midpoint; from (0,0) to (10,0) it
		// ends at (5,0), and the lineTo in touch_up closes the gap to (10,0).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

			allStrokesPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

			mX = x;
			mY = y;
		}

		mCanvas.drawPath(mPath, mPaint);
	}

	private void touch_up() {

		mPath.lineTo(mX, mY);
		allStrokesPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);

		Paint mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setDither(true);

		// A non-zero colour draws normally; 0 means eraser, so the stored paint clears pixels with
		// PorterDuff CLEAR.
		if(colorCode!=0){
			mPaint1.setXfermode(null);
			mPaint1.setAlpha(0xff);
			mPaint1.setColor(colorCode);
		}
		else{
			mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mPaint1.setAlpha(0xff);
			mPaint1.setColor(colorCode);

		}
		mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint1.setStrokeJoin(Paint.Join.ROUND);
		mPaint1.setStrokeCap(Paint.Cap.ROUND);
		// The stored stroke keeps the live stroke's width: brushSize, or eraserSize when erasing.
		mPaint1.setStrokeWidth(mPaint.getStrokeWidth());

		paths.add(new Best_Photo_CustomPathModel(mPath, mPaint1));

		// A new Path is allocated so that the next touch_start cannot reset the one just stored.
		mPath = new Path();

	}

	public void onClickUndo() {

		if (paths.size() > 0) {
			// The last stroke is moved rather than discarded, so redo can restore it.
			undonePaths.add(paths.remove(paths.size() - 1));
			invalidate();
		} 

	}

	/**
	 * The new size takes effect at the next touch_start or setMode(0), not on a stroke in
	 * progress.
	 */
	public void setBrushSize(int size){
		brushSize=size;
	}

	public void onClickRedo() {

		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		} 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// The raw action is compared without masking, so secondary-pointer events match no case
		// and are ignored.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Each touch-down starts a new shared buffer; moves append to it, and the lift
				// adds nothing.
				Best_Photo_CustomUtil.PointBuffer = new ArrayList<Best_Photo_CustomPoint>();
				Best_Photo_CustomUtil.PointBuffer.add(new Best_Photo_CustomPoint(x, y));
				touch_start(x, y);
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				Best_Photo_CustomUtil.PointBuffer.add(new Best_Photo_CustomPoint(x, y));
				touch_move(x, y);
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;

		}
		return true;

	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The scale detector sees every event first so that it can report whether a pinch is in
        // progress.
        mScaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float xx = ev.getX(pointerIndex);
                final float yy= ev.getY(pointerIndex);

                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!mScaleDetector.isInProgress()) {
                    final float dx = xx - mLastTouchX;
                    final float dy = yy- mLastTouchY;

                    // The pan offset accumulates the finger deltas.
                    mPosX += dx;
                    mPosY += dy;

                    invalidate();
                }

                // The last position is updated even during a pinch, so panning resumes without a
                // jump.
                mLastTouchX = xx;
                mLastTouchY = yy;

                break;

            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The index of the lifted pointer sits in the action's high byte; for example,
                // action 0x0106 gives index 1.
                final int pointerIndex1 = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex1);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;

            }
        }

        return true;
    }

    public void setRectF() {

		// Every stored stroke with a non-zero colour is recoloured white; eraser strokes keep
		// colour 0.
		for (Best_Photo_CustomPathModel p : paths) {
			if(p.p.getColor()!=0){
				p.p.setColor(Color.WHITE);
			}
		}
		// The bounds cover all strokes since the first touch, undone ones included, because
		// allStrokesPath is never reset.
		allStrokesPath.computeBounds(rect, true);
	}
	public void setMode(int mode) {
		MODE=mode;
		// Mode 0 restores the drawing colour and brush width; any other mode switches to erasing
		// with CLEAR and eraserSize.
		if(mode==0){
			colorCode = -2134109799;
			mPaint.setColor(colorCode);
			mPaint.setXfermode(null);
			mPaint.setStrokeWidth(brushSize);

		}
		else{
			colorCode = 0;
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mPaint.setColor(colorCode);
			mPaint.setStrokeWidth(eraserSize);
		}

	}

	/**
	 * Like setBrushSize, the new size applies from the next touch_start or setMode call.
	 */
	public void setEraserSize(int eraserSize) {
		this.eraserSize = eraserSize;

	}

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // mScaleFactor is cumulative and is clamped to the range 0.8 to 1.2.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.8f, Math.min(mScaleFactor, 1.2f));

            float origScale = saveScale;
            saveScale *= mScaleFactor;
            // saveScale is clamped to the range minScale to maxScale, and mScaleFactor is
            // recomputed to match; for example, saveScale 2.8 times 1.2 gives 3.36, so saveScale
            // becomes 3 and mScaleFactor becomes 3 / 2.8, about 1.07.
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Any non-zero MODE, including this 2, makes later strokes take eraserSize in
            // touch_start.
            MODE = 2;
            return true;
        }
    }
}
