package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMBusinessTypeSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Provides a snapshot of a business data type.
 */
public final class WFBusinessTypeSnapshot extends WFGeneratedIdEntity implements
		BPMBusinessTypeSnapshot, Serializable
{
	private static final long serialVersionUID = -3950124419204269457L;

	/** Mandatory default constructor, needed for serialization */
	@SuppressWarnings("unused")
	private WFBusinessTypeSnapshot()
	{
		// pas d'implem nécessaire
	}

	/** the label */
	private String _label;

	/**
	 * Extra type information decoded from the native business type blob.
	 */
	private Map<String, String> _typeInfos;

	/**
	 * Creates a new WfBusinessTypeSnapshot to represent a business type.
	 * 
	 * @param bpmId
	 *            Unique identifier of the business type.
	 * @param label
	 *            label of the business type.
	 * @param typeInfos
	 *            the type infos
	 */
	WFBusinessTypeSnapshot(BPMId bpmId, String label,
			Map<String, String> typeInfos)
	{
		super(bpmId);
		_label = label;
		// The given map is stored and returned by reference, so changes made by the caller show up
		// in this snapshot.
		_typeInfos = typeInfos;
	}

	public Map<String, String> getTypeInfos()
	{
		return _typeInfos;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object)
	{

		if (object == null)
			return false;

		if (!(object instanceof WFBusinessTypeSnapshot))
			return false;

		// Ids are compared first; label and type infos only decide equality between snapshots with
		// the same id.
		if (!super.evaluateEquals(object))
		{
			return false;
		}

		WFBusinessTypeSnapshot wfBusinessType = (WFBusinessTypeSnapshot) object;
		boolean isEqual = BasicHelper.areEqual(_label, wfBusinessType._label)
				&& BasicHelper.areEqual(_typeInfos, wfBusinessType._typeInfos);

		return isEqual;
	}

	@Override
	public int hashCode()
	{
		// Hashes on the id only, which stays consistent with equals because equal objects must
		// already have equal ids.
		return super.evaluateHashCode();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.service.BPMBusinessTypeSnapshot#getLabel()
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.service.BPMBusinessTypeSnapshot#getLabel(java.util.Locale)
	 */
	public String getLabel(Locale locale)
	{
		// The locale is ignored; every locale gets the same single label.
		return _label;
	}
}
