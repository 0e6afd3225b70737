package routing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.data.entity.ArticleEntity;
import app.navigation.GraphNode;
import app.navigation.Route;
import app.navigation.RoutingInfo;
import app.res.AppGlobals;
import io.realm.Realm;

/**
 * The app-wide routing state: the routing graph, the route computed per topic day (keyed by the
 * day's id), the entrance and exit gate lookups and the gates each stored route was computed with.
 */
@Singleton
public class RoutingModel {

    private final RoutingGraph graph = new RoutingGraph();

    private final Map<String, Route> routes = new HashMap<>();

    private final DayNodes primaryLookup = new DayNodes();

    private final DayNodes secondaryLookup = new DayNodes();

    private final GateGraph entranceGraph = new GateGraph(true);

    private final GateGraph exitGraph = new GateGraph(false);

    private final NodeIndex nodeIndex = new NodeIndex();

    private final RouteIndex routeIndex = new RouteIndex();

    @Inject
    public RoutingModel() {
    }

    public RoutingGraph getGraph() {
        return graph;
    }

    public Map<String, Route> getRoutes() {
        return routes;
    }

    public DayNodes getPrimaryLookup() {
        return primaryLookup;
    }

    public DayNodes getSecondaryLookup() {
        return secondaryLookup;
    }

    public GateGraph getEntranceGraph() {
        return entranceGraph;
    }

    public GateGraph getExitGraph() {
        return exitGraph;
    }

    public NodeIndex getNodeIndex() {
        return nodeIndex;
    }

    public RouteIndex getRouteIndex() {
        return routeIndex;
    }

    /** The entrance gate the day's route starts at now. */
    public GraphNode getPrimaryNode(ArticleEntity day) {
        return entranceGraph.findNode(day);
    }

    /** The exit gate the day's route ends at now. */
    public GraphNode getSecondaryNode(ArticleEntity day) {
        return exitGraph.findNode(day);
    }

    /**
     * Gate nodes per topic day id.
     */
    public static class DayNodes {
        private final Map<String, GraphNode> nodes = new HashMap<>();

        public GraphNode get(ArticleEntity day) {
            return nodes.get(day.getId());
        }

        void put(ArticleEntity day, GraphNode node) {
            nodes.put(day.getId(), node);
        }
    }

    /**
     * Entrance or exit gates: the navigation node named by the fair's RoutingInfo, taken from the
     * graph or, while the graph is not loaded yet, as an unmanaged copy from the Realm.
     */
    public class GateGraph {
        private final boolean entrance;

        GateGraph(boolean entrance) {
            this.entrance = entrance;
        }

        public GraphNode findNode(ArticleEntity day) {
            // A gate the user picked for the day wins over the fair's default gate.
            String selected = entrance ? day.selectedEntryId : day.selectedExitId;
            GraphNode node = selected == null ? null : graph.nodeFor(selected);
            return node != null ? node : findNode(day.getId());
        }

        public GraphNode findNode(String dayId) {
            try (Realm realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration())) {
                RoutingInfo info = realm.where(RoutingInfo.class).findFirst();
                if (info == null) {
                    return null;
                }
                String nodeId = entrance ? info.getEntryNavigationId() : info.getExitNavigationId();
                GraphNode node = graph.nodeFor(nodeId);
                if (node != null) {
                    return node;
                }
                GraphNode stored = realm.where(GraphNode.class).equalTo("realmId", nodeId).findFirst();
                return stored == null ? null : realm.copyFromRealm(stored);
            }
        }
    }

    /**
     * The hall nodes a day's route visits (its labels), by node id; null when the day has no route.
     */
    public class NodeIndex {
        public Map<String, GraphNode> nodesFor(ArticleEntity day) {
            Route route = RouteLookup.findRoute(routes, day);
            if (route == null) {
                return null;
            }
            Map<String, GraphNode> nodes = new LinkedHashMap<>();
            for (String id : route.getLabels()) {
                GraphNode node = graph.nodeFor(id);
                if (node != null) {
                    nodes.put(id, node);
                }
            }
            return nodes;
        }
    }

    /**
     * The route per topic day.
     */
    public class RouteIndex {
        /**
         * The day's route; with create, an empty route is stored for a day that has none.
         */
        public Route routeFor(ArticleEntity day, boolean create) {
            Route route = RouteLookup.findRoute(routes, day);
            if (route == null && create) {
                route = new Route();
                route.setRealmId(day.getId());
                routes.put(day.getId(), route);
            }
            return route;
        }

        /**
         * Stores the day's route (a null route removes it) with the gates it was computed from.
         */
        public void save(ArticleEntity day, Route route) {
            if (route == null) {
                routes.remove(day.getId());
            } else {
                route.setRealmId(day.getId());
                routes.put(day.getId(), route);
            }
            primaryLookup.put(day, getPrimaryNode(day));
            secondaryLookup.put(day, getSecondaryNode(day));
        }
    }
}
