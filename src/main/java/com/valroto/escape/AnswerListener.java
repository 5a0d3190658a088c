package com.valroto.escape;

import unnamed.InputListener;

/**
 * 答案验证监听器。
 */
final class AnswerListener implements InputListener {
    private EscapeGameScreen scene;

    AnswerListener(EscapeGameScreen scene) {
        this.scene = scene;
    }

    /**
     * The gate index must be within the bounds of boardIds.
     */
    public final void onInput(String input) {
        String expectedAnswer = EscapeGameScreen.getBoardIds(this.scene)[EscapeGameScreen.getGateIndex(this.scene)];

        if (!input.equals(expectedAnswer)) {
            input.equals("0");
        }
    }
}
