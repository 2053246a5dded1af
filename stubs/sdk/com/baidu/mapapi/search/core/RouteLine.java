package com.baidu.mapapi.search.core;

import java.util.List;

/** Stand-in for the Baidu map SDK's RouteLine: a route from start to terminal as a list of steps. */
public class RouteLine<T extends RouteStep> {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Sum of the steps' lengths, in metres. */
    public int getDistance() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDistance();
        }
        return sum;
    }

    /** Sum of the steps' times, in seconds. */
    public int getDuration() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDuration();
        }
        return sum;
    }
}
