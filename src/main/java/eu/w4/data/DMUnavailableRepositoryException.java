/*
 * Unchecked exception naming an unavailable repository, with an optional root cause.
 */
package eu.w4.data;

public class DMUnavailableRepositoryException extends DMRuntimeException {

    private static final long serialVersionUID = 8626835434198796328L;
    private String _repository;

    private DMUnavailableRepositoryException() {
    }

    public DMUnavailableRepositoryException(String repository) {
        this(repository, null);
    }

    public DMUnavailableRepositoryException(String repository, Throwable rootCause) {
        // For repository "docs" the message reads "Data Manager repository docs is not
        // available.". The raw name is kept for getRepository.
        super("Data Manager repository " + repository + " is not available.", rootCause);
        _repository = repository;
    }

    public final String getRepository() {
        return _repository;
    }
}
