// Stand-in for the online game service that ranks scores: no network, it keeps whether it is
// connected and the scores submitted in memory.
package unnamed;

import java.util.Vector;

public final class Platform {
    private static boolean connected = false;
    private static int command = 0;
    private static final Vector scores = new Vector();

    private Platform() {
    }

    public static void init(int gameId, String appId, String appKey) {
    }

    public static void applySettings(int first, int second) {
    }

    public static boolean isReady() {
        return connected;
    }

    /** What goOnline carries out once connected; 0 means connecting alone. */
    public static void setCommand(int next) {
        command = next;
    }

    public static void goOnline() {
        connected = true;
        command = 0;
    }

    /** Takes a score while connected and answers with the board that took it, else null. */
    public static synchronized String submitScore(String boardId, int score) {
        if (!connected) {
            return null;
        }
        scores.addElement(new Integer(score));
        return boardId;
    }

    /** The scores submitted, best first. */
    public static synchronized int[] getRanking() {
        int[] ranking = new int[scores.size()];
        for (int i = 0; i < ranking.length; i++) {
            int score = ((Integer) scores.elementAt(i)).intValue();
            int j = i;
            for (; j > 0 && ranking[j - 1] < score; j--) {
                ranking[j] = ranking[j - 1];
            }
            ranking[j] = score;
        }
        return ranking;
    }
}
