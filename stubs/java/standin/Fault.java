/*
 * Part of the BPM service stand-in: an operation that cannot be done, answered with its retCode
 * and errorDesc.
 */
package standin;

public class Fault extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final String retCode;

    public Fault(String retCode, String errorDesc) {
        super(errorDesc);
        this.retCode = retCode;
    }
}
