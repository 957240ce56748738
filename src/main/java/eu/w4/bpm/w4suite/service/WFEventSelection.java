package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.service.BPMEventClass;

import java.io.Serializable;
import java.util.Date;

/**
 * Selection to apply onto events.
 *
 */
public class WFEventSelection
implements Serializable
{
	private static final long serialVersionUID = -3879731436580432941L;
	
	/**
	 * Exactly one value field matches _valueType, as set by the constructor that was used; the
	 * other value fields stay null.
	 */
	private WFEventCriterion _criterion;
	private BPMFilterOperator _operator;
	private WFSelectionValueType _valueType;

	private String			_stringValue;
	private Date 				_dateValue;
	private BPMId 			_idValue;
	private BPMEventClass _eventClassValue;
	private BPMState		_stateValue;
	
	/**
	 * This no-argument constructor leaves every field null, including _valueType.
	 */
	private @SuppressWarnings("unused") WFEventSelection()
	{
		return;
		}
	
	
	/**
	 * The overload that runs is chosen by the static type of the value, which fixes _valueType; a
	 * String name and a BPMId give different types for the same criterion.
	 */
	WFEventSelection(WFEventCriterion criterion, BPMFilterOperator operator, String value)
	{
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
		}


	WFEventSelection(WFEventCriterion criterion, BPMFilterOperator operator, BPMId value)
	{
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
		}
	
	
	WFEventSelection(WFEventCriterion criterion, BPMFilterOperator operator, BPMState value)
	{
		_valueType = WFSelectionValueType.STATE;
		_criterion = criterion;
		_operator = operator;
		_stateValue = value;
		}
	
	
	WFEventSelection(WFEventCriterion criterion, BPMFilterOperator operator, Date value)
	{
		_valueType = WFSelectionValueType.DATE;
		_criterion = criterion;
		_operator = operator;
		_dateValue = value;
		}

	
	WFEventSelection(WFEventCriterion criterion, BPMFilterOperator operator, BPMEventClass value)
	{
		_valueType = WFSelectionValueType.EVENT_CLASS;
		_criterion = criterion;
		_operator = operator;
		_eventClassValue = value;
		}



	/**
	 * Get the criterion to apply.
	 * @return The criterion.
	 */
	public WFEventCriterion getCriterion()
	{
		return _criterion;
		}


	/**
	 * Get the operator to apply.
	 * @return The operator.
	 */
	public BPMFilterOperator getOperator()
	{
		return _operator;
		}
	
	
	/**
	 * Get the type of the value.
	 * @return The type of the value.
	 */
	public WFSelectionValueType getValueType()
	{
		return _valueType;
		}

		
	/**
	 * Get the string value.
	 * @return The string value; maybe null if not of this type.
	 */
	public String getStringValue()
	{
		return _stringValue;
		}
	
	
	/**
	 * Get the BPM identifier value.
	 * @return The BPM identifier value; maybe null if not of this type.
	 */
	public BPMId getIdValue()
	{
		return _idValue;
		}

	
	/**
	 * Get the BPM state value.
	 * @return The BPM state value; maybe null if not of this type.
	 */
	public BPMState getStateValue()
	{
		return _stateValue;
		}

	
	/**
	 * Get the date value.
	 * @return The date value; maybe null if not of this type.
	 */
	public Date getDateValue()
	{
		// Unlike the other getters, this returns the result of the helper rather than the stored
		// field itself.
		return WFClientSideHelper.cloneDate(_dateValue);
		}
	
	
	/**
	 * Get the event class value.
	 * @return The event class value; maybe null if not of this type.
	 */
	public BPMEventClass getEventClassValue()
	{
		return _eventClassValue;
		}

	}
