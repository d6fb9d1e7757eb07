package com.samsung.android.modenplugin.activity.hometab;

/**
 * The flags are distinct bits (2 and 4), so they can be OR-ed into one show(int) call. Tips chain
 * through getNext and setNext and carry a priority.
 */
public interface TipInterface {

    public TipInterface getInstance();
    /**
     * Flags for {@link #show(int)}.
     */
    public interface IFlags {
        /**
         * Show the tip for a short period of time.
         */
        public static final int SHOW_SHORT_DELAY = 1 << 1;

        /**
         * Show the tip for a long period of time.
         */
        public static final int SHOW_LONG_DELAY = 1 << 2;
    }

    /**
     * Show the tip with a default flag.
     */
    public boolean show();

    /**
     * Show the tip.
     *
     * @param flags one or more of {@link IFlags#SHOW_SHORT_DELAY}
     *              and {@link IFlags#SHOW_LONG_DELAY}
     */
    public boolean show(int flags);

    public void hide();

    public boolean isShown();

    public int getPriority();

    public TipInterface getNext();

    public void setNext(TipInterface next);


}
