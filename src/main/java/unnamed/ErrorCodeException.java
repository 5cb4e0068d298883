/*
 * Unchecked exception that carries an integer code, read back through getCode.
 */
package unnamed;

public class ErrorCodeException extends RuntimeException
{
    private int code;
    
    public ErrorCodeException(final int code) {
        this.code = code;
    }
    
    public int getCode() {
        return this.code;
    }
}
