package com.pelsator.www.function.deal;

/**
 * Empty class with no members.
 */
public class DealDetailActivity$1 {}
