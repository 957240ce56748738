package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.implementation.BPMIdImpl;
import eu.w4.util.basic.BasicHelper;

/**
 * This class represents the primary key of W4Suite entities. It contains only a
 * <code>int</code> that is the internal identifier of the records.
 * 
 * It contains static methods that convert the internal identifier into
 * <code>String</code>, <code>long</code>, <code>Number</code> and <code>WFId</code>.
 */
public final class WFId extends BPMIdImpl
{
	/** Version for serialization */
	private static final long serialVersionUID = 1524777715340180157L;

	/**
	 * 2^31 - 1, the largest int.
	 */
	private static final long MAX_INT = 2147483647L;
	
	/**
	 * 2^32, the offset that maps a negative int onto its unsigned long value.
	 */
	private static final long DELTA_LONG = 4294967296L;
	
	/**
	 * 4294967294, the long form of -2; -1 (4294967295) is excluded because -1 marks an undefined
	 * ID.
	 */
	private static final long MAX_ID = DELTA_LONG - 2;
	
	/** The W4Suite internal ID */
	private final int _objectId;

	/**
	 * Forbidden constructor.
	 */
	private WFId()
	{
		_objectId = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param objectId
	 *            Internal persistence identifier
	 * @param logicalId
	 *            The logical identifier object
	 */
	public WFId(int objectId, String logicalId)
	{
		// The check runs before the superclass stores anything, so -1 is rejected and 0 gives a
		// null internal id.
		super(checkObjectId(objectId), logicalId);
		_objectId = objectId;
	}

	/**
	 * Returns the internal value of the identifier
	 * 
	 * @return The internal identifier
	 */
	public int getObjectId()
	{
		return _objectId;
	}

	/**
	 * Converts an <code>int</code> identifier into a <code>long</code> one.<br/>
	 * Identifiers below <code>-1</code> are shifted by 2^32 so that they are read
	 * as unsigned values; all other identifiers are kept as is :
	 * <ul>
	 * <li>.. <code>-3(int)</code> : <code>4294967293(long)</code></li>
	 * <li><code>-2(int)</code> : <code>4294967294(long)</code></li>
	 * <li><code>-1(int)</code> : <code>-1(long)</code></li>
	 * <li><code> 0(int)</code> : <code> 0(long)</code></li>
	 * <li><code> 1(int)</code> : <code> 1(long)</code> ..</li>
	 * </ul>
	 * 
	 * @param id
	 *            The identifier to convert.
	 * @return An identifier
	 */
	public static long getLongId(int id)
	{
		final long longId;
		
		// -1 is kept as -1 rather than becoming 4294967295, which MAX_ID rejects when parsing
		// back.
		if (id < -1)
		{
			// Example: -2 + 4294967296 = 4294967294.
			longId = (id + DELTA_LONG);
		}
		else
		{
			longId = id;
		}
		
		return longId;
	}
	
	/**
	 * Returns the smallest {@link Number} which can correctly represent the
	 * long number. If cannot be represented by an integer, we return a
	 * long value.
	 * 
	 * @param longId Input long value
	 * @return Its representation with smallest possible representation (number=
	 * {@link Integer}).
	 */
	public static Number toNumber(long longId)
	{
		final Number number;
		
		// Values from 2147483648 up to 4294967294 produced by getLongId need a Long.
		if (longId < Integer.MIN_VALUE || longId > Integer.MAX_VALUE)
		{
			number = Long.valueOf(longId);
		} else {
			number = Integer.valueOf((int) longId);
		}
		
		return number;
	}
	
	/**
	 * Returns the identifier as a well-like integer.
	 * 
	 * @param longId The external identifier.
	 * @param lowerBound Lowest accepted bound
	 * @return Identifier as a good-looking integer.
	 * @throw {@link IllegalArgumentException} An argument does not verify constraints.
	 */
	private static int getIntId(long longId, int lowerBound)
	{
		// Accepts negative ints as given as well as unsigned forms up to MAX_ID.
		if ((longId < lowerBound) || (longId > MAX_ID))
		{
			throw new IllegalArgumentException("id is out of bounds: " + longId);
		}

		// The narrowing cast undoes getLongId: 4294967294 becomes -2.
		return (int) longId;
		
	}
	
	
	/**
	 * Parses a {@link String} representing a long id which has been obtained
	 * thanks to {@link #getLongId(int)}.
	 * 
	 * We compute the "intified" value of the String.
	 * 
	 * @param stringId The id.
	 * @return The long id converted into a good looking integer.
	 */
	public static int parseId(final String stringId)
	{
		 // Throws NumberFormatException for null or non-numeric text.
		 long longId = Long.parseLong(stringId);
		 
		 // Example: "4294967294" parses to -2, and "-1" parses to -1, which the constructor then
		 // rejects.
		 return getIntId(longId, Integer.MIN_VALUE);
	}
	
	/**
	 * Builds and returns a {@link WFId} from a {@link BPMId}.
	 * This method can be called on a {@link WFId} (which will be
	 * returned as is) or any other {@link BPMId}.
	 * 
	 * Returns the {@link WFId} associated to the BPM one.
	 * 
	 * @param id The id.
	 * @return The WFId.
	 */
	public static WFId toWFId(final BPMId id)
	{
		final WFId convertedId;
		
		if (id instanceof WFId)
		{
			convertedId =  ((WFId) id);
		}
		else
		{
			// Building an integer from the string internal id.
			final int objectId;
			
			final String internalId = id.getInternalId();
			// An internal id that is not explicit becomes 0, the value for an unsaved entity.
			if (BasicHelper.isExplicit(internalId))
			{
				objectId = parseId(internalId);
			}
			else
			{
				objectId = 0;
			}
			
			convertedId= new WFId(objectId, id.getLogicalId());
		}
		
		return convertedId;
	}
	
	/**
	 * Returns the W4Suite identifier as a long identifier.
	 * 
	 * To understand the long identifier, please refer to {@link #getLongId(int)}.
	 * 
	 * @param id The W4Suite identifier.
	 * @return The W4Suite identifier as a long identifier.
	 * @see #getLongId(int)
	 */
	public static long getLongObjectId(final BPMId id)
	{
		return toWFId(id).getLongObjectId();
	}
	
	/**
	 * Returns the long identifer of the object.
	 * See {@link #getLongId(int)} for more information.
	 * 
	 * @return The long identifer of the object.
	 */
	public long getLongObjectId()
	{
		return getLongId(_objectId);
	}

	/**
	 * Converts an internal identifier into a <code>String</code>. It can be
	 * converted back using {@link #parseId(String)}.
	 * 
	 * @param objectId
	 *            The internal identifier to convert
	 * @return The text version of the identifier
	 */
	public static String toString(int objectId)
	{
		return Long.toString(getLongId(objectId));
	}

	/**
	 * Ensures that the object identifier is well-defined.
	 * 
	 * An undefined identifier will look like <code>-1</code>. Raise an
	 * IllegalArgumentException in this case because this cannot be an explicit
	 * identifier.
	 * 
	 * @param objectId
	 *            Persistence identifier.
	 * @return the text version of the identifier, or <code>null</code> if it
	 *         is <code>0</code>
	 * @throws IllegalArgumentException if 
	 *             object identifier is <code>-1</code>. 
	 */
	private static String checkObjectId(int objectId)
	{
		// Only -1 is rejected; other negative values are valid unsigned IDs above MAX_INT.
		if (objectId == -1)
		{
			throw new IllegalArgumentException("Cannot build an identifier with a "
					+ "negative object identifier. Here: " + objectId);
		}

		return (objectId == 0) ? null : toString(objectId);
	}

}
