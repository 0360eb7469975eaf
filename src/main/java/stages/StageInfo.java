/*
 * Selects which screen a Stage lays out and draws: store, library, or game detail.
 */
package stages;

public enum StageInfo {
    STORE,
    LIBRARY,
    GAME
}
