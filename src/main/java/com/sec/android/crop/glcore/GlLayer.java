package com.sec.android.crop.glcore;

/**
 * A layer of a glcore root: the objects added to it belong to that root and hang from its root
 * object.
 */
class GlLayer {
    private final GlRootView mGlRoot;

    GlLayer(GlRootView root) {
        mGlRoot = root;
    }

    void addObject(GlObject obj) {
        obj.mGlRoot = mGlRoot;
        mGlRoot.mRootObject.addChild(obj);
    }
}
