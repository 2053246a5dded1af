package com.pelsator.www.function.cart;

/**
 * Empty class with no members.
 */
public class CartConfirmActivity$1 {}
