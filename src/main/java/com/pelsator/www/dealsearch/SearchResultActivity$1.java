package com.pelsator.www.dealsearch;

/**
 * Empty class with no members.
 */
public class SearchResultActivity$1 {}
