package request;

/**
 * Request codes of the screens that are started for a result. BaseActivity maps an incoming code
 * back to its constant and posts the result of the listed ones on the event bus.
 */
public enum RequestCode {
    UNDEFINED(-1),
    MATCH_PROFILE(100),
    MATCH_CONNECTION(101),
    MATCH_PROFILE_PICTURE(102),
    MATCH_PROFILE_INTERESTS(103),
    ROUTING_GATE_PICKER_ACTIVIY(104),
    CALENDAR_REQUEST_CODE(105),
    ADD_CONTACT_REQUEST_CODE(106);

    public final int requestCode;

    RequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * A code that belongs to no constant gives UNDEFINED.
     */
    public static RequestCode getEnumForRequestCode(int requestCode) {
        for (RequestCode code : values()) {
            if (code.requestCode == requestCode) {
                return code;
            }
        }
        return UNDEFINED;
    }
}
