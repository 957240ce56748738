package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMInternalException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keys for the attributes of an actor.
 */
public final class WFActorAttributeKey
{
	/*
	 * Members of BPMUser instances.
	 */
	/** First line of the address */
	public static final String ADDRESS_LINE_1 = "addressLine1";
	/** Second line of the address */
	public static final String ADDRESS_LINE_2 = "addressLine2";
	/** Third line of the address */
	public static final String ADDRESS_LINE_3 = "addressLine3";
	/** Fourth line of the address */
	public static final String ADDRESS_LINE_4 = "addressLine4";
	/** Name used for authentication. */
	public static final String AUTHENTICATION_NAME = "authenticationName";
	/** Name of the building */
	public static final String BUILDING = "building";
	/** Country */
	public static final String COUNTRY = "country";
	/**
	 * User description. Should be used internally in order to provide
	 * additional information about the user's role, and not for user name.
	 */
	public static final String DESCRIPTION = "description";
	/** E-mail address */
	public static final String EMAIL = "email";
	/** Fax number that can be used to send faxes to the resource. */
	public static final String FAX_NUMBER = "faxNumber";
	/** First name of the user */
	public static final String FIRST_NAME = "firstName";
	/** Language */
	public static final String LANGUAGE = "language";
	/** Last name of the user */
	public static final String LAST_NAME = "lastName";
	/** ID of the manager */
	public static final String MANAGER_ID = "managerId";
	/** Personal phone number */
	public static final String PHONE_NUMBER = "phoneNumber";
	/** Postal code */
	public static final String POSTAL_CODE = "postalCode";
	/**
	 * Flag used to specify whether a user is currently present (available for
	 * work) within the enterprise.
	 */
	public static final String PRESENT = "present";
	/** Flag used to enable / disable a user */
	public static final String DISABLE = "disable";
	/** Room number */
	public static final String ROOM = "room";
	/** ID of the substitute */
	public static final String SUBSTITUTE_ID = "substituteId";
	/**
	 * Telex number that can be used to send telexes to the resource.
	 */
	public static final String TELEX_NUMBER = "telexNumber";

	/** Static keys set */
	public static final Set<String> ALL_KEYS;

	/*
	 * Static initializer
	 */
	static
	{
		// The set is built from the constants listed above, so any new key constant must also be
		// added here or ALL_KEYS will not report it; HashSet keeps no order, so callers must not
		// rely on iteration order.
		Set<String> allKeys = new HashSet<String>();
		allKeys.add(ADDRESS_LINE_1);
		allKeys.add(ADDRESS_LINE_2);
		allKeys.add(ADDRESS_LINE_3);
		allKeys.add(ADDRESS_LINE_4);
		allKeys.add(AUTHENTICATION_NAME);
		allKeys.add(BUILDING);
		allKeys.add(COUNTRY);
		allKeys.add(DESCRIPTION);
		allKeys.add(EMAIL);
		allKeys.add(FAX_NUMBER);
		allKeys.add(FIRST_NAME);
		allKeys.add(LANGUAGE);
		allKeys.add(LAST_NAME);
		allKeys.add(MANAGER_ID);
		allKeys.add(PHONE_NUMBER);
		allKeys.add(POSTAL_CODE);
		allKeys.add(PRESENT);
		allKeys.add(ROOM);
		allKeys.add(SUBSTITUTE_ID);
		allKeys.add(TELEX_NUMBER);
		allKeys.add(DISABLE);

		// Wrapping in an unmodifiable view makes callers' add or remove calls throw
		// UnsupportedOperationException; the backing set is local to this block, so nothing else
		// can change it.
		ALL_KEYS = Collections.unmodifiableSet(allKeys);
	}

	/* Private constructor - prevent instantiation */
	private WFActorAttributeKey()
	{
		// Throwing here also stops reflective instantiation, not just calls from outside the
		// class.
		throw new BPMInternalException("The WFActorAttributeKey class is intended for static members only");
	}
}
