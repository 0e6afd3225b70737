/*
 * A Realm-stored, directed edge of a routing graph between two GraphNodes. It carries a weight, a
 * floor level, an accessibility flag and a type, which is persisted as the EdgeType name string.
 * copy() builds a detached edge with copied end nodes, and reversed() builds the opposite edge and
 * saves it through a RouteGraphBuilder. Equality compares only the end nodes and the type, so
 * edges with different ids, weights, levels or accessibility can be equal.
 */
package app.navigation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_navigation_EdgeRealmProxyInterface;

import repository.Entity;

import routing.Locatable;

public class Edge extends RealmObject implements Entity, app_navigation_EdgeRealmProxyInterface, Locatable {

    /**
     * The primary key; the four-argument constructor leaves it null.
     */
    @PrimaryKey
    String id;

    public GraphNode from;
    public GraphNode to;
    /**
     * Exposed as getWeight(); copy() and reversed() carry it over unchanged.
     */
    public double distance;
    int level;
    /**
     * Holds EdgeType.name(), such as "STAIRS", not the lowercase stringRep "stairs"; getEdgeType()
     * parses it back with valueOf.
     */
    String edgeTypeName;

    boolean accessible;

    public Edge() {}

    /**
     * Assigns values through the setters, so the id, level and accessible flag keep their
     * defaults.
     */
    public Edge(GraphNode from, GraphNode to, double dist, EdgeType type) {
        setSource(from);
        setTarget(to);
        setWeight(dist);
        setEdgeType(type);
    }

    @Override
    public String getId() {
        // The id is the value stored by setRealmId().
        return getRealmId();
    }

    /**
     * id, level, edgeTypeName and accessible are package-private, so other code reads and writes
     * them through these accessors.
     */
    @Override
    public String getRealmId() {
        return this.id;
    }

    @Override
    public void setRealmId(final String uuid) {
        this.id = uuid;
    }

    @Override
    public GraphNode getSource() {
        return this.from;
    }

    @Override
    public void setSource(final GraphNode from) {
        this.from = from;
    }

    @Override
    public double getWeight() {
        return this.distance;
    }

    @Override
    public void setWeight(final double dist) {
        this.distance = dist;
    }

    @Override
    public GraphNode getTarget() {
        return this.to;
    }

    @Override
    public void setTarget(final GraphNode to) {
        this.to = to;
    }

    @Override
    public String getTypeString() {
        return this.edgeTypeName;
    }

    @Override
    public void setTypeString(final String edgeType) {
        this.edgeTypeName = edgeType;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(final int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Depends on GraphNode.toString(); for example, nodes printing A and B give "A->B".
        return this.getSource() + "->" + this.getTarget();
    }

    @Override
    public boolean isAccessible() {
        return this.accessible;
    }

    @Override
    public void setAccessible(final boolean accessible) {
        this.accessible = accessible;
    }

    // Unmanaged copy that also copies both end nodes.
    public Edge copy() {
        Edge edge = new Edge();
        edge.setRealmId(this.getRealmId());
        edge.setLevel(this.getLevel());
        edge.setAccessible(this.isAccessible());
        edge.setTypeString(this.getTypeString());
        // Both ends must be non-null, because copy() is called on each of them.
        edge.setSource(this.getSource().copy());
        edge.setTarget(this.getTarget().copy());
        edge.setWeight(this.getWeight());
        return edge;
    }

    public EdgeType getEdgeType() {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when no type string is set.
        return EdgeType.valueOf(this.getTypeString());
    }

    public void setEdgeType(EdgeType type) {
        this.setTypeString(type.name());
    }

    // Creates and stores the edge running in the opposite direction.
    public Edge reversed() {
        Edge e;
        // try-with-resources closes the builder after the save, even if the save throws.
        try (RouteGraphBuilder builder = RouteGraphBuilder.builder().build()) {
            // The new edge copies only the ends, the weight and the type; it gets no id, a level
            // of 0 and accessible false.
            e = new Edge(this.getTarget(), this.getSource(), this.getWeight(), this.getEdgeType());
            builder.save(e);
        }

        return e;
    }

    public enum EdgeType {
        DOOR("door"),
        ELEVATOR("elevator"),
        ESCALATOR("escalator"),
        STAIRS("stairs"),
        BRIDGE("bridge"),
        SYNTHETIC("synthetic");

        private String stringRep;

        EdgeType(String stringRep) {
            this.stringRep = stringRep;
        }

        /**
         * Matches stringRep without regard to case, so "Stairs" gives STAIRS; this differs from
         * getEdgeType(), which uses the enum name.
         */
        public static EdgeType forStringRep(String sr) {
            for (EdgeType e : values()) {
                if (e.stringRep.equalsIgnoreCase(sr)) {
                    return e;
                }
            }
            // Reached for any string that matches no stringRep, including null, because
            // equalsIgnoreCase(null) is false.
            throw new IllegalArgumentException("no edge type for string rep " + sr);
        }

        public String stringRep() {
            return stringRep;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        final Edge edge = (Edge) o;

        // A null-safe comparison: two null sources count as equal.
        if (this.getSource() != null ? !this.getSource().equals(edge.getSource()) : edge.getSource() != null) {
            return false;
        }

        if (this.getTarget() != null ? !this.getTarget().equals(edge.getTarget()) : edge.getTarget() != null) {
            return false;
        }

        // The type string is compared directly, so this edge must have a type set.
        return this.getTypeString().equals(edge.getTypeString());
    }
}
