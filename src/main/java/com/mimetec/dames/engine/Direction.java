/*
 * Lists four diagonal step directions: left and right, each forward or back.
 */
package com.mimetec.dames.engine;

public enum Direction {
    LEFT_FORWARD, RIGHT_FORWARD, LEFT_BACK, RIGHT_BACK;
}
