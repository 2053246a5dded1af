package com.pelsator.www.common.views;

/**
 * Empty class with no members.
 */
public class AutoScrollViewPager$1 {}
