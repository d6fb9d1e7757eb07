package com.sec.android.crop.glcore;

import javax.microedition.khronos.opengles.GL11;

/**
 * Subclasses must override both methods.
 */
class TextureBase {
    int mHeight;
    int mWidth;
    boolean mContentValid; // deciding whether content should be redraw or not
    int mTextureId;

    void prepare(boolean bUpdateTex) {
        // Throws NullPointerException unless overridden.
        throw null;
    }

    public void setTexture(GL11 gl) {
        throw null;
    }
}
