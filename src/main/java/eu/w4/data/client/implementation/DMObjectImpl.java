package eu.w4.data.client.implementation;

import eu.w4.data.client.DMObject;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.service.DMDocumentService;

/**
 *
 * Method retrieving information about a document object. This class do not have any authorization check nor management. It's user responsability to use a secure
 * session to get a secured user.
 */
public abstract class DMObjectImpl implements DMObject {

    /*
     * The session used to create this objet client, if any
     */
    private DMSession _session;

    /*
     * The document service created by the document service factory.
     */
    private DMDocumentService _documentService;

    /**
     * Protected constructor, leaving session and document service unset.
     */
    protected DMObjectImpl() {
    }

    /**
     * Protected base constructor.
     * @param session the user session to get documents
     * @param documentService the service of documents
     */
    protected DMObjectImpl(final DMSession session, final DMDocumentService documentService) {
        // Both fields stay null when the no-argument constructor is used, so getSession and
        // getDocumentService may return null for such objects.
        _session = session;
        _documentService = documentService;
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMObject#getSession()
     */
    public final DMSession getSession() {
        // This is the session that created the object; later calls made through the object run
        // under that session, even after it has been closed.
        return _session;
    }

    /**
     * @return the document service
     */
    protected final DMDocumentService getDocumentService() {
        return _documentService;
    }

    /**
     * @return the repository of the object's data locator
     */
    public String getRepository() {
        // Depends on getDataLocator from the data interface; a subclass returning a null locator
        // makes this throw a NullPointerException.
        return getDataLocator().getRepository();
    }
}
