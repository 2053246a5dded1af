package com.pelsator.www.dealsearch;

/**
 * Empty class with no members.
 */
public class DealSearchActivity$1 {}
