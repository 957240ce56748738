/*
 * Base checked exception of this package, built on CheckedException. The one-argument constructors
 * pass null for the missing message or cause to the two-argument form.
 */
package eu.w4.data;

import eu.w4.common.CheckedException;

public class DMException extends CheckedException
{

    private static final long serialVersionUID = -455044097817660374L;

    protected DMException()
    {
    }

    public DMException(String message, Throwable cause) 
    {
        super(message, cause);
    }

    public DMException(String message) 
    {
        this(message, null);
    }

    public DMException(Throwable cause)
    {
        this(null, cause);
    }
}
