/*
 * Three outcomes for checking a path: invalid, valid as a start, or valid in full.
 */
package com.mimetec.dames.engine;

public enum PathValidity {
    INVALID, VALID_START, VALID_FULL;
}
