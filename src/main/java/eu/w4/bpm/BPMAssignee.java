package eu.w4.bpm;

import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

/**
 * This class represents an Actor/Role association used to define a Step assignee.
 */
public class BPMAssignee implements Serializable
{
    /**
     * Keep this value when changing fields, or instances serialized before the change will fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7897992920066527292L;
    private BPMId _actorId;
    private BPMId _roleId;
    
    /**
     * No-argument constructor for deserialization; it leaves both ids null, which equals, hashCode
     * and toString tolerate.
     */
    private BPMAssignee() {}
    
    /**
     * Builds an assignee from the specified actor and role ids.
     * @param actorId The Actor identifier
     * @param roleId The role identifier
     */
    public BPMAssignee(BPMId actorId, BPMId roleId)
    {
        _actorId = actorId;
        _roleId = roleId;
    }
    
    /**
     * Get the Actor identifier.
     * @return The actor identifier
     */
    public BPMId getActorId()
    {
        return _actorId;
    }
    
    /**
     * Get the role identifier.
     * @return The role identifier
     */
    public BPMId getRoleId()
    {
        return _roleId;
    }
    
    @Override
	public boolean equals(Object obj) 
    {
        boolean isEqual;
        
        if (obj == this) {
            isEqual = true;
        }
        else if (obj instanceof BPMAssignee) {
            BPMAssignee assignee = (BPMAssignee)obj;
            // Both ids may be null; two assignees match only when actor and role are each equal or
            // both null.
            isEqual = BasicHelper.areEqual(_actorId, assignee.getActorId()) && 
                BasicHelper.areEqual(_roleId, assignee.getRoleId());
        }
        else {
            isEqual = false;
        }
        return isEqual;
	}

	@Override
	public int hashCode() 
	{
	    // Sum of both hashes, so swapping actor and role gives the same hash; equals still tells
	    // them apart.
	    return BasicHelper.hashCode(_actorId) + BasicHelper.hashCode(_roleId);
	}

	@Override
	public String toString() 
	{
	    StringBuilder sb = new StringBuilder();
	    sb.append("{");
	    sb.append(_actorId);
	    sb.append(",");
	    sb.append(_roleId);
	    sb.append("}");
	    return sb.toString();
	}
}
