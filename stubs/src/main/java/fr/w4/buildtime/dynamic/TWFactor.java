// Stand-in of the workflow engine's Java library (fr.w4): an actor
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.engine.Engine;

/**
 * An actor; setters change this object only, wfCreateActor/wfModifyActor store it. Presence: 0 absent, 1 present, 2 disabled.
 */
public class TWFactor extends TWFactorRef
{
  private String _firstName;
  private String _lastName;
  private String _email;
  private String _language;
  private String _addressLine1;
  private String _addressLine2;
  private String _addressLine3;
  private String _addressLine4;
  private String _building;
  private String _country;
  private String _description;
  private String _faxNumber;
  private String _phoneNumber;
  private String _postalCode;
  private String _room;
  private String _telexNumber;
  private TWFactorRef _managerRef;
  private TWFactorRef _substituteRef;
  private int _presence = WF_PRESENT;

  /** Presence: absent. */
  public static final int WF_ABSENT = 0;
  /** Presence: present. */
  public static final int WF_PRESENT = 1;
  /** Presence: disabled (cannot log in). */
  public static final int WF_DISABLED = 2;

  /**
   * Creates the actor with the given password; sets the id of this object.
   */
  public void wfCreateActor(final TWFname p_password) throws TWFexception
  {
    Engine.current().createActor(this, p_password);
  }

  /**
   * Stores the changes of this object.
   */
  public void wfModifyActor() throws TWFexception
  {
    Engine.current().modifyActor(this);
  }

  public String getFirstName()
  {
    return _firstName;
  }

  public void setFirstName(final String p_firstName)
  {
    _firstName = p_firstName;
  }

  public String getLastName()
  {
    return _lastName;
  }

  public void setLastName(final String p_lastName)
  {
    _lastName = p_lastName;
  }

  public String getEmail()
  {
    return _email;
  }

  public void setEmail(final String p_email)
  {
    _email = p_email;
  }

  public String getLanguage()
  {
    return _language;
  }

  public void setLanguage(final String p_language)
  {
    _language = p_language;
  }

  public String getAddressLine1()
  {
    return _addressLine1;
  }

  public void setAddressLine1(final String p_addressLine1)
  {
    _addressLine1 = p_addressLine1;
  }

  public String getAddressLine2()
  {
    return _addressLine2;
  }

  public void setAddressLine2(final String p_addressLine2)
  {
    _addressLine2 = p_addressLine2;
  }

  public String getAddressLine3()
  {
    return _addressLine3;
  }

  public void setAddressLine3(final String p_addressLine3)
  {
    _addressLine3 = p_addressLine3;
  }

  public String getAddressLine4()
  {
    return _addressLine4;
  }

  public void setAddressLine4(final String p_addressLine4)
  {
    _addressLine4 = p_addressLine4;
  }

  public String getBuilding()
  {
    return _building;
  }

  public void setBuilding(final String p_building)
  {
    _building = p_building;
  }

  public String getCountry()
  {
    return _country;
  }

  public void setCountry(final String p_country)
  {
    _country = p_country;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }

  public String getFaxNumber()
  {
    return _faxNumber;
  }

  public void setFaxNumber(final String p_faxNumber)
  {
    _faxNumber = p_faxNumber;
  }

  public String getPhoneNumber()
  {
    return _phoneNumber;
  }

  public void setPhoneNumber(final String p_phoneNumber)
  {
    _phoneNumber = p_phoneNumber;
  }

  public String getPostalCode()
  {
    return _postalCode;
  }

  public void setPostalCode(final String p_postalCode)
  {
    _postalCode = p_postalCode;
  }

  public String getRoom()
  {
    return _room;
  }

  public void setRoom(final String p_room)
  {
    _room = p_room;
  }

  public String getTelexNumber()
  {
    return _telexNumber;
  }

  public void setTelexNumber(final String p_telexNumber)
  {
    _telexNumber = p_telexNumber;
  }

  public TWFactorRef getManagerRef()
  {
    return _managerRef;
  }

  public void setManagerRef(final TWFactorRef p_managerRef)
  {
    _managerRef = p_managerRef;
  }

  public TWFactorRef getSubstituteRef()
  {
    return _substituteRef;
  }

  public void setSubstituteRef(final TWFactorRef p_substituteRef)
  {
    _substituteRef = p_substituteRef;
  }

  public int getPresence()
  {
    return _presence;
  }

  public void setPresence(final int p_presence)
  {
    _presence = p_presence;
  }
}
