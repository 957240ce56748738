/*
 * Session keys whose getName returns the fixed string given to each constant. For example,
 * ACTOR_ID yields actorId and LOGIN_ID yields loginId.
 */
package eu.w4.data.document.eecm;

public enum EmbeddedECMW4SuiteSessionKey implements EmbeddedECMSessionKey {
  ACTOR_ID("actorId"),
  LOGIN_ID("loginId");
  
  private final String _name;

  private EmbeddedECMW4SuiteSessionKey(final String name_) {
    this._name = name_;
  }
  
  @Override
  public String getName() {
    return this._name;
  }
}
