package com.sec.android.crop.glcore;

import android.opengl.Matrix;

/**
 * Stand-in for the glcore renderer's view settings: the projection matrix and half the size of
 * the surface in pixels.
 */
class GlConfig {
    float mHalfWidth;
    float mHalfHeight;
    private final float[] mProspectMatrix = new float[16];

    GlConfig() {
        Matrix.setIdentityM(mProspectMatrix, 0);
    }

    float[] getProspectMatrix() {
        return mProspectMatrix;
    }
}
