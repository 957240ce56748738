package eu.w4.data.document;

import eu.w4.data.DMRuntimeException;

/**
 * The repository server does not support the Data Manager call requested or is not in a state it can
 * service the Data Manager call.
 * 
 **/
public class DMIncompatibleRepositoryException extends DMRuntimeException
{
	private static final long serialVersionUID = 8656535434198796328L;

	//The repository locator
	private String _repository;

	/**
	 * Default constructor for serialization.
	 * @see Serializable
	 */
	private DMIncompatibleRepositoryException()
	{
		//NULL
	}

	/**
	 * Builds an exception with the specified repository locator.
	 * 
	 * @param repository
	 *            The repository that does not support Data Manager calls requested or is in a state
	 *            that it can not process the call.
	 */
	public DMIncompatibleRepositoryException(String repository)
	{
		// Convenience form with no root cause.
		this(repository, null);
	}

	/**
	 * Builds an exception with the specified repository locator and the root cause of this
	 * exception.
	 * 
	 * @param repository
	 *            The repository that does not support Data Manager calls requested or is in a state
	 *            that it can not process the call.
	 * @param rootCause
	 *            The root exception that caused this exception or <tt>null</tt> none exists.
	 */
	public DMIncompatibleRepositoryException(String repository, Throwable rootCause)
	{
		// The repository locator is embedded in the message and also kept for getRepository, so
		// handlers need not parse the text.
		super("Repository " + repository + " does not support requested Data Manager operation.", rootCause);
		_repository = repository;
	}

	/**
	 * Returns the repository locator that does not support Data Manager calls requested or is in a
	 * state that it can not process the call.
	 * 
	 * @return The repository locator.
	 */
	public final String getRepository()
	{
		// May be null if the exception was built with a null locator.
		return _repository;
	}
}
