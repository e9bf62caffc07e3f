/*
 * Orders BestPosition objects by score from highest to lowest, so Collections.sort with it gives
 * descending order; for scores 5 and 9, compare returns 1 and 9 sorts first.
 */
package com.mimetec.dames.engine;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    final SearchContext context;

    ScoreComparator(SearchContext searchContext) {
        context = searchContext;
    }

    @Override
    public final int compare(Object obj, Object other) {
        BestPosition bestPosition = (BestPosition) obj;
        BestPosition otherPosition = (BestPosition) other;
        int score = bestPosition.getScore();
        int otherScore = otherPosition.getScore();
        if (score < otherScore) {
            return 1;
        }
        return score > otherScore ? -1 : 0;
    }
}
