package com.pelsator.www.function.evaluation;

/**
 * Empty class with no members.
 */
public class EvaluationActivity$1 {}
