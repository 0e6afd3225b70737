/*
 * Binding kinds, each with a lowercase type name. forTypeName maps a name back to its kind,
 * ignoring case.
 */
package bradaro;

public enum StandBindingType {
    MAIN("main"),
    SECONDARY("secondary"),
    SPECIAL("special");

    private String typeName;

    StandBindingType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Throws IllegalArgumentException for null or unknown names, since equalsIgnoreCase never
     * matches null.
     */
    public static StandBindingType forTypeName(String type) {
        for (StandBindingType bindingType : StandBindingType.values()) {
            if (bindingType.typeName.equalsIgnoreCase(type)) return bindingType;
        }

        throw new IllegalArgumentException("no stand binding type for type name " + type);
    }

    public String getTypeName() {
        return typeName;
    }
}
