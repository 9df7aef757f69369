/*
 * A lazily created, synchronized singleton whose dismiss and reset do nothing, so callers may
 * invoke them at any time and in any order.
 */
package cn.gardario.ime.view;

/**
 * The overlay of the engine's candidates. The pinyin engine in stubs/ offers none, so this
 * overlay is never shown: dismiss has nothing to close and reset no candidates to drop.
 */
public final class CandidateManager {
    private static CandidateManager instance = null;

    private CandidateManager() {
    }

    public static synchronized CandidateManager getInstance() {
        if (instance == null) {
            instance = new CandidateManager();
        }
        return instance;
    }

    public final void dismiss() {
    }

    public final void reset() {
    }
}
