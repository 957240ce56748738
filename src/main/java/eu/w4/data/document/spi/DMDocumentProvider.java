/*
 * A data provider that, given a credential, opens a session carrying document operations.
 */
package eu.w4.data.document.spi;

import eu.w4.data.spi.DMCredential;
import eu.w4.data.spi.DMDataProvider;

public interface DMDocumentProvider extends DMDataProvider
{
	DMDocumentProviderSession openDocumentSession( final DMCredential credential );
}
