package com.sec.android.crop.glcore;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for a texture of the glcore renderer: a bitmap of mWidth x mHeight that is uploaded as
 * the texture mTextureId.
 */
class GlCanvas extends TextureBase {
    // 0: drawn when needed; 1 and 4: content not ready; 2: ready to upload; 3: uploaded
    int mASyncRenderState;
    private Bitmap mBitmap;

    @Override
    void prepare(boolean bUpdateTex) {
        int width = Math.max(1, mWidth);
        int height = Math.max(1, mHeight);
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mContentValid = true;
    }

    @Override
    public void setTexture(GL11 gl) {
        if (mBitmap == null) {
            prepare(false);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
    }
}
