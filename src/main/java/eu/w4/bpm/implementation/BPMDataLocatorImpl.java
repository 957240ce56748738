/*
 * Holds a fixed pointer to an object stored in a repository: the repository id, the object's id
 * inside it, and the business type id that describes it. The public constructor sets the values
 * and the getters only read them back; the protected no-argument constructor leaves all three null
 * for subclasses. toString returns only the native object id, so locators from different
 * repositories can print the same.
 */
package eu.w4.bpm.implementation;

import eu.w4.bpm.BPMDataLocator;
import eu.w4.bpm.BPMId;

import java.io.Serializable;

/**
 * Represents the location of an object in a repository, with its business type. 
 */
public class BPMDataLocatorImpl implements BPMDataLocator, Serializable {

	// ------------------------------------------------------------------------
	// SETTINGS
	// ------------------------------------------------------------------------
	
	private static final long serialVersionUID = 6069895201476399547L;
	
	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------
	
	private String _repository;
	private BPMId _businessTypeId;
	private String _externalNativeObjectId;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Protected constructor
	// ------------------------------------------------------------------------
	protected BPMDataLocatorImpl() {
		// Do nothing
	}
	
	/**
	 * The arguments run repository, object id, then business type, which is not the field order;
	 * swapping the two String arguments still compiles.
	 */
	public BPMDataLocatorImpl(
		String repository,	// The repository id 
		String externalNativeObjectId,	// object id inside repository 
		BPMId businessTypeId // the BPM type
	) {
		
		_repository = repository;
		_businessTypeId = businessTypeId;
		_externalNativeObjectId = externalNativeObjectId;

	}
	
	// ------------------------------------------------------------------------
	// CALLBACKS
	// ------------------------------------------------------------------------

	@Override
	public String getRepository() {
		return _repository;
	}
	
	@Override
	public String getNativeObjectId() {
		return _externalNativeObjectId;
	}
	
	@Override
	public BPMId getBusinessTypeId() {
		return _businessTypeId;
	}
	
	// ------------------------------------------------------------------------
	// STANDARD JAVA CALLBACKS
	// ------------------------------------------------------------------------
	
	@Override
	public String toString() {
		// Yields null when the locator was built with a null object id.
		return _externalNativeObjectId;
	}
}
