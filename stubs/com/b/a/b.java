package com.b.a;

/**
 * Stand-in for the outside client that SharedInstance holds, whose package can't be had here.
 * It has no members: the app only keeps the one instance.
 */
public class b {
}
