package routing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.navigation.Edge;
import app.navigation.GraphNode;

/**
 * In-memory routing graph: nodes by id and, per node id, the edges leaving that node. Edges whose
 * target is no longer in the graph are not offered by edgesFrom.
 */
public class RoutingGraph {

    private final Map<String, GraphNode> nodes = new LinkedHashMap<>();

    private final Map<String, List<Edge>> adjacency = new LinkedHashMap<>();

    public Map<String, GraphNode> getNodes() {
        return nodes;
    }

    public Map<String, List<Edge>> getAdjacency() {
        return adjacency;
    }

    public void addNode(GraphNode node) {
        nodes.put(node.getId(), node);
    }

    /**
     * Adds every node of the map; nodes already in the graph stay.
     */
    public void setNodes(Map<String, GraphNode> nodes) {
        this.nodes.putAll(nodes);
    }

    public GraphNode nodeFor(String id) {
        return nodes.get(id);
    }

    public boolean containsKey(String id) {
        return nodes.containsKey(id);
    }

    public boolean containsNode(GraphNode node) {
        return node != null && nodes.containsKey(node.getId());
    }

    public void addEdge(Edge edge) {
        List<Edge> edges = adjacency.get(edge.getSource().getId());
        if (edges == null) {
            edges = new ArrayList<>();
            adjacency.put(edge.getSource().getId(), edges);
        }
        edges.add(edge);
    }

    public boolean hasEdgeBetween(GraphNode from, GraphNode to) {
        List<Edge> edges = adjacency.get(from.getId());
        if (edges != null) {
            for (Edge edge : edges) {
                if (edge.getTarget().getId().equals(to.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new list of the edges leaving the node whose target is still in the graph.
     */
    public List<Edge> edgesFrom(GraphNode node) {
        List<Edge> result = new ArrayList<>();
        List<Edge> edges = adjacency.get(node.getId());
        if (edges != null) {
            for (Edge edge : edges) {
                if (nodes.containsKey(edge.getTarget().getId())) {
                    result.add(edge);
                }
            }
        }
        return result;
    }

    public void removeNode(GraphNode node) {
        nodes.remove(node.getId());
        adjacency.remove(node.getId());
    }

    /**
     * A copy with its own node map and edge lists, so removing nodes leaves this graph intact.
     */
    public RoutingGraph snapshot() {
        RoutingGraph copy = new RoutingGraph();
        copy.nodes.putAll(nodes);
        for (Map.Entry<String, List<Edge>> entry : adjacency.entrySet()) {
            copy.adjacency.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
