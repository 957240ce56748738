// Stand-in of the workflow engine's Java library (fr.w4): configuration of the engine server
package fr.w4.admin;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuration of the engine server.
 */
public class TWFserverConfig implements Serializable
{
  private int _engineExternalVersion;
  private int _engineOsType;
  private Map<String, Object> _parameters;

  /**
   * Creates a configuration: version X.Y.Z.W as X&lt;&lt;24|Y&lt;&lt;16|Z&lt;&lt;8|W, OS code (ordinal of NONE, WIN32, AIX, SUN, LINUX, HPUX, TRU64), settings.
   */
  public TWFserverConfig(final int p_version, final int p_osType, final Map<String, Object> p_parameters)
  {
    _engineExternalVersion = p_version;
    _engineOsType = p_osType;
    _parameters = p_parameters;
  }

  public int getEngineExternalVersion()
  {
    return _engineExternalVersion;
  }

  public int getEngineOsType()
  {
    return _engineOsType;
  }

  public Map<String, Object> getParameters()
  {
    return _parameters;
  }
}
