/*
 * Holds shared GL helpers: a pool of generated texture ids whose first three are reserved bases,
 * unit-quad vertex buffers in four corner orders, a default texture coordinate buffer, and a
 * perspective matrix builder. initTexture must run before setObjectVertex, because the latter
 * issues calls on the stored GL context.
 */
package com.sec.android.crop.glcore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

class TUtils {

    private final int mBaseUsed = 3; // number of reserved base texture ids
    /**
     * Ids generated by initTexture; mIsTexture flags ids from index mBaseUsed onward as in use.
     */
    private int[] mTextureIds = null;
    private boolean[] mIsTexture = null;
    private int mUsedIndex = 0;
    private GL11 mGl = null;

    /**
     * A unit quad centred on the origin; GlObject reads the left-top vertex (indices 0-2) and the
     * right-bottom vertex (indices 6-8) for hit tests.
     */
    final float[] vertices = {
                    -0.5f, 0.5f, 0.0f,    // left top
                    +0.5f, 0.5f, 0.0f,    // right top
                    +0.5f, -0.5f, 0.0f,    // right bottom
                    -0.5f, -0.5f, 0.0f    // left bottom
                };

    // Vertex Coordinate (WITHOUT Container Rotation option)
    // Vertices should be rotated opposite the screen rotation
    private final float[] vertices90 = {
                    -0.5f, -0.5f, 0.0f,    // left bottom
                    -0.5f, 0.5f, 0.0f,    // left top
                    +0.5f, 0.5f, 0.0f,    // right top
                    +0.5f, -0.5f, 0.0f    // right bottom
                };
    /**
     * Each rotated array lists the same corners, starting one corner further on, so drawing them
     * with the same texture coordinates turns the image in 90-degree steps.
     */
    private final float[] vertices180 = {
                    +0.5f, -0.5f, 0.0f,    // right bottom
                    -0.5f, -0.5f, 0.0f,    // left bottom
                    -0.5f, 0.5f, 0.0f,    // left top
                    +0.5f, 0.5f, 0.0f    // right top
                };

    private final float[] vertices270 = {
                    +0.5f, 0.5f, 0.0f,    // right top
                    +0.5f, -0.5f, 0.0f,    // right bottom
                    -0.5f, -0.5f, 0.0f,    // left bottom
                    -0.5f, 0.5f, 0.0f        // left top
                };
    FloatBuffer mVertexBuffer;
    FloatBuffer mVertexBuffer90;
    FloatBuffer mVertexBuffer180;
    FloatBuffer mVertexBuffer270;
    /**
     * Texture corners in the same order as vertices, with v growing toward the bottom corners.
     */
    private final float[] texCoords = {
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f,
                    0.0f, 1.0f
                };
    FloatBuffer mCoordBuffer;

    /**
     * Direct, native-order storage that GL can read; the position is reset to 0 so reads start at
     * the first value.
     */
    static FloatBuffer getFloatBufferFromFloatArray(float array[]) {
        ByteBuffer tempBuffer = ByteBuffer.allocateDirect(array.length * 4);
        tempBuffer.order(ByteOrder.nativeOrder());

        FloatBuffer buffer = tempBuffer.asFloatBuffer();
        buffer.put(array);
        buffer.position(0);

        return buffer;
    }

    /**
     * Releases the previous context's ids before generating a fresh set of 1024 + 3 in the new
     * context, then clears the in-use flags past the reserved bases.
     */
    void initTexture(GL11 gl) {
        int len;
        // delete the existed texture ids
        if (mGl != null && mTextureIds != null && (len = mTextureIds.length) > 0) {
            mGl.glDeleteTextures(len, mTextureIds, 0);
        }

        mGl = gl;
        mTextureIds = new int[(1024 + 3)];
        mIsTexture = new boolean[(1024 + 3)];

        for (int i = mBaseUsed; i < (1024 + 3); i++) {
            mIsTexture[i] = false;
        }

        gl.glGenTextures((1024 + 3), mTextureIds, 0);
        mUsedIndex = 0;
    }

    /**
     * Only acts for the context that generated the ids; the ids themselves are not deleted here.
     */
    void finalizeTexture(GL11 gl) {
        if (mGl != gl) {
            return;
        }
        mIsTexture = null;
        mUsedIndex = 0;
    }

    void clearTexture() {
        if (mIsTexture != null) {
            for (int i = mBaseUsed; i < (1024 + 3); i++) {
                mIsTexture[i] = false;
            }
        }
        mUsedIndex = 0;
    }


    /**
     * Returns the reserved id for codes 0 to 2 and -1 for larger codes; a negative code throws an
     * index exception.
     */
    int getBase(int code) {
        if (code < mBaseUsed) {
            return mTextureIds[code];
        }
        else {
            return -1;
        }
    }


    /**
     * fovy times pi over 360 is half the vertical angle in radians. For example, fovy 90 with
     * znear 1 gives ymax 1, and aspect 1.5 gives xmax 1.5.
     */
    static void glhPerspectivef2(float[] matrix, float fovyInDegrees, float aspectRatio, float znear, float zfar) {
        float ymax, xmax;
        ymax = znear * (float) Math.tan(fovyInDegrees * (float) Math.PI / 360.0);
        xmax = ymax * aspectRatio;
        glhFrustumf2(matrix, -xmax, xmax, -ymax, ymax, znear, zfar);
    }

    /**
     * Fills a column-major frustum matrix; symmetric bounds make entries 8 and 9 zero. For
     * example, znear 1 and zfar 10 give -11/9 at entry 10 and -20/9 at entry 14.
     */
    private static void glhFrustumf2(float[] matrix, float left, float right, float bottom, float top, float znear, float zfar) {
        float temp, temp2, temp3, temp4;
        temp = 2.0f * znear;
        temp2 = right - left;
        temp3 = top - bottom;
        temp4 = zfar - znear;
        matrix[0] = temp / temp2;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 0.0f;
        matrix[4] = 0.0f;
        matrix[5] = temp / temp3;
        matrix[6] = 0.0f;
        matrix[7] = 0.0f;
        matrix[8] = (right + left) / temp2;
        matrix[9] = (top + bottom) / temp3;
        matrix[10] = (-zfar - znear) / temp4;
        // Together with entry 15 being zero, this puts -z into w, which supplies the perspective
        // divide used in GlObject.checkPosIn.
        matrix[11] = -1.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = (-temp * zfar) / temp4;
        matrix[15] = 0.0f;
    }

    /**
     * Builds all quad and coordinate buffers, then binds the upright quad and default coordinates
     * on unit 0.
     */
    void setObjectVertex() {
        mVertexBuffer = getFloatBufferFromFloatArray(vertices);
        mVertexBuffer90 = getFloatBufferFromFloatArray(vertices90);
        mVertexBuffer180 = getFloatBufferFromFloatArray(vertices180);
        mVertexBuffer270 = getFloatBufferFromFloatArray(vertices270);
        mCoordBuffer = getFloatBufferFromFloatArray(texCoords);

        mGl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        mGl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCoordBuffer);

        // Second texture unit setup
         mGl.glActiveTexture(GL11.GL_TEXTURE1);
         mGl.glClientActiveTexture(GL11.GL_TEXTURE1);
         mGl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        mGl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCoordBuffer);
         mGl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
         mGl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

         mGl.glClientActiveTexture(GL11.GL_TEXTURE0);
         mGl.glActiveTexture(GL11.GL_TEXTURE0);
    }


};
