package unnamed;

/**
 * Receives the answer that a screen waits for, such as the board that took a submitted score.
 */
public interface InputListener {
    void onInput(String input);
}
