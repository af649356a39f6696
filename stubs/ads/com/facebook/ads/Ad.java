package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: what its listeners are told about.
 */
public interface Ad {
}
