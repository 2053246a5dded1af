package com.pelsator.www.function.album;

/**
 * Empty class with no members.
 */
public class DealAlbumActivity$1 {}
