package com.pelsator.www.collection;

/**
 * Empty class with no members.
 */
public class CollectionListActivity$1 {}
