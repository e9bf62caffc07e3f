/*
 * Holds the state shared by one search: a transposition table keyed by position hash, per-ply
 * history counts, the stack of moves on the current line, statistics counters and an abort flag.
 * The search stores child results and records cutoff moves here; orderMoves reads both back to
 * choose which moves to try first. initDepthTables must run before any ordering or history update
 * at a ply.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public final class SearchContext {
    /**
     * One history table per ply, mapping a move's string form to its cutoff count; null until
     * initDepthTables runs.
     */
    private Hashtable[] depthTables;
    /**
     * Set by abort, which may be called from another thread, and read through the synchronized
     * isAborted.
     */
    boolean aborted = false;
    private Hashtable transpositions = new Hashtable<>();
    private Hashtable boardCache = new Hashtable<>();
    private int maxDepthReached = 0;
    private int maxScore = 0;
    /**
     * Moves on the line currently being searched, pushed and popped by the ordered search.
     */
    private ArrayList path = new ArrayList();
    private int nodesExpanded = 0;
    private int leafCount = 0;
    private int cutoffCount = 0;
    private TranspositionTable table;
    private int spare;
    private ZobristHash hasher;

    private ArrayList sortDescending(ArrayList boardPositions) {
        Collections.sort(boardPositions, new ScoreComparator(this));
        return boardPositions;
    }

    public SearchContext() {
        this.table = new TranspositionTable();
        this.spare = 0;
        hasher = new ZobristHash();
    }

    public final long hashOf(BoardPosition boardPosition) {
        return hasher.hash(boardPosition);
    }

    public final BestPosition lookup(long key) {
        return (BestPosition) this.table.table.get(key);
    }

    /**
     * Replaces any entry already stored under the same key.
     */
    public final void store(long key, BestPosition bestPosition) {
        this.table.table.put(key, bestPosition);
    }

    public final void push(Move move) {
        this.path.add(move);
    }

    /**
     * Removes the most recent move; calling it on an empty stack throws IndexOutOfBoundsException.
     */
    public final void pop() {
        this.path.remove(this.path.size() - 1);
    }

    /**
     * Sorts moves into three groups. Moves whose child position has a stored result come first:
     * highest score first for white, lowest first for black. Moves with history counts at this ply
     * follow, highest count first, and the rest keep their original order. children must match
     * moves index for index, and depthTables[ply] must exist.
     */
    public final MoveList orderMoves(ArrayList moves, boolean whiteToMove, int ply, ArrayList children) {
        BestPosition bestPos;
        if (moves == null || moves.size() == 0) {
            return new MoveList(moves, 0);
        }
        ArrayList preferred = new ArrayList();
        ArrayList medium = new ArrayList();
        ArrayList routine = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            Move move = (Move) moves.get(i);
            BoardPosition boardPosition = (BoardPosition) children.get(i);
            long hashVal = hashOf(boardPosition);
            bestPos = lookup(hashVal);
            Integer storedScore = null;
            if (bestPos != null) {
                storedScore = bestPos.getScore();
            }
            if (storedScore != null) {
                preferred.add(new BestPosition(move, storedScore));
            } else {
                Integer historyScore = (Integer) this.depthTables[ply].get(move.toString());
                if (historyScore != null) {
                    medium.add(new BestPosition(move, historyScore));
                } else {
                    routine.add(move);
                }
            }
        }

        if (!(preferred.isEmpty() && (medium.isEmpty()))) {
            ArrayList preferredSorted = sortDescending(preferred);
            ArrayList mediumSorted = sortDescending(medium);
            int sort;
            // Moves known only from the history table go ahead of the unscored ones.
            for (sort = mediumSorted.size() - 1; sort >= 0; sort--) {
                routine.add(0, ((BestPosition) mediumSorted.get(sort)).getMove());
            }
            if (whiteToMove) {
                for (sort = preferredSorted.size() - 1; sort >= 0; sort--) {
                    routine.add(0, ((BestPosition) preferredSorted.get(sort)).getMove());
                }
            } else {
                // Inserting the descending list front to back reverses it, so black's stored
                // scores end up lowest first; for example 9,5,1 becomes 1,5,9.
                for (sort = 0; sort < preferredSorted.size(); sort++) {
                    routine.add(0, ((BestPosition) preferredSorted.get(sort)).getMove());
                }
            }
            // The returned count is the number of moves that had stored scores, which the search
            // uses to allow reduced-depth probes.
            return new MoveList(routine, preferredSorted.size());
        }
        return new MoveList(moves, 0);
    }

    public final void recordHistory(Move move, int ply) {
        Hashtable table = this.depthTables[ply];
        String moveAsString = move.toString();
        Integer count = (Integer) table.get(moveAsString);
        if (count == null) {
            table.put(moveAsString, 1);
        } else {
            table.put(moveAsString, count + 1);
        }
    }

    public final void initDepthTables() {
        // Allows history at plies 0 to 99; a deeper ply would index past the array.
        this.depthTables = new Hashtable[100];
        for (int i = 0; i < 100; i++) {
            this.depthTables[i] = new Hashtable();
        }
    }

    public final synchronized void recordDepth(int i) {
        if (i > this.maxDepthReached) {
            this.maxDepthReached = i;
        }
    }

    /**
     * Keeps the largest value passed; the search passes its base depth here.
     */
    public final synchronized void recordScore(int i) {
        if (i > this.maxScore) {
            this.maxScore = i;
        }
    }

    public final synchronized void countLeaf() {
        this.leafCount++;
    }

    public final void countCutoff() {
        this.cutoffCount++;
    }

    public final synchronized void countNode() {
        this.nodesExpanded++;
    }

    public final synchronized boolean isAborted() {
        return this.aborted;
    }

    public final synchronized void abort() {
        this.aborted = true;
    }

    public final synchronized int getMaxDepth() {
        return this.maxDepthReached;
    }

    public final synchronized int getMaxScore() {
        return this.maxScore;
    }
}
