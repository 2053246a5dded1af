package com.pelsator.www.payment;

/**
 * Empty class with no members.
 */
public class ICBCWebDialog$1 {}
