package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.audittrail.AuditTrailSqlParameter;

import java.util.Date;

/**
 * Typed parameter of an embedded ECM SQL query; the typing and the getters are those of
 * {@link AuditTrailSqlParameter}.
 */
class EmbeddedEcmSqlParameter extends AuditTrailSqlParameter
{
	/**
	 * Each constructor forwards to the superclass constructor of the same type. A bare null does
	 * not compile here either, so cast it, for example (Long) null.
	 */
	EmbeddedEcmSqlParameter(String p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(Integer p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(Date p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(Boolean p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(Long p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(byte[] p_value)
	{
		super(p_value);
	}

	EmbeddedEcmSqlParameter(Double p_value)
	{
		super(p_value);
	}
}
