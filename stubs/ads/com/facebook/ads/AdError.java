package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError: the error that a failed load reports.
 */
public class AdError {
}
