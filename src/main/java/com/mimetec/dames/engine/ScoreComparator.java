package com.mimetec.dames.engine;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    final SearchContext context;

    ScoreComparator(SearchContext searchContext) {
        context = searchContext;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        BestPosition bestPosition = (BestPosition) obj;
        BestPosition bestPosition2 = (BestPosition) obj2;
        int score = bestPosition.getScore();
        int otherScore = bestPosition2.getScore();
        if (score < otherScore) {
            return 1;
        }
        return score > otherScore ? -1 : 0;
    }
}
