package eu.w4.bpm.w4suite.service;

import eu.w4.marshalling.w4.DoNotCrossNetwork;

import java.util.Date;

/**
 * Represents a parameter in a SQL query.
 * <p>
 * The parameter's type can be string, integer, date or long.
 * <p>
 * This class is not intended to be used by clients of the SDK.
 * 
 */
public class WFSqlParameter {

    @DoNotCrossNetwork
    public static enum WFSqlParameterType {
        INTEGER,
        STRING,
        DATE,
        LONG;
    }

    private WFSqlParameterType _type;
    private Object _value;

    WFSqlParameter(String value) {
        _type = WFSqlParameterType.STRING;
        _value = value;
    }

    WFSqlParameter(Integer value) {
        _type = WFSqlParameterType.INTEGER;
        _value = value;
    }

    WFSqlParameter(Date value) {
        _type = WFSqlParameterType.DATE;
        _value = value;
    }

    WFSqlParameter(Long value) {
        _type = WFSqlParameterType.LONG;
        _value = value;
    }

    WFSqlParameterType getType() {
        return _type;
    }

    /**
     * Each typed getter casts _value, so calling one that does not match getType() throws
     * ClassCastException.
     */
    String getStringValue() {
        return (String) _value;
    }

    Integer getIntegerValue() {
        return (Integer) _value;
    }

    Date getDateValue() {
        return (Date) _value;
    }

    Long getLongValue() {
        return (Long) _value;
    }

}
