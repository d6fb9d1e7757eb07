/*
 * Draws one textured quad in a scene tree and hit-tests touches against its projected screen box.
 * Each object sums its position slots into one offset and turns that offset and its size into a
 * local matrix. draw() combines that matrix with the parent's accumulated matrix and alpha, so a
 * parent must be processed before its children in each pass. Each object renders either a flat
 * fill colour or up to two canvas textures (main and sub) drawn over the same quad. Touches go
 * through a movement detector only when a starting action lands inside the box computed from the
 * last display matrix.
 */
package com.sec.android.crop.glcore;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.samsung.android.modenplugin.util.Log;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

class GlObject {
    private static final String TAG = "GlObject";

    GlRootView mGlRoot = null;

    GlCanvas mGlCanvas = null;
    private GlCanvas mGlCanvasSub = null;

    /**
     * Child list: the first mChildCount slots of mChild are filled in insertion order and the rest
     * are null; mChildMax is the array length.
     */
    GlObject mParent = null;
    GlObject[] mChild = null;
    int mChildCount = 0;
    private int mChildMax = 0;

    // Etc definitions
    private boolean mNeedLayout = false; // Just flag for GL Component (Layouting should be processed in OnRender)

    private GlMovementDetector mMoveDetect = null;
    boolean mVisible = true;
    private boolean mCanvasSubVisibility = true;

    static int STATE_DESTROYING = 2;
    static int STATE_DESTROYED = 3;
    int mState = 1;

    boolean mUseClipping = false;
    boolean mPostDraw = false;

    GlRootView.GlState mGlState;

    // Position definitions
    private int mPosMaxUsed = 0;

    private float mAlpha = 1.0f;
    private float[] mAlphaEx = new float[5];
    private float[] mDimEx = new float[5];
    private float mAlphaInh = 1.0f;

    private int mEmptyFillColor = 0xff2f2f2f;
    private int mEmptyFillRed = (0xff2f2f2f >> 8) & 0xff00;
    private int mEmptyFillGreen = (~0xd0d0d0 & 0xff) << 8;
    private int mEmptyFillBlue = ~0xd0d0d0 & 0xff00;
    //  Matrix definitions
    private float[] mMatrixVal = new float[16];
    /**
     * mMatrixVal is translation plus size scale, mMatrixValInh is translation only, mMatrixValEx
     * is the parent's accumulated matrix times mMatrixValInh, and mMatrixDisp is what is loaded
     * into GL and used for hit tests.
     */
    private float[] mMatrixValInh = new float[16];
    private float[] mMatrixValEx = new float[16];
    private float[] mMatrixDisp = new float[16];
    // Texture coordinate definitions
    private RectF mTextCoords = new RectF();
    private RectF mTextCoordSub = new RectF();

    // Custom Texture coordinate for each object
    private boolean mReqTexCoord;
    private boolean mReqTexCoordSub;
    private FloatBuffer mCustomTexCoord;
    private FloatBuffer mCustomTexCoordSub;

    Rect mClipRect = null;

    private float mDimFactor = 1.0f;

    /**
     * Static scratch matrices are shared by every instance, so they only hold valid data during a
     * single call.
     */
    private static float[] mProjViewMatrix = new float[16];
    private float mx, my, mz;
    /**
     * Position slots, summed into mx, my and mz for every slot flagged in mPosUsed; slot 0 is the
     * client's own position.
     */
    private float[] mCx, mCy, mCz;
    /**
     * Screen-space box from the last projection, kept ordered so that mXlt <= mXrb and mYlt <=
     * mYrb.
     */
    private float mXlt, mYrb, mXrb, mYlt;
    boolean mPosChanged;
    private boolean[] mPosUsed;
    private float mWidth, mHeight;
    private static float[] mPosMatrix = new float[16];
    private static float[] mTempMatrix = new float[16];
    // Caller's responsible to check it if it is true.
    private boolean mProjMatrixUpdate;
    /**
     * Set when mx, my, mz or the size changed, so draw() rebuilds mMatrixVal and mMatrixValInh.
     */
    private boolean mExtChanged;
    private static float[] mTexCoordArray = new float[8];


