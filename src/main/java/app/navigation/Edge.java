package app.navigation;

import io.realm.RealmObject;
import io.realm.app_navigation_EdgeRealmProxyInterface;

import repository.Entity;

import routing.Locatable;

/**
 * Directed, Realm-stored edge between two GraphNodes, with distance, level, edge type name and
 * accessibility.
 */
public class Edge extends RealmObject implements Entity, app_navigation_EdgeRealmProxyInterface, Locatable {

    String id;

    public GraphNode from;
    public GraphNode to;
    public double distance;
    int level;
    String edgeTypeName;

    boolean accessible;

    public Edge() {}

    public Edge(GraphNode from, GraphNode to, double dist, EdgeType type) {
        b6(from);
        v3(to);
        o3(dist);
        setEdgeType(type);
    }

    @Override
    public String getId() {
        // The id is the value stored by f().
        return a();
    }

    /**
     * id, level, edgeTypeName and accessible are package-private, so other code reads and writes
     * them through these one- and two-letter accessors.
     */
    @Override
    public String a() {
        return this.id;
    }

    @Override
    public void f(final String uuid) {
        this.id = uuid;
    }

    @Override
    public GraphNode E6() {
        return this.from;
    }

    @Override
    public void b6(final GraphNode from) {
        this.from = from;
    }

    @Override
    public double q9() {
        return this.distance;
    }

    @Override
    public void o3(final double dist) {
        this.distance = dist;
    }

    @Override
    public GraphNode n1() {
        return this.to;
    }

    @Override
    public void v3(final GraphNode to) {
        this.to = to;
    }

    @Override
    public String P() {
        return this.edgeTypeName;
    }

    @Override
    public void b0(final String edgeType) {
        this.edgeTypeName = edgeType;
    }

    @Override
    public int c() {
        return this.level;
    }

    @Override
    public void d(final int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Relies on GraphNode.toString, for example "A->B".
        return this.E6() + "->" + this.n1();
    }

    @Override
    public boolean b() {
        return this.accessible;
    }

    @Override
    public void e(final boolean accessible) {
        this.accessible = accessible;
    }

    // Unmanaged copy that also copies both end nodes.
    public Edge copy() {
        Edge edge = new Edge();
        edge.f(this.a());
        edge.d(this.c());
        edge.e(this.b());
        edge.b0(this.P());
        // Both end nodes must be set; each is copied with GraphNode.copy().
        edge.b6(this.E6().copy());
        edge.v3(this.n1().copy());
        edge.o3(this.q9());
        return edge;
    }

    public EdgeType getEdgeType() {
        // The stored value must be the constant name, such as "DOOR", not the lowercase stringRep
        // "door". Use forStringRep for that form.
        return EdgeType.valueOf(this.P());
    }

    public void setEdgeType(EdgeType type) {
        // Stores name(), matching the valueOf lookup in getEdgeType.
        this.b0(type.name());
    }

    // Creates and stores the edge running in the opposite direction.
    public Edge createReversed() {
        Edge e;
        try (RouteGraphBuilder builder = RouteGraphBuilder.builder().build()) {
            // Ends are swapped; distance and type are kept. Id, level and accessible are not
            // copied onto the reversed edge.
            e = new Edge(this.n1(), this.E6(), this.q9(), this.getEdgeType());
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
         * Case-insensitive, so "Door" and "DOOR" both map to DOOR. An unknown string throws
         * IllegalArgumentException.
         */
        public static EdgeType forStringRep(String sr) {
            for (EdgeType e : values()) {
                if (e.stringRep.equalsIgnoreCase(sr)) {
                    return e;
                }
            }
            throw new IllegalArgumentException("no edge type for string rep " + sr);
        }

        public String stringRep() {
            return stringRep;
        }
    }

    /**
     * Only the two end nodes and the type name are compared. Id, distance, level and accessibility
     * are ignored.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        final Edge edge = (Edge) o;

        if (this.E6() != null ? !this.E6().equals(edge.E6()) : edge.E6() != null) {
            return false;
        }

        if (this.n1() != null ? !this.n1().equals(edge.n1()) : edge.n1() != null) {
            return false;
        }

        // This edge's type name must be set.
        return this.P().equals(edge.P());
    }
}
