package eu.w4.bpm;

/**
 * This interface specifies methods common to all data entities.
 *
 * A data entity is an element having a java reading to a bpm data.
 */
public interface BPMDataEntity extends BPMLabelledEntity {

    /**
     * Returns the declared type of this data entity
     *
     * @return the type of the data entity
     */
    BPMDataType getType();

    /**
     * Returns the unique identifier of this data entity.
     *
     * @return the identifier of the data entity
     */
    String getIdentifier();

}