    /**
     * Only slot 0 is in use, and with a null layer the object is never registered, so it gets no
     * movement detector and no custom texture coordinate buffer.
     */
    GlObject(GlLayer layer, float width, float height) {
        mWidth = width;
        mHeight = height;

        final int createPosCount = 5;

        mCx = new float[createPosCount];
        mCy = new float[createPosCount];
        mCz = new float[createPosCount];

        final boolean[] used = new boolean[createPosCount];
        for (int i = 0; i < createPosCount; i++) {
            used[i] = false;
        }
        mx = my = mz = 0.0f;

        // Add default position (client's object position, not for inherits)
        mCx[0] = 0.0f;
        mCy[0] = 0.0f;
        mCz[0] = 0.0f;
        used[0] = true;
        mPosUsed = used;
        mPosMaxUsed = 1;
        mPosChanged = false; // set while initialize (condition for calculating pos value)

        // Add default extension coordinates
        mAlphaEx[0] = 1.0f;
        mDimEx[0] = 1.0f;
        mExtChanged = false;

        mProjMatrixUpdate = false;

        mReqTexCoord = false;
        mReqTexCoordSub = false;

        // mGlRoot is read as it stands after layer.addObject; mPosChanged marks that positions
        // still need to be summed.
        if (layer != null) {
            layer.addObject(this);
            mMoveDetect = GlMovementDetector.getInstance(mGlRoot);
            mPosChanged = true;

            if (mGlRoot != null) {
                // Starts from the shared full-quad coordinate buffer for both canvases until a
                // custom rectangle is requested.
                mCustomTexCoord = mGlRoot.getGLUtilInstance().mCoordBuffer;
                mCustomTexCoordSub = mCustomTexCoord;
            }
        }
    }

    /**
     * Returns the slot index the child was stored at. The child is first taken from any previous
     * parent without rebinding it to the root. Re-adding an existing child of this object moves it
     * to the end.
     */
    int addChild(GlObject obj) {
        int retIndex = 0;
        final GlObject parent = obj.mParent;

        if (parent != null) {
            parent.removeChildFromRootObject(obj);
        }

        if (mChild == null) {
            // The first child lazily allocates eight slots and always lands at index 0.
            mChild = new GlObject[8];
            mChildMax = 8;
        } else {
            retIndex = mChildCount;
            if (mChildCount >= mChildMax) {
                // Growth by a factor of 1.5 truncated to int, for example 8 slots become 12, and
                // the new child goes to the first new slot, which equals the old capacity.
                final int newSize = (int) (mChildMax * 1.5f);
                final GlObject[] newMemory = new GlObject[newSize];
                System.arraycopy(mChild, 0, newMemory, 0, mChildMax);
                mChild = newMemory;
                retIndex = mChildMax;
                mChildMax = newSize;
            }

        }
        mChild[retIndex] = obj;
        mChildCount++;

        obj.mParent = this;

        return retIndex;
    }

    /**
     * Searching from the end finds the last occurrence; an absent object is only logged. A removed
     * child of any non-root parent is re-attached to the root object, so it stays in the tree.
     */
    private void removeChild(GlObject obj) {
        int i = 0;
        for (i = mChildCount - 1; i >= 0; i--) {
            if (mChild[i] == obj) {
                break;
            }
        }

        if (i == -1) {
            Log.e(TAG, "removeChild = " + obj + "(count = " + mChildCount + ") isn't exist !!");
            return;
        }

        // Shifts later children down by one so the list stays packed, then clears the freed last
        // slot.
        for (int j = i; j < mChildCount-1; j++) {
            mChild[j] = mChild[j + 1];
        }
        mChildCount--;
        mChild[mChildCount] = null;
        obj.mParent = null;

        if (this != mGlRoot.mRootObject) { // rebind the removed object to the root object
            mGlRoot.mRootObject.addChild(obj);
        }
    }

