/*
 * Base unchecked exception of this package, built on UncheckedException. Like DMException, its
 * one-argument constructors pass null for the missing message or cause to the two-argument form.
 */
package eu.w4.data;

import eu.w4.common.UncheckedException;

public class DMRuntimeException extends UncheckedException 
{
    private static final long serialVersionUID = -3469578427522549131L;

    protected DMRuntimeException()
    {
        super();
    }

    public DMRuntimeException(String message, Throwable cause) 
    {
        super(message, cause);
    }

    public DMRuntimeException(String message) 
    {
        this(message, null);
    }

    public DMRuntimeException(Throwable cause) 
    {
        this(null, cause);
    }
}
