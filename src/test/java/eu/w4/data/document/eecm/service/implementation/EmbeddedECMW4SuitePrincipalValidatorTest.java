/*
 * Checks a principal validator initialized to trust all users: it returns ECM users for any
 * password, gives administrator rights to "admin" but not to "bob", and builds a user from a
 * session map only when that map is complete.
 */
package eu.w4.data.document.eecm.service.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMW4SuiteSessionKey;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The default principal validator when all users are trusted (the embedded ECM of the other tests
 * checks passwords against the engine).
 */
class EmbeddedECMW4SuitePrincipalValidatorTest
{
  @Test
  void trustAllUsers() throws Exception
  {
    final EmbeddedECMW4SuitePrincipalValidator l_validator = new EmbeddedECMW4SuitePrincipalValidator();
    // init has to run before any getECMUser call; with trust-all set, the bogus password and the
    // null one below are both accepted.
    l_validator.init(Map.of(ServerConfigurationKey.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS, "true"));
    assertFalse(l_validator.getECMUser("bob", "not checked").isAdministrator());
    assertTrue(l_validator.getECMUser("admin", null).isAdministrator());

    // A session map holding both ACTOR_ID and LOGIN_ID yields the user named by the actor id.
    final EmbeddedECMUser l_user = l_validator.getECMUser(Map.of(EmbeddedECMW4SuiteSessionKey.ACTOR_ID, "admin",
        EmbeddedECMW4SuiteSessionKey.LOGIN_ID, "7"));
    assertEquals("admin", l_user.getUsername());
    assertTrue(l_user.isAdministrator());
    // Without LOGIN_ID the session map is refused as an invalid session.
    assertThrows(EmbeddedECMInvalidSessionException.class,
        () -> l_validator.getECMUser(Map.of(EmbeddedECMW4SuiteSessionKey.ACTOR_ID, "bob")));
  }
}
