package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

import java.io.Serializable;

/**
 * WFGeneratedIdEntiry is the base class used for all W4Suite entities which
 * used to generate their unique identifier (primary key) automatically and
 * consequently know their own internal ID.
 * 
 * This class provides two utility methods to implement #equals(Object) and
 * #hashCode() methods. Those methods test the internal ID, because two instances
 * of an entity having the same ID at a time, represent the exact same table
 * record at that time. The user should take care of this aspect.
 * 
 * However, we do NOT make any assumption about entities that are not yet
 * saved. It's up to the developer to implement #equals(Object) and #hashCode()
 * for those entities, because thy can have an auto-ggenerated ID or a logical
 * ID to identify them.
 */
public abstract class WFGeneratedIdEntity implements BPMIdentifiedEntity, BPMLabelledEntity, Serializable
{
	/** Version for serialization */
	private static final long serialVersionUID = -741418795997434983L;

	/**
	 * Null until a subclass passes an ID; equality and hashing below treat two null IDs as equal.
	 */
	private BPMId _id;

	/** Protected constructor to invoke when extending the class */
	protected WFGeneratedIdEntity()
	{
		// Nothing to do
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 *            The ID of this row
	 */
	protected WFGeneratedIdEntity(BPMId id)
	{
		_id = id;
	}

	/**
	 * @see eu.w4.bpm.BPMIdentifiedEntity#getId()
	 */
	public final BPMId getId()
	{
		return _id;
	}

	/**
	 * Evaluates equality with another object. This method MUST be used carefully because
	 * it tests equality based on internal identifier only. According to us, two recods having
	 * the same identifiers are the same records. However, it's possible to get inconsistencies
	 * if someone plays with the identifiers.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @param object The object to compare
	 * @return <code>true</code> if the object is a WFGeneratedIdEntity
	 * and if the internal ID is the same. Else <code>false</code>. 
	 */
	protected final boolean evaluateEquals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		
		// Any two subclasses with equal IDs compare equal here, even if they are different entity
		// kinds.
		if (object instanceof WFGeneratedIdEntity)
		{
			// Same type, now compare identifiers
			WFGeneratedIdEntity gId = (WFGeneratedIdEntity) object;

			if (_id == null)
			{
				// Two unsaved entities (both IDs null) are equal, so a hash set holds only one of
				// them.
				return (gId._id == null);
			}
			else
			{
				return _id.equals(gId._id);
			}
		}

		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 * @return Object hashcode
	 */
	protected final int evaluateHashCode()
	{

		final int hashCode;
		
		if (_id == null)
		{
			// Zero for a null ID keeps the hash consistent with evaluateEquals, which treats all
			// null IDs as equal.
			hashCode = 0;
		}
		else
		{
			hashCode = _id.hashCode();
		}
	
		return hashCode;
	}

}
