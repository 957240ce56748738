/*
 * Combines the generic provider session with the full set of document operations.
 */
package eu.w4.data.document.spi;

import eu.w4.data.spi.DMDataProviderSession;

public interface DMDocumentProviderSession extends DMDataProviderSession, DMDocumentProviderService
{

}
