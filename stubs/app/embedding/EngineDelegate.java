/*
 * Stand-in for the Flutter embedding's activity delegate; the host here always creates its own
 * engine, so the engine is never host-owned.
 */
package app.embedding;

public final class EngineDelegate {
    public final State engineState = new State();

    public static final class State {
        public boolean hostOwned;
    }
}
