package com.sec.android.crop.glcore;

/**
 * Stand-in for the glcore renderer's root: it holds the root of the object tree, the shared
 * geometry and the view settings.
 */
class GlRootView {
    final GlObject mRootObject = new GlObject(null, 0f, 0f);
    private final TUtils mGlUtil = new TUtils();
    private final GlConfig mGlConfig = new GlConfig();

    TUtils getGLUtilInstance() {
        return mGlUtil;
    }

    GlConfig getGlConfig() {
        return mGlConfig;
    }

    /**
     * The blend type and vertex rotation last set while drawing, so that objects change them
     * only when they differ.
     */
    static class GlState {
        int mBlendType;
        int mVertexRotation;

        void setBlendType(int blendType) {
            mBlendType = blendType;
        }

        void setVertexRotation(int vertexRotation) {
            mVertexRotation = vertexRotation;
        }
    }
}
