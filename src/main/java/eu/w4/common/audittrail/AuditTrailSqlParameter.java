package eu.w4.common.audittrail;

import eu.w4.marshalling.w4.DoNotCrossNetwork;

import java.util.Date;

/**
 * Represents a typed parameter of a SQL query; a null value is bound as a SQL NULL of its type.
 * <p>
 * This class is not intended to be used by clients of the SDK.
 */
public class AuditTrailSqlParameter
{
	/** The types a parameter can have */
	@DoNotCrossNetwork
	public static enum AuditTrailSqlParameterType
	{
		STRING,
		INTEGER,
		DATE,
		BOOLEAN,
		LONG,
		BYTES,
		DOUBLE;
	}

	private final AuditTrailSqlParameterType _type;
	private final Object _value;

	/**
	 * Only the public constructors call this one, and each fixes the type from the Java type of
	 * its argument. A null value therefore still has a type: (Long) null is a LONG parameter bound
	 * as a SQL NULL.
	 */
	private AuditTrailSqlParameter(AuditTrailSqlParameterType p_type, Object p_value)
	{
		_type = p_type;
		_value = p_value;
	}

	/**
	 * Every overload takes a reference type, so a bare null argument does not compile as the call
	 * is ambiguous. Cast it, for example (Date) null.
	 */
	public AuditTrailSqlParameter(String p_value)
	{
		this(AuditTrailSqlParameterType.STRING, p_value);
	}

	public AuditTrailSqlParameter(Integer p_value)
	{
		this(AuditTrailSqlParameterType.INTEGER, p_value);
	}

	public AuditTrailSqlParameter(Date p_value)
	{
		this(AuditTrailSqlParameterType.DATE, p_value);
	}

	public AuditTrailSqlParameter(Boolean p_value)
	{
		this(AuditTrailSqlParameterType.BOOLEAN, p_value);
	}

	public AuditTrailSqlParameter(Long p_value)
	{
		this(AuditTrailSqlParameterType.LONG, p_value);
	}

	public AuditTrailSqlParameter(byte[] p_value)
	{
		this(AuditTrailSqlParameterType.BYTES, p_value);
	}

	public AuditTrailSqlParameter(Double p_value)
	{
		this(AuditTrailSqlParameterType.DOUBLE, p_value);
	}

	public AuditTrailSqlParameterType getType()
	{
		return _type;
	}

	/**
	 * @return true if the value is null
	 */
	public boolean isNullValue()
	{
		// Check this before binding, since each typed getter returns null for a null value.
		return _value == null;
	}

	/**
	 * Each typed getter casts the value, so calling one that does not match getType() throws
	 * ClassCastException.
	 */
	public String getStringValue()
	{
		return (String) _value;
	}

	public Integer getIntegerValue()
	{
		return (Integer) _value;
	}

	public Date getDateValue()
	{
		return (Date) _value;
	}

	public Boolean getBooleanValue()
	{
		return (Boolean) _value;
	}

	public Long getLongValue()
	{
		return (Long) _value;
	}

	public byte[] getBytesValue()
	{
		return (byte[]) _value;
	}

	public Double getDoubleValue()
	{
		return (Double) _value;
	}
}
