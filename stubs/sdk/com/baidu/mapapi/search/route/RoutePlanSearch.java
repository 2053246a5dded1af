package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch. It knows no roads or bus lines: each search
 * answers, on the main thread, one straight route from the start point to the end point, its length
 * the distance between them. Walking goes at 1.2 m/s, driving at 30 km/h; transit walks to a stop
 * (a tenth of the way, at most 300 m), rides one bus at 15 km/h and walks the same again at the end.
 * An end given only by a place name cannot be placed, so its search answers RESULT_NOT_FOUND.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * The route is computed here with no network request, while the SDK sends the search to
     * Baidu's online service and answers when that service replies.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (placed(result, option.from, option.to)) {
            int d = distance(option.from, option.to);
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            steps.add(new WalkingRouteLine.WalkingStep(d, seconds(d, 1.2),
                    "向" + direction(option.from, option.to) + "步行" + meters(d) + "到达终点"));
            result.lines = Collections.singletonList(new WalkingRouteLine(node(option.from), node(option.to), steps));
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        // Always true here; in the SDK the returned value tells whether the search request could
        // be sent.
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (placed(result, option.from, option.to)) {
            int d = distance(option.from, option.to);
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            steps.add(new DrivingRouteLine.DrivingStep(d, seconds(d, 30 / 3.6),
                    "向" + direction(option.from, option.to) + "行驶" + meters(d) + "到达终点"));
            result.lines = Collections.singletonList(new DrivingRouteLine(node(option.from), node(option.to), steps));
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        if (placed(result, option.from, option.to)) {
            int d = distance(option.from, option.to);
            int walk = Math.min(300, d / 10);
            int ride = d - 2 * walk;
            String line = "直达公交";
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
                    null, walk, seconds(walk, 1.2), "步行" + meters(walk) + "到上车站"));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
                    new VehicleInfo(line), ride, seconds(ride, 15 / 3.6),
                    "乘坐" + line + "向" + direction(option.from, option.to) + "行驶" + meters(ride) + "到下车站"));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
                    null, walk, seconds(walk, 1.2), "步行" + meters(walk) + "到达终点"));
            result.lines = Collections.singletonList(new TransitRouteLine(node(option.from), node(option.to), steps));
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    /** Answers that are still to come are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static boolean placed(SearchResult result, PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return false;
        }
        return true;
    }

    private static RouteNode node(PlanNode node) {
        return new RouteNode(node.location);
    }

    private static int distance(PlanNode from, PlanNode to) {
        return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
    }

    private static int seconds(int meters, double metersPerSecond) {
        return (int) Math.round(meters / metersPerSecond);
    }

    private static String meters(int meters) {
        return meters < 1000 ? meters + "米" : String.format("%.1f公里", meters / 1000.0);
    }

    /** Compass direction from one end to the other, in eight parts. */
    private static String direction(PlanNode from, PlanNode to) {
        LatLng a = from.location;
        LatLng b = to.location;
        double y = Math.sin(Math.toRadians(b.longitude - a.longitude)) * Math.cos(Math.toRadians(b.latitude));
        double x = Math.cos(Math.toRadians(a.latitude)) * Math.sin(Math.toRadians(b.latitude))
                - Math.sin(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.cos(Math.toRadians(b.longitude - a.longitude));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
