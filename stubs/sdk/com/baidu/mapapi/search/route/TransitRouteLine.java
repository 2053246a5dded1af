package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/** Stand-in for the Baidu map SDK's TransitRouteLine: a route by bus, with walking legs. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }

    public static class TransitStep extends RouteStep {
        /** Spelling of the walking value as the code names it. */
        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final TransitRouteStepType type;
        private final VehicleInfo vehicle;

        TransitStep(TransitRouteStepType type, VehicleInfo vehicle, int distance, int duration, String instructions) {
            super(distance, duration, instructions);
            this.type = type;
            this.vehicle = vehicle;
        }

        public TransitRouteStepType getStepType() {
            return type;
        }

        /** Null for a walking step. */
        public VehicleInfo getVehicleInfo() {
            return vehicle;
        }
    }
}
