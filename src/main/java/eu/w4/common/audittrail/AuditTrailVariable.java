/*
 * Record of one variable's id, parameter id, name, type, rank and value, held in public final
 * fields the constructor sets once.
 */
package eu.w4.common.audittrail;

public class AuditTrailVariable {

  public final long _id;

  public final long _parameterId;

  public final String _name;

  public final String _type;

  public final int _rank;

  public final String _value;

  public AuditTrailVariable(long id, long parameterId, String name, String type, int rank, String value) {
    super();
    _id = id;
    _parameterId = parameterId;
    _name = name;
    _type = type;
    _rank = rank;
    _value = value;
  }

}