    /**
     * Detaches without rebinding; it does nothing when the list is empty or obj names another
     * parent.
     */
    void removeChildFromRootObject(GlObject obj) {
        if (mChild == null || mChildCount == 0) {
            return;
        }

        if (obj.mParent != this) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mChildCount; i++) {
            if (mChild[i] == obj) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            Log.e(TAG, "removeChildFromRootObject = " + obj + "(count = " + mChildCount + ") isn't exist !!");
            return;
        }

        for (int i = index; i < mChildCount - 1; ++i) {
            mChild[i] = mChild[i + 1];
        }
        --mChildCount;
        mChild[mChildCount] = null;
        obj.mParent = null;
    }

    /**
     * Example: slot 0 at (0,0,0) plus a used slot 1 at (10,5,0) gives mx=10 and my=5; unused slots
     * are skipped even below mPosMaxUsed.
     */
    void setPositionsInter() { // 1st positioning (use mx, my, mz, etc.)

        mx = 0.0f;
        my = 0.0f;
        mz = 0.0f;

        for (int i = 0; i < mPosMaxUsed; i++) {
            if (mPosUsed[i] == false) {
                continue;
            }
            mx += mCx[i];
            my += mCy[i];
            mz += mCz[i];

        }

        mExtChanged = true; // matrix is rebuilt on next draw()


        // Also makes checkPosIn reproject the screen box from mMatrixDisp.
        mProjMatrixUpdate = true;
    }

    protected void onDestroy() {
        mMoveDetect = null;

    }

    /**
     * Returns false when no movement detector exists, for example after onDestroy.
     */
    private boolean onTouch(MotionEvent event) {
        boolean ret = false;

        if (mMoveDetect != null) {
            ret |= mMoveDetect.onTouch(event, mMDetectorListener);
        }

        return ret;
    }

    /**
     * Returns true only if the movement detector consumed the event.
     */
    protected boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;

        int x = (int) event.getX();
        int y = (int) event.getY();
        final int eventAction = event.getAction();

        // Starting actions (down and vendor-specific ones) require a hit test
        final boolean isInit = eventAction == MotionEvent.ACTION_DOWN
                        || eventAction == 1000
                        || eventAction == 1002
                        || eventAction == 1003;

        // Only starting actions are hit-tested, so a drag that began inside keeps being delivered
        // after it leaves the box.
        if (isInit) {
            if (checkPosIn(x, y) == false) {
                return ret;
            }
        }

        // Converts the event to object-local coordinates for the detector, then restores it
        // because the same event object is passed on by the caller.
        event.offsetLocation(-mXlt, -mYlt);
        ret = onTouch(event);
        event.offsetLocation(mXlt, mYlt);

        return ret;
    }

    /**
     * Returns whether screen point (x, y) lies inside the box, borders included. While
     * mProjMatrixUpdate is set, the box is recomputed from the perspective matrix and mMatrixDisp;
     * otherwise the stored box is reused.
     */
    boolean checkPosIn(int x, int y) {
        float width, height;
        float[] pos = mPosMatrix;
        float[] temp = mTempMatrix;

        if (mProjMatrixUpdate == true) {

            TUtils glUtil = mGlRoot.getGLUtilInstance();
            GlConfig config = mGlRoot.getGlConfig();
            // Uses mMatrixDisp from the last draw(), so the result reflects the last drawn frame.
            Matrix.multiplyMM(mProjViewMatrix, 0, config.getProspectMatrix(), 0, mMatrixDisp, 0);

            // Left-Top position
            Matrix.setIdentityM(pos, 0);
            pos[12] = glUtil.vertices[0];
            pos[13] = glUtil.vertices[1];
            pos[14] = glUtil.vertices[2];

            // Since pos is an identity matrix with the vertex in its translation column,
            // temp[12..15] holds the clip-space x, y, z and w of that vertex.
            Matrix.multiplyMM(temp, 0, mProjViewMatrix, 0, pos, 0);

            // A zero w cannot be divided by; the point counts as outside, and the box may be left
            // half-updated.
            if (temp[15] == 0) {
                return false;
            }

            width = temp[12];
            height = temp[13];

            // Maps normalized device coordinates to pixels with y flipped; for example, with
            // mHalfWidth 540, an x/w of 0.5 gives 540 + 270 = 810.
            width = config.mHalfWidth + (width * config.mHalfWidth) / temp[15];
            height = config.mHalfHeight - (height * config.mHalfHeight) / temp[15];

            mXlt = width;
            mYlt = height;

            // Right-Bottom position
            pos[12] = glUtil.vertices[6];
            pos[13] = glUtil.vertices[7];
            pos[14] = glUtil.vertices[8];

            Matrix.multiplyMM(temp, 0, mProjViewMatrix, 0, pos, 0);

            if (temp[15] == 0) {
                return false;
            }

            width = temp[12];
            height = temp[13];

            width = config.mHalfWidth + (width * config.mHalfWidth) / temp[15];
            height = config.mHalfHeight - (height * config.mHalfHeight) / temp[15];

            mXrb = width;
            mYrb = height;

            // Exchanging value
            if (mXlt > mXrb) {
                width = mXlt;
                mXlt = mXrb;
                mXrb = width;
            }

            if (mYlt > mYrb) {
                height = mYlt;
                mYlt = mYrb;
                mYrb = height;
            }
        }

        // The swaps above keep the box ordered even when the projection mirrors an axis, so this
        // inclusive test works.
        if (mXlt <= x && x <= mXrb) {

            if (mYlt <= y && y <= mYrb) {
                return true;
            }
        }

        return false;
    }

    private boolean onPressed(int x, int y) {
        return false;
    }

    private boolean onMoved(int x, int y) {
        return false;
    }

    private boolean onClicked() {
        return false;
    }

    private boolean onReleased(int x, int y, int velX, int velY) {
        return false;
    }

    /**
     * Routes detector callbacks to the per-object handlers; scroll is handled like a move.
     */
    private GlMovementDetector.GlMoveDetectorListener mMDetectorListener = new GlMovementDetector.GlMoveDetectorListener() {

        @Override
        public boolean onPress(int x, int y) {
            return onPressed(x, y);

        }

        @Override
        public boolean onMove(int x, int y) {
            return onMoved(x, y);
        }

        @Override
        public boolean onScroll(int x, int y, int totalX, int totalY) {
            return onMoved(x, y);
        }

        @Override
        public boolean onRelease(int x, int y, int velX, int velY) {
            return onReleased(x, y, velX, velY);
        }

        @Override
        public boolean onClick() {
            return onClicked();
        }

        @Override
        public boolean onGenericMotionTouch(int x, int y) {
            return false;
        }
    };

    // call by RootObject.draw()
    void draw(GL11 gl, boolean includeMatrixCal, boolean alpha) {
        // With includeMatrixCal, the object takes the parent's mMatrixValEx and mAlphaInh as they
        // stand, so the parent must already have been processed in this pass.
        if (includeMatrixCal) {
            final GlObject parent = mParent;
            if (mExtChanged) {
                // 1st Loop

                mExtChanged = false; // set to false (set to true while 1st loop)

                android.opengl.Matrix.setIdentityM(mMatrixVal, 0); // set Identity
                // The quad vertices span -0.5 to 0.5, so scaling by mWidth and mHeight gives the
                // drawn size (width 200 spans mx-100 to mx+100). The translation is copied to
                // mMatrixValInh before scaling, so children inherit position but not size.
                android.opengl.Matrix.translateM(mMatrixVal, 0, mx, my, mz);

                // copy to Inherite matrix
                System.arraycopy(mMatrixVal, 0, mMatrixValInh, 0, 16);

                // size adjust after inherits (do not change inherite)
                android.opengl.Matrix.scaleM(mMatrixVal, 0, mWidth, mHeight, 1);
            }

            // 2nd Loop
            if (parent != null) { // Parent is present. (class layer)
                // drawing matrix
                android.opengl.Matrix.multiplyMM(mMatrixDisp, 0, parent.mMatrixValEx, 0, mMatrixVal, 0);

                // extend value
                android.opengl.Matrix.multiplyMM(mMatrixValEx, 0, parent.mMatrixValEx, 0, mMatrixValInh, 0);

                // extend value for alpha
                mAlphaInh = parent.mAlphaInh * mAlpha;

            } else { // No parent

                // A root-level object uses its own matrices directly. Alpha compounds down the
                // tree: a parent at 0.5 and an own alpha of 0.8 give an mAlphaInh of 0.4.
                System.arraycopy(mMatrixVal, 0, mMatrixDisp, 0, 16); // for display

                System.arraycopy(mMatrixValInh, 0, mMatrixValEx, 0, 16); // extend value

                mAlphaInh = mAlpha; // extend value for alpha
            }
        }

        // Nothing is drawn for a zero or negative size, a missing GL state, or when the alpha
        // argument is false, but the matrices above are still updated.
        if (alpha && mWidth > 0 && mHeight > 0 && mGlState != null) {
            final GlCanvas canvas = mGlCanvas;
            final GlCanvas canvasSub = mGlCanvasSub;

            // set matrix values to GL
            gl.glLoadMatrixf(mMatrixDisp, 0);

            // With no canvas, a flat fill is drawn with blend type 1. glColor4x takes fixed-point
            // channels, and the alpha channel is 0xffff scaled by the inherited alpha.
            if (canvas == null) { // disable texture
                gl.glDisable(GL10.GL_TEXTURE_2D);

                final GlRootView.GlState state = mGlState;
                if (state.mBlendType != 1) {
                    state.setBlendType(1);
                }

                gl.glColor4x(mEmptyFillRed, mEmptyFillGreen, mEmptyFillBlue, (int) (0xffff * mAlphaInh));
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

                gl.glEnable(GL10.GL_TEXTURE_2D); // return to default state

            } else {
                // A non-zero async state hands control to onAsyncRender; a false result means a
                // placeholder fill was drawn and the textured draw is skipped.
                if (canvas.mASyncRenderState != 0) {
                    if (!onAsyncRender(gl)) {
                        return;
                    }
                } else {
                    // Start Rendering Main Object.
                    onRender(gl, mGlCanvas);
                }

                // Blend state and vertex rotation are changed only when they differ, to avoid
                // redundant GL state changes.
                final GlRootView.GlState state = mGlState;
                if (state.mBlendType != 0) {
                    state.setBlendType(0);
                }

                if (state.mVertexRotation != 0) {
                    state.setVertexRotation(0);
                }

                // Colour channels carry alpha times dim, and the alpha channel carries alpha
                // alone; for example, alpha 0.5 and dim 0.8 give (0.4, 0.4, 0.4, 0.5).
                gl.glColor4f(1.0f * mAlphaInh * mDimFactor, 1.0f * mAlphaInh * mDimFactor, 1.0f * mAlphaInh * mDimFactor,
                                1.0f * mAlphaInh);

                // Texture ID binding for main
                gl.glBindTexture(GL10.GL_TEXTURE_2D, canvas.mTextureId);

                // Custom coordinates are rebuilt lazily, once per request, from the canvas size at
                // draw time.
                if (mReqTexCoord) {
                    mReqTexCoord = false;
                    setCustomTexCoord(canvas.mWidth, canvas.mHeight, true);
                }

                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCustomTexCoord);

                // Draw
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

                // Start Rendering Sub Object.
                if (canvasSub != null && mCanvasSubVisibility == true) {
                    // The sub canvas is drawn after the main one with the same matrix and colour,
                    // so it appears over it.
                    if (state.mVertexRotation != 0) {
                        state.setVertexRotation(0);
                    }
                    if (mReqTexCoordSub) {
                        mReqTexCoordSub = false;
                        setCustomTexCoord(canvasSub.mWidth, canvasSub.mHeight, false);
                    }
                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCustomTexCoordSub);

                    // Texture ID binding for sub
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, canvasSub.mTextureId);

                    // Draw
                    gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
                }
            }
        } // else do not draw object
    }

    /**
     * A texture is re-prepared and re-uploaded when its content is invalid or a layout is pending.
     * The layout flag is cleared only after both canvases have seen it.
     */
    private void onRender(GL11 gl, GlCanvas canvas) {
        boolean layoutNeeded = mNeedLayout;
        if (!canvas.mContentValid || layoutNeeded) {
            canvas.prepare(false);
            canvas.setTexture(gl);
        }

        final GlCanvas canvasSub = mGlCanvasSub;
        if (canvasSub != null && mCanvasSubVisibility == true) {
            if (layoutNeeded || !canvasSub.mContentValid) {
                canvasSub.prepare(false);
                canvasSub.setTexture(gl);
            }
        }

        if (layoutNeeded) {
            mNeedLayout = false;
        }
    }

    /**
     * Returns false only for states 1 and 4. State 2 uploads the texture and moves to state 3,
     * state 3 proceeds unchanged, and any other value also proceeds.
     */
    private boolean onAsyncRender(GL11 gl) {
        boolean retVal = true;
        GlCanvas canvas = mGlCanvas;
        switch (canvas.mASyncRenderState) {
            case 1:
            case 4:
                // content not ready yet: draw the empty fill color
                gl.glDisable(GL10.GL_TEXTURE_2D);
                // Each 8-bit channel of the ARGB int is moved into bits 8 to 15, the high byte of
                // the 16-bit fraction that glColor4x reads.
                gl.glColor4x(
                                (mEmptyFillColor >> 8) & 0xff00,
                                mEmptyFillColor & 0xff00,
                                (mEmptyFillColor & 0xff) << 8,
                                (mEmptyFillColor >> 16) & 0xff00
                            );
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
                gl.glEnable(GL10.GL_TEXTURE_2D); // return to Default.
                retVal = false;
                break;
            case 2:
                canvas.setTexture(gl);

                canvas.mASyncRenderState = 3;
                break;
            case 3:
                break;
        }
        return retVal;
    }

    /**
     * Turns a pixel rectangle into normalized coordinates in the quad's corner order (left-top,
     * right-top, right-bottom, left-bottom). For example, left 0 and right 100 on a 200-wide
     * canvas give u from 0 to 0.5. A zero size yields infinite or NaN floats.
     */
    private void setCustomTexCoord(float width, float height, boolean isMain) {
        float[] coordArray = mTexCoordArray;
        final RectF actualRect = (isMain) ? mTextCoords : mTextCoordSub;

        coordArray[0] = actualRect.left / width;
        coordArray[1] = actualRect.top / height;

        coordArray[2] = actualRect.right / width;
        coordArray[3] = actualRect.top / height;

        coordArray[4] = actualRect.right / width;
        coordArray[5] = actualRect.bottom / height;

        coordArray[6] = actualRect.left / width;
        coordArray[7] = actualRect.bottom / height;

        // A new direct buffer is made each call because the shared mTexCoordArray is overwritten
        // by the next call.
        if (isMain) {
            mCustomTexCoord = TUtils.getFloatBufferFromFloatArray(coordArray);
        } else {
            mCustomTexCoordSub = TUtils.getFloatBufferFromFloatArray(coordArray);
        }
    }
}
