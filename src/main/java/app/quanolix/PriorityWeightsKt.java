/*
 * Maps a priority name to a numeric weight: "required" gives 100.0, "high" gives 50.0, and every
 * other string gives 0.0.
 */
package app.quanolix;

public final class PriorityWeightsKt {

    public static final double weightOf(String priority) {
        return lookupWeight(priority);
    }

    // string switch on the priority name; "low" and unknown values weigh 0.0
    private static final double lookupWeight(String priority) {
        // A null priority throws NullPointerException here. The hash comparison picks a branch and
        // equals confirms it, so another string with a matching hash still weighs 0.0.
        int hash = priority.hashCode();
        double weight = 0.0;

        if (hash != -393139297) {
            if (hash != 107348) {
                if (hash == 3202466 && priority.equals("high")) {
                    weight = 50.0;
                }
            } else {
                priority.equals("low");
            }
        } else if (priority.equals("required")) {
            weight = 100.0;
        }

        return weight;
    }
}
