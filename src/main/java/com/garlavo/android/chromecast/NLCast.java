package com.garlavo.android.chromecast;

/**
 * Entry point for obtaining the shared {@link NLCastManager}.
 */
public class NLCast {

    /**
     * Custom factory set through setCastFactory; stays null until set or until getCastFactory
     * falls back to the default.
     */
    private static NLCastFactory castFactory;
    private static NLCastManager manager;
    private static final NLCastFactory defaultFactory = new NLCastFactory() {
        @Override
        public NLCastManager createCastManager() {
            return new NLCastManager();
        }
    };

    private NLCast() {
    }

    /**
     * Returns singleton instance of {@link NLCastManager}.
     */
    public static NLCastManager getManager() {
        // The manager is created once, from whatever factory is current at that moment. Calling
        // setCastFactory afterwards does not replace a manager that already exists.
        if (manager == null) {
            manager = getCastFactory().createCastManager();
        }
        return manager;
    }

    /**
     * Returns singleton instance of {@link NLCastFactory}. If set, the custom factory is returned.
     * Otherwise uses {@link #defaultFactory} that returns a plain {@link NLCastManager}.
     */
    public static NLCastFactory getCastFactory() {
        // A null factory, including one passed to setCastFactory, is replaced here by the default.
        if (castFactory == null) {
            castFactory = defaultFactory;
        }
        return castFactory;
    }

    /**
     * Sets the custom Cast factory.
     */
    public static void setCastFactory(NLCastFactory factory) {
        castFactory = factory;
    }
}
