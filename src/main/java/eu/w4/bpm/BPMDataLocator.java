package eu.w4.bpm;

/**
 * This interface encapsulate the most general way to locate repository business instances.
 */
public interface BPMDataLocator {

    /**
     * Get the business instance identifier.
     *
     * @return the native object identifier
     */
    String getNativeObjectId();

    /**
     * Get the business repository name.
     *
     * @return the name of the repository
     */
    String getRepository();

    /**
     * Get the business instance type identifier.
     *
     * @return the business class identifier of the data instance
     */
    BPMId getBusinessTypeId();

}
