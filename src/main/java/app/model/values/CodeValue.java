/*
 * Holder for one string code, stored as given, including null.
 */
package app.model.values;

public class CodeValue {
    public final String code;

    public CodeValue(String codeValue) {
        code = codeValue;
    }
}
